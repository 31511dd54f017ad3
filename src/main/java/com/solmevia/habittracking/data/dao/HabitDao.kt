package com.solmevia.habittracking.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for habit entities.
 *
 * Provides methods to access and manage habits in the database,
 * including retrieval, creation, updates, deletion, and specialized
 * queries for streaks, completions, and reminders.
 */
@Dao
interface HabitDao {
    /**
     * Inserts a new habit into the database.
     *
     * @param habit The habit to insert
     * @return The ID of the inserted habit
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHabit(habit: Habit): Long

    /**
     * Updates an existing habit in the database.
     *
     * @param habit The habit to update
     */
    @Update
    suspend fun updateHabit(habit: Habit)

    /**
     * Deletes a habit from the database.
     *
     * @param habit The habit to delete
     */
    @Delete
    suspend fun deleteHabit(habit: Habit)

    /**
     * Returns a Flow of all habits in the database.
     *
     * @return Flow emitting a list of habits ordered by current streak (highest first)
     */
    @Query("SELECT * FROM habits ORDER BY currentStreak DESC, id")
    fun getAllHabits(): Flow<List<Habit>>

    /**
     * Gets a specific habit by its ID.
     *
     * @param habitId The ID of the habit to get
     * @return The habit with the specified ID, or null if not found
     */
    @Query("SELECT * FROM habits WHERE id = :habitId")
    suspend fun getHabitById(habitId: Long): Habit?

    /**
     * Returns a Flow of habits in the given category.
     *
     * @param category The category to filter by
     * @return Flow emitting a list of habits in the category
     */
    @Query("SELECT * FROM habits WHERE category = :category")
    fun getHabitsByCategory(category: HabitCategory): Flow<List<Habit>>

    /**
     * Returns a Flow of top streak habits, limited to the top 3.
     *
     * @return Flow emitting a list of habits with the highest streaks
     */
    @Query("SELECT * FROM habits ORDER BY currentStreak DESC LIMIT 3")
    fun getTopStreakHabits(): Flow<List<Habit>>

    /**
     * Returns a Flow of habits for scheduling reminders.
     *
     * @return Flow emitting a list of habits that have reminder times set
     */
    @Query("SELECT * FROM habits WHERE reminderTime IS NOT NULL ORDER BY reminderTime")
    fun getHabitsWithReminders(): Flow<List<Habit>>

    /**
     * Returns a Flow of habits that were most completed.
     *
     * @return Flow emitting a list of habits with the highest completion counts
     */
    @Query("SELECT * FROM habits ORDER BY totalCompletions DESC, currentStreak DESC LIMIT 5")
    fun getMostCompletedHabits(): Flow<List<Habit>>

    /**
     * Returns a Flow of habits that should be active on a specific day of the week.
     *
     * Reads the day's character of each habit's selectedDays string, which starts
     * on Sunday, to determine if a habit should be active on that day of the week.
     *
     * @param dayOfWeek Day of the week, 1 (Monday) to 7 (Sunday)
     * @return Flow emitting a list of habits active on the specified day
     */
    @Query("SELECT * FROM habits WHERE SUBSTR(selectedDays, :dayOfWeek % 7 + 1, 1) = '1' ORDER BY name")
    fun getHabitsForDayOfWeek(dayOfWeek: Int): Flow<List<Habit>>

    /**
     * Updates a habit's completion status.
     *
     * Sets the current streak and last completed date.
     *
     * @param habitId The ID of the habit to update
     * @param newStreak The new streak value to set
     * @param completionDate The date of completion in ISO format
     */
    @Query("UPDATE habits SET currentStreak = :newStreak, totalCompletions = totalCompletions + 1, lastCompletedDate = :completionDate WHERE id = :habitId")
    suspend fun updateHabitCompletion(habitId: Long, newStreak: Int, completionDate: String)

    /**
     * Updates a habit's reminder time.
     *
     * @param habitId The ID of the habit to update
     * @param reminderTime The new reminder time in HH:mm format, or null to remove
     */
    @Query("UPDATE habits SET reminderTime = :reminderTime WHERE id = :habitId")
    suspend fun updateHabitReminderTime(habitId: Long, reminderTime: String?)

    /**
     * Updates a habit's selected days of the week.
     *
     * @param habitId The ID of the habit to update
     * @param selectedDays The new selected days string in "1111111" format
     */
    @Query("UPDATE habits SET selectedDays = :selectedDays WHERE id = :habitId")
    suspend fun updateHabitSelectedDays(habitId: Long, selectedDays: String)

    /**
     * Updates a habit's icon.
     *
     * @param habitId The ID of the habit to update
     * @param iconName The new icon name to set
     */
    @Query("UPDATE habits SET iconName = :iconName WHERE id = :habitId")
    suspend fun updateHabitIcon(habitId: Long, iconName: String)

    /**
     * Updates a habit's notes.
     *
     * @param habitId The ID of the habit to update
     * @param notes The new notes to set
     */
    @Query("UPDATE habits SET notes = :notes WHERE id = :habitId")
    suspend fun updateHabitNotes(habitId: Long, notes: String)

    /**
     * Resets streaks for habits that have missed scheduled days.
     *
     * Sets the current streak to 0 for every habit that has a running streak and
     * whose selectedDays pattern (starting on Sunday) schedules one of the days
     * after its last completion and before today.
     *
     * @param today The current date in ISO format (YYYY-MM-DD)
     * @param yesterday The previous day in ISO format (YYYY-MM-DD)
     */
    @Query("""
        UPDATE habits 
        SET currentStreak = 0 
        WHERE currentStreak > 0
        AND lastCompletedDate IS NOT NULL
        AND lastCompletedDate < :yesterday
        AND (
          SUBSTR(selectedDays || selectedDays, strftime('%w', lastCompletedDate, '+1 day') + 1, julianday(:today) - julianday(lastCompletedDate) - 1) LIKE '%1%'
        )
    """)
    /**
     * The missed days run from the day after lastCompletedDate through yesterday; the pattern is
     * doubled so that they can be read from their first weekday on, a week or more covering all
     * seven days. Habits completed today or yesterday keep their streak.
     */
    suspend fun resetStreaksForMissedDays(today: String, yesterday: String)

}
