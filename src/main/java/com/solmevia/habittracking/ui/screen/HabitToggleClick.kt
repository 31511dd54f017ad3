/*
 * Toggle handler for one habit row that passes that habit to the completion callback.
 */
package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.Habit

internal class HabitToggleClick(
    private val onToggleCompletion: (Habit) -> Unit,
    private val habit: Habit
) : Function0<Unit> {
    override fun invoke() {
        onToggleCompletion(habit)
    }
}
