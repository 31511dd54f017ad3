/*
 * Supplies the habit list screen's title as a fixed text composable lambda.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val HabitListScreenTitle: @Composable () -> Unit = {
    Text(
        text = "Offline Habit Streaks",
    )
}
