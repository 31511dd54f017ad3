/*
 * Supplies the statistics screen's title as a fixed text composable lambda.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val StatisticsScreenTitle: @Composable () -> Unit = {
    Text(
        text = "Statistics",
    )
}
