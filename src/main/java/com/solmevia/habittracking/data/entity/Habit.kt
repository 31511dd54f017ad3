package com.solmevia.habittracking.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity class representing a habit in the application.
 * 
 * Contains all habit information except completion logs,
 * which are stored separately in HabitCompletionLog
 * 
 * @property id Unique identifier for the habit
 * @property name User-friendly name of the habit
 * @property category Category of the habit
 * @property currentStreak Number of consecutive days the habit has been completed
 * @property longestStreak Highest streak ever achieved for this habit
 * @property totalCompletions Total number of times the habit has been completed
 * @property createdDate Date when the habit was created (ISO format)
 * @property lastCompletedDate Date when the habit was last completed (ISO format)
 * @property selectedDays Which days of the week the habit is active (format: "1111111",
 *                         where each position represents a weekday)
 * @property notes Additional notes or description for the habit
 * @property reminderTime Time to trigger notifications for the habit (format: HH:mm)
 * @property iconName Identifier for the habit's icon
 */
@Entity(tableName = "habits")
data class Habit(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val category: HabitCategory = HabitCategory.OTHER,
    val currentStreak: Int = 0,
    val longestStreak: Int = 0,
    val totalCompletions: Int = 0,
    val createdDate: String, // ISO format: "yyyy-MM-dd"
    val lastCompletedDate: String? = null, // ISO format: "yyyy-MM-dd"
    val selectedDays: String = "1111111", // One character per day of week, 1 = active
    val notes: String = "",
    val reminderTime: String? = null, // HH:mm format
    val iconName: String = "default"
)
