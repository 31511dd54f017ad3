/*
 * Wraps two DAOs: one for habit rows and one for per-day completion logs. Read methods return the
 * DAO's Flow unchanged, and write methods are suspend calls. Dates are stored as ISO
 * year-month-day strings built from LocalDate.now(), so comparing two of these strings is the same
 * as comparing the dates. Toggling a completion adds or removes today's log row and also changes
 * the streak fields on the habit row, which keeps the two tables in step.
 */
package com.solmevia.habittracking.data.repository

import com.solmevia.habittracking.data.dao.HabitCompletionLogDao
import com.solmevia.habittracking.data.dao.HabitDao
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory
import com.solmevia.habittracking.data.entity.HabitCompletionLog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow

class HabitRepository(
    private val habitDao: HabitDao,
    private val habitCompletionLogDao: HabitCompletionLogDao
) {
    val allHabits: Flow<List<Habit>> = habitDao.getAllHabits()

    fun getHabitsByCategory(category: HabitCategory): Flow<List<Habit>> =
        habitDao.getHabitsByCategory(category)

    fun getTopStreakHabits(): Flow<List<Habit>> =
        habitDao.getTopStreakHabits()

    fun getMostCompletedHabits(): Flow<List<Habit>> =
        habitDao.getMostCompletedHabits()

    fun getHabitsWithReminders(): Flow<List<Habit>> =
        habitDao.getHabitsWithReminders()

    fun getHabitsForToday(): Flow<List<Habit>> {
        // ISO day numbering is used: Monday is 1 and Sunday is 7, so the DAO query must read the
        // same numbering.
        val today = LocalDate.now().dayOfWeek.value
        return habitDao.getHabitsForDayOfWeek(today)
    }

    suspend fun getHabitById(habitId: Long): Habit? =
        habitDao.getHabitById(habitId)

    /**
     * Stored dates and the "today" and "yesterday" strings below must share this format, because
     * the streak logic matches them with plain string equality.
     */
    private val dateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    /**
     * The created date is set to the current local date, and the DAO's return value is passed back
     * to the caller unchanged.
     */
    suspend fun insertHabit(name: String, category: HabitCategory = HabitCategory.OTHER): Long {
        val habit = Habit(
            name = name,
            category = category,
            createdDate = LocalDate.now().format(dateFormatter)
        )
        return habitDao.insertHabit(habit)
    }

    suspend fun updateHabit(habit: Habit) {
        habitDao.updateHabit(habit)
    }

    suspend fun deleteHabit(habit: Habit) {
        habitDao.deleteHabit(habit)
    }

    suspend fun updateHabitNotes(habitId: Long, notes: String) {
        habitDao.updateHabitNotes(habitId, notes)
    }

    suspend fun updateHabitSelectedDays(habitId: Long, selectedDays: String) {
        habitDao.updateHabitSelectedDays(habitId, selectedDays)
    }

    suspend fun updateHabitReminderTime(habitId: Long, reminderTime: String?) {
        habitDao.updateHabitReminderTime(habitId, reminderTime)
    }

    suspend fun updateHabitIcon(habitId: Long, iconName: String) {
        habitDao.updateHabitIcon(habitId, iconName)
    }

    /**
     * The streak is worked out from the caller's habit snapshot, not re-read from the database.
     * Example: if lastCompletedDate is yesterday and currentStreak is 4, completing today stores 5
     * with today's date.
     */
    suspend fun toggleHabitCompletion(habit: Habit, completed: Boolean) {
        val today = LocalDate.now().format(dateFormatter)
        val yesterday = LocalDate.now().minusDays(1).format(dateFormatter)

        if (completed) {
            val log = HabitCompletionLog(
                habitId = habit.id,
                completionDate = today
            )
            habitCompletionLogDao.insertCompletionLog(log)

            // The streak continues only if the habit was last completed yesterday
            val newStreak = if (habit.lastCompletedDate == yesterday) {
                habit.currentStreak + 1
            } else {
                1
            }

            habitDao.updateHabitCompletion(habit.id, newStreak, today)
        } else {
            // Today's log is deleted in every case, but the streak fields are rolled back only
            // when the habit's lastCompletedDate is today.
            habitCompletionLogDao.deleteCompletionLogForDate(habit.id, today)

            // Update streak logic if we un-complete today
            if (habit.lastCompletedDate == today) {
                // A log for yesterday shows the streak began before today, so undoing today should
                // shorten the streak rather than clear it.
                val logForYesterday = habitCompletionLogDao.getCompletionLogForDate(habit.id, yesterday)

                if (logForYesterday == null) {
                    // This was the first completion in the streak
                    habitDao.updateHabit(
                        habit.copy(
                            currentStreak = 0,
                            totalCompletions = habit.totalCompletions - 1,
                            lastCompletedDate = null
                        )
                    )
                } else {
                    // This was part of a longer streak
                    val newStreak = habit.currentStreak - 1
                    // The whole row is written from the snapshot. Example: with streak 5 and
                    // longest 7, this stores streak 4, keeps longest 7, lowers totalCompletions by
                    // one and moves lastCompletedDate back to yesterday.
                    habitDao.updateHabit(
                        habit.copy(
                            currentStreak = newStreak,
                            longestStreak = if (habit.longestStreak > newStreak) habit.longestStreak else newStreak,
                            totalCompletions = habit.totalCompletions - 1,
                            lastCompletedDate = yesterday
                        )
                    )
                }
            }
        }
    }

    suspend fun isHabitCompletedForToday(habitId: Long): Boolean {
        val today = LocalDate.now().format(dateFormatter)
        // True when a log row exists for today's date string.
        return habitCompletionLogDao.getCompletionLogForDate(habitId, today) != null
    }

    suspend fun checkAndResetStreaks() {
        val today = LocalDate.now().format(dateFormatter)
        val yesterday = LocalDate.now().minusDays(1).format(dateFormatter)
        // The DAO query decides which habits lose their streak, using these two date strings.
        habitDao.resetStreaksForMissedDays(today, yesterday)
    }

    /**
     * Returns a Flow of every completion log stored for the given habit.
     */
    fun getCompletionHistoryForHabit(habitId: Long): Flow<List<HabitCompletionLog>> =
        habitCompletionLogDao.getCompletionLogsForHabit(habitId)
}
