/*
 * Supplies the Save Notes text as a RowScope extension lambda, so it is invoked with a RowScope
 * receiver.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val SaveNotesLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Save Notes",
    )
}
