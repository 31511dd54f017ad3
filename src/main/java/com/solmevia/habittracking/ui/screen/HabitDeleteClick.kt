/*
 * Delete handler for one habit row that passes that habit to the delete callback.
 */
package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.Habit

internal class HabitDeleteClick(
    private val onDeleteHabit: (Habit) -> Unit,
    private val habit: Habit
) : Function0<Unit> {
    override fun invoke() {
        onDeleteHabit(habit)
    }
}
