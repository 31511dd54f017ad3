/*
 * Supplies the fixed text for the option that limits the list to today's habits.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val TodaysHabitsOnlyLabel: @Composable () -> Unit = {
    Text(
        text = "Today's habits only",
    )
}
