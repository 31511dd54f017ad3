/*
 * Supplies the fixed All text that lambda_5 in the habit list singletons wraps.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AllHabitsLabel: @Composable () -> Unit = {
    Text(
        text = "All",
    )
}
