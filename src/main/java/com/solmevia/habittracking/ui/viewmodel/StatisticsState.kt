package com.solmevia.habittracking.ui.viewmodel

import com.solmevia.habittracking.data.entity.Habit

/**
 * The two lists of the statistics screen.
 */
data class StatisticsState(
    val topStreakHabits: List<Habit> = emptyList(),
    val mostCompletedHabits: List<Habit> = emptyList()
)
