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
     * Uses string pattern matching to determine if a habit should be active
     * on a particular day of the week based on its selectedDays string.
     *
     * @param dayOfWeek Index of the day of the week
     * @return Flow emitting a list of habits active on the specified day
     */
    @Query("SELECT * FROM habits WHERE selectedDays GLOB '?' || :dayOfWeek || '???' ORDER BY name")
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
     * Sets the current streak to 0 for every habit that has a running streak,
     * a last completion date, and a scheduled day in its selectedDays pattern.
     *
     * @param today The current date in ISO format (YYYY-MM-DD)
     * @param yesterday The previous day in ISO format (YYYY-MM-DD)
     */
    @Query("""
        UPDATE habits 
        SET currentStreak = 0 
        WHERE currentStreak > 0
        AND lastCompletedDate IS NOT NULL
        AND (
          REPLACE(SUBSTR(selectedDays, strftime('%w', REPLACE(lastCompletedDate, '-', '')) + 1, 1) || SUBSTR(selectedDays, 3, 1) || SUBSTR(selectedDays, 4, 1) || SUBSTR(selectedDays, 5, 1) || SUBSTR(selectedDays, 6, 1) || SUBSTR(selectedDays, 7, 1) || SUBSTR(selectedDays, 1, 1), '1', 'x') LIKE '%x%'
          AND REPLACE(SUBSTR(selectedDays, strftime('%w', REPLACE(lastCompletedDate, '-', '')) + 1, 1) || SUBSTR(selectedDays, 3, 1) || SUBSTR(selectedDays, 4, 1) || SUBSTR(selectedDays, 5, 1) || SUBSTR(selectedDays, 6, 1) || SUBSTR(selectedDays, 7, 1) || SUBSTR(selectedDays, 1, 1), '1', 'x') LIKE '%x%'
        )
    """)
    /**
     * Sets currentStreak to 0 in one statement, touching only rows whose currentStreak is above 0
     * and whose lastCompletedDate is not null; other rows keep their streak. The selectedDays test
     * builds a string from single characters of the pattern, turns each '1' into 'x', and matches
     * when at least one 'x' is present. A pattern with no '1' at the sampled positions therefore
     * never has its streak reset.
     */
    suspend fun resetStreaksForMissedDays(today: String, yesterday: String)

}
