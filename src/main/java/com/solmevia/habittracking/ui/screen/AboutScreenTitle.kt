/*
 * Supplies the About screen's title, a fixed Privacy Policy text, as a composable lambda.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AboutScreenTitle: @Composable () -> Unit = {
    Text(
        text = "Privacy Policy",
    )
}
