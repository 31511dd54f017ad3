/*
 * Provides the outlined filter-list icon for the habit list, with a content description that
 * accessibility services can announce.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val FilterHabitsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.FilterList,
        contentDescription = "Filter Habits",
    )
}
