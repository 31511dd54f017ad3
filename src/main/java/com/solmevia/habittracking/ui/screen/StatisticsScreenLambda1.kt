package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val StatisticsScreenLambda1: @Composable () -> Unit = {
    Text(
        text = "Statistics",
    )
}
