/*
 * Supplies the top bar's action buttons: one flips the shared filter-menu state, the other
 * forwards straight to the statistics navigation callback.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class HabitListTopBarActions(
    private val onNavigateToStatistics: () -> Unit,
    private val showFilterMenu: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: RowScope
    ) {
        // The lambda reads the state when clicked, so each press flips the current value, e.g.
        // false to true.
        val onToggleFilter = remember { { showFilterMenu.value = !showFilterMenu.value } }
        IconButton(onClick = onToggleFilter) {
            FilterHabitsIcon()
        }

        IconButton(onClick = onNavigateToStatistics) {
            StatisticsIcon()
        }
    }
}
