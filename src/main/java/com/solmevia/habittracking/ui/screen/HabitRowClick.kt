/*
 * Click handler for one habit row that passes that habit to the row-click callback.
 */
package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.Habit

internal class HabitRowClick(
    private val onHabitClick: (Habit) -> Unit,
    private val habit: Habit
) : Function0<Unit> {
    override fun invoke() {
        onHabitClick(habit)
    }
}
