/*
 * Supplies the Open Privacy Policy text as a RowScope extension lambda, so callers must provide a
 * RowScope receiver to invoke it.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val OpenPrivacyPolicyLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Open Privacy Policy",
    )
}
