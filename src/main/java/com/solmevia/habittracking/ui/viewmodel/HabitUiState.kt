package com.solmevia.habittracking.ui.viewmodel

import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory

/**
 * Everything the habit list shows; isLoading stays true until the first list arrives.
 */
data class HabitUiState(
    val habits: List<Habit> = emptyList(),
    val completionStatus: Map<Long, Boolean> = emptyMap(),
    val isLoading: Boolean = true,
    val showAddHabitDialog: Boolean = false,
    val newHabitName: String = "",
    val selectedCategory: HabitCategory = HabitCategory.OTHER,
    val selectedFilterCategory: HabitCategory? = null,
    val showTodayHabitsOnly: Boolean = false,
    val showMilestoneAnimation: Boolean = false,
    val animationHabitId: Long = -1,
    val animationStreak: Int = 0
)
