/*
 * Provides the plus icon for adding a habit. It is tinted with onPrimary, the theme color meant
 * for content drawn on primary surfaces.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val AddHabitIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = "Add Habit",
        tint = MaterialTheme.colorScheme.onPrimary,
    )
}
