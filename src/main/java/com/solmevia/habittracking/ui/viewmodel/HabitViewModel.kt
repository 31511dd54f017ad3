/*
 * Holds the habit screens' state as read-only StateFlows built over private mutable ones, and
 * feeds them from a database-backed repository created in init. Init starts three coroutines: one
 * collects all habits and fills in today's completion flag for each, one merges the top-streak and
 * most-completed lists into the statistics, and one runs a streak check. The list filters share
 * habitsJob and habit selection uses historyJob, so each new choice cancels the previous collector
 * before starting its own. Edits to a habit write through the repository and then reload it by id
 * into selectedHabit.
 */
package com.solmevia.habittracking.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solmevia.habittracking.data.database.HabitDatabase
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory
import com.solmevia.habittracking.data.entity.HabitCompletionLog
import com.solmevia.habittracking.data.repository.HabitRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class HabitViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Assigned in init because the database it wraps needs the Application passed to the
     * constructor.
     */
    private val repository: HabitRepository
    
    /**
     * Every update below copies the current value and changes only the named fields, so fields
     * written by other methods are kept.
     */
    private val _uiState = MutableStateFlow(HabitUiState())
    val uiState: StateFlow<HabitUiState> = _uiState.asStateFlow()
    
    private val _selectedHabit = MutableStateFlow<Habit?>(null)
    val selectedHabit: StateFlow<Habit?> = _selectedHabit.asStateFlow()
    
    private val _habitCompletionHistory = MutableStateFlow<List<HabitCompletionLog>>(emptyList())
    val habitCompletionHistory: StateFlow<List<HabitCompletionLog>> = _habitCompletionHistory.asStateFlow()
    
    private val _statisticsState = MutableStateFlow(StatisticsState())
    val statisticsState: StateFlow<StatisticsState> = _statisticsState.asStateFlow()

    // The one collector of the shown list, and the one of the selected habit's history.
    private var habitsJob: Job? = null
    private var historyJob: Job? = null
    
    init {
        val database = HabitDatabase.getDatabase(application)
        repository = HabitRepository(database.habitDao(), database.habitCompletionLogDao())
        
        habitsJob = viewModelScope.launch {
            // This collector writes habits until the first filter choice stops it.
            repository.allHabits.collect { habits ->
                _uiState.value = _uiState.value.copy(habits = habits, isLoading = false)
                
                // Flags are read one habit at a time and merged into the map, so an emission of 3
                // habits gives one list update and then three map updates. isLoading is already
                // false before these arrive. Keys are only ever added, so ids of removed habits
                // stay in the map.
                habits.forEach { habit ->
                    val isCompleted = repository.isHabitCompletedForToday(habit.id)
                    _uiState.value = _uiState.value.copy(
                        completionStatus = _uiState.value.completionStatus + (habit.id to isCompleted)
                    )
                }
            }
        }
        
        viewModelScope.launch {
            // combine only emits once both flows have emitted, and then again whenever either one
            // does. The lambda writes the state itself, so the empty collect only keeps the flow
            // running.
            repository.getTopStreakHabits().combine(repository.getMostCompletedHabits()) { topStreaks, mostCompleted ->
                _statisticsState.value = _statisticsState.value.copy(
                    topStreakHabits = topStreaks,
                    mostCompletedHabits = mostCompleted
                )
            }.collect {}
        }
        
        viewModelScope.launch {
            // This runs in a separate coroutine, so the habit list can arrive before this call
            // finishes.
            repository.checkAndResetStreaks()
        }
    }
    
    fun addHabit(name: String, category: HabitCategory = HabitCategory.OTHER) {
        // Empty or whitespace-only names are ignored and the form is left unchanged. Other names
        // are passed on untrimmed.
        if (name.isBlank()) return
        
        viewModelScope.launch {
            repository.insertHabit(name, category)
            // The form is reset only after the insert returns, so the typed name is kept until
            // then.
            _uiState.value = _uiState.value.copy(
                newHabitName = "",
                selectedCategory = HabitCategory.OTHER
            )
        }
    }
    
    fun updateNewHabitName(name: String) {
        _uiState.value = _uiState.value.copy(newHabitName = name)
    }
    
    fun updateSelectedCategory(category: HabitCategory) {
        _uiState.value = _uiState.value.copy(selectedCategory = category)
    }
    
    fun toggleHabitCompletion(habit: Habit) {
        viewModelScope.launch {
            // The previous state comes from the in-memory map; a habit whose status has not
            // loaded yet is looked up in the database.
            val wasCompleted = _uiState.value.completionStatus[habit.id] ?: repository.isHabitCompletedForToday(habit.id)
            val isCompleted = !wasCompleted
            
            // The new flag is shown before the database write, so the checkbox responds
            // immediately.
            _uiState.value = _uiState.value.copy(
                completionStatus = _uiState.value.completionStatus + (habit.id to isCompleted)
            )
            
            repository.toggleHabitCompletion(habit, isCompleted)
            
            // Milestone streaks trigger the celebration animation
            if (isCompleted && (habit.currentStreak + 1 == 7 || habit.currentStreak + 1 == 30 || habit.currentStreak + 1 == 100)) {
                // currentStreak comes from the habit object passed in, which holds the value from
                // before this toggle. A habit at 6 that gets completed reaches 7 and shows the
                // animation with streak 7. Unchecking a habit never shows it.
                _uiState.value = _uiState.value.copy(
                    showMilestoneAnimation = true,
                    animationHabitId = habit.id,
                    animationStreak = habit.currentStreak + 1
                )
            }
        }
    }
    
    fun dismissMilestoneAnimation() {
        // -1 and 0 mean that no animation is pending.
        _uiState.value = _uiState.value.copy(
            showMilestoneAnimation = false,
            animationHabitId = -1,
            animationStreak = 0
        )
    }
    
    fun deleteHabit(habit: Habit) {
        viewModelScope.launch {
            repository.deleteHabit(habit)
        }
    }
    
    fun showAddHabitDialog() {
        _uiState.value = _uiState.value.copy(showAddHabitDialog = true)
    }
    
    fun hideAddHabitDialog() {
        // Closing the dialog clears the form fields in the same way a successful add does.
        _uiState.value = _uiState.value.copy(
            showAddHabitDialog = false,
            newHabitName = "",
            selectedCategory = HabitCategory.OTHER
        )
    }
    
    fun selectHabit(habit: Habit) {
        _selectedHabit.value = habit
        historyJob?.cancel()
        historyJob = viewModelScope.launch {
            // The previous selection's collector is stopped first, so only this habit's history
            // is shown.
            repository.getCompletionHistoryForHabit(habit.id).collect { history ->
                _habitCompletionHistory.value = history
            }
        }
    }
    
    fun clearSelectedHabit() {
        // The collector is cancelled before the history is cleared, so a late emission cannot
        // refill it.
        historyJob?.cancel()
        _selectedHabit.value = null
        _habitCompletionHistory.value = emptyList()
    }
    
    fun updateHabitNotes(habitId: Long, notes: String) {
        viewModelScope.launch {
            repository.updateHabitNotes(habitId, notes)
            // Reading the habit back after the write shows what was stored, not the value that was
            // passed in. The three methods below follow the same pattern.
            _selectedHabit.value = repository.getHabitById(habitId)
        }
    }
    
    fun updateHabitSelectedDays(habitId: Long, selectedDays: String) {
        viewModelScope.launch {
            repository.updateHabitSelectedDays(habitId, selectedDays)
            _selectedHabit.value = repository.getHabitById(habitId)
        }
    }
    
    fun updateHabitReminderTime(habitId: Long, reminderTime: String?) {
        viewModelScope.launch {
            repository.updateHabitReminderTime(habitId, reminderTime)
            _selectedHabit.value = repository.getHabitById(habitId)
        }
    }
    
    fun updateHabitIcon(habitId: Long, iconName: String) {
        viewModelScope.launch {
            repository.updateHabitIcon(habitId, iconName)
            _selectedHabit.value = repository.getHabitById(habitId)
        }
    }
    
    fun filterHabitsByCategory(category: HabitCategory?) {
        _uiState.value = _uiState.value.copy(selectedFilterCategory = category)
        // The collector of the previous choice is stopped, so the latest choice decides the list.
        habitsJob?.cancel()
        // Unlike the init collector, these collectors replace only the habits field.
        // completionStatus keeps whatever the first load and later toggles wrote, and isLoading is
        // left as it is.
        habitsJob = viewModelScope.launch {
            if (category == null) {
                repository.allHabits.collect { habits ->
                    _uiState.value = _uiState.value.copy(habits = habits)
                }
            } else {
                repository.getHabitsByCategory(category).collect { habits ->
                    _uiState.value = _uiState.value.copy(habits = habits)
                }
            }
        }
    }
    
    fun showTodayHabitsOnly(showTodayOnly: Boolean) {
        // This method and the category filter replace the same job, so whichever was called last
        // decides the list. selectedFilterCategory keeps its old value even though this collector
        // does not filter by it.
        _uiState.value = _uiState.value.copy(showTodayHabitsOnly = showTodayOnly)
        habitsJob?.cancel()
        habitsJob = viewModelScope.launch {
            if (showTodayOnly) {
                repository.getHabitsForToday().collect { habits ->
                    _uiState.value = _uiState.value.copy(habits = habits)
                }
            } else {
                repository.allHabits.collect { habits ->
                    _uiState.value = _uiState.value.copy(habits = habits)
                }
            }
        }
    }
}
