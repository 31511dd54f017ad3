package com.solmevia.habittracking.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Entity class representing a record of habit completion.
 * 
 * Used for tracking when habits were completed, enabling
 * calendar view with date markers and detailed
 * completion history.
 * 
 * @property id Unique identifier for the log entry
 * @property habitId Foreign key to the associated habit
 * @property completionDate Date the habit was completed (ISO format: "yyyy-MM-dd")
 */
@Entity(
    tableName = "habit_completion_logs",
    foreignKeys = [
        ForeignKey(
            entity = Habit::class,
            parentColumns = ["id"],
            childColumns = ["habitId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * Deleting a habit also deletes its logs through the CASCADE key. Nothing here makes habitId plus
 * completionDate unique, so REPLACE on insert only collides on id.
 */
data class HabitCompletionLog(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val habitId: Long,
    val completionDate: String, // ISO format: "yyyy-MM-dd"
)
