package com.solmevia.habittracking.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solmevia.habittracking.data.entity.HabitCompletionLog
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for habit completion logs.
 *
 * Provides methods to access and manage completion history for habits,
 * including completion dates and records. This DAO handles calendar
 * data, and completion history.
 */
@Dao
interface HabitCompletionLogDao {
    /**
     * Inserts a new completion log into the database.
     *
     * @param completionLog The completion log to insert
     * @return The ID of the inserted log
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCompletionLog(completionLog: HabitCompletionLog): Long

    /**
     * Returns a Flow of completion logs for a specific habit.
     *
     * @param habitId The ID of the habit to get logs for
     * @return Flow emitting a list of completion logs for the habit
     */
    @Query("SELECT * FROM habit_completion_logs WHERE habitId = :habitId ORDER BY completionDate DESC")
    fun getCompletionLogsForHabit(habitId: Long): Flow<List<HabitCompletionLog>>

    /**
     * Gets a completion log for a specific habit and date.
     *
     * Finds a log that matches both a habit ID and date,
     * used as a calendar.
     *
     * @param habitId The ID of the habit to check
     * @param date The date to check in YYYY-MM-DD format
     * @return The matching log, or null if none exists
     */
    @Query("SELECT * FROM habit_completion_logs WHERE habitId = :habitId AND completionDate = :date LIMIT 1")
    suspend fun getCompletionLogForDate(habitId: Long, date: String): HabitCompletionLog?

    /**
     * Deletes a specific completion log.
     *
     * @param completionLog The completion log to delete
     */
    @Delete
    suspend fun deleteCompletionLog(completionLog: HabitCompletionLog)

    /**
     * Deletes a completion log for a specific habit and date.
     *
     * Finds and removes any log that matches both a habit ID and date.
     *
     * @param habitId The ID of the habit to delete logs for
     * @param date The date to delete logs for in YYYY-MM-DD format
     */
    @Query("DELETE FROM habit_completion_logs WHERE habitId = :habitId AND completionDate = :date")
    suspend fun deleteCompletionLogForDate(habitId: Long, date: String)
}
