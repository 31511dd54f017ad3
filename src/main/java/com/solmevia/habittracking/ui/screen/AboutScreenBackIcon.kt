/*
 * Holds the About screen's back-arrow icon as a composable lambda; lambda_2 in the About singleton
 * object wraps it.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val AboutScreenBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "Navigate Back",
    )
}
