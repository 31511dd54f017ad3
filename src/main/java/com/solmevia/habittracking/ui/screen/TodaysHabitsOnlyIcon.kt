/*
 * Provides the outlined calendar icon with a null content description. Accessibility services
 * treat it as decorative and announce nothing.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val TodaysHabitsOnlyIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.CalendarToday,
        contentDescription = null,
    )
}
