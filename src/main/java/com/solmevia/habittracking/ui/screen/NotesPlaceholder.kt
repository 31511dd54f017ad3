/*
 * Supplies the fixed hint text shown in the empty notes field on the habit detail screen.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val NotesPlaceholder: @Composable () -> Unit = {
    Text(
        text = "Add notes about this habit...",
    )
}
