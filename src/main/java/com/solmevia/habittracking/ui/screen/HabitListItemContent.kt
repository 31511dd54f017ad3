/*
 * Builds one habit row for a lazy list position. It reads the habit at that index and looks up its
 * completion by habit id. The habit item gets three click handlers, each passing this habit to the
 * matching callback.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solmevia.habittracking.data.entity.Habit

internal class HabitListItemContent(
    private val items: List<Habit>,
    private val completionStatus: Map<Long, Boolean>,
    private val onToggleCompletion: (Habit) -> Unit,
    private val onDeleteHabit: (Habit) -> Unit,
    private val onHabitClick: (Habit) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val habit = items[index]

        // Habits without an entry count as not completed
        val isCompleted = completionStatus[habit.id] ?: false

        // Each handler is remembered per callback and habit, so it keeps its identity across
        // recompositions and is rebuilt only when either changes.
        val onToggle = remember(onToggleCompletion, habit) { HabitToggleClick(onToggleCompletion, habit) }
        val onDelete = remember(onDeleteHabit, habit) { HabitDeleteClick(onDeleteHabit, habit) }
        val onClick = remember(onHabitClick, habit) { HabitRowClick(onHabitClick, habit) }

        HabitItem(
            habit = habit,
            isCompleted = isCompleted,
            onToggleCompletion = onToggle,
            onDeleteHabit = onDelete,
            onClick = onClick
        )
    }
}
