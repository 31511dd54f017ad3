/*
 * Provides the outlined bar-chart icon for reaching statistics, with a content description that
 * accessibility services can announce.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val StatisticsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.BarChart,
        contentDescription = "Statistics",
    )
}
