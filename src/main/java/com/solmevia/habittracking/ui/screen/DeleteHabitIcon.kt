/*
 * Provides the trash icon for deleting a habit, tinted with the theme's error color. The color is
 * read from colorScheme during composition, so a theme change recolors it.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val DeleteHabitIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Delete Habit",
        tint = MaterialTheme.colorScheme.error,
    )
}
