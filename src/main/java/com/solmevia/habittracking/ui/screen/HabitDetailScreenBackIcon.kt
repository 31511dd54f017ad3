/*
 * Holds the habit detail screen's back-arrow icon as a composable lambda; lambda_1 in that
 * screen's singleton object wraps it.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val HabitDetailScreenBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "Navigate Back",
    )
}
