/*
 * Maps each HabitCategory constant to the Material icon drawn for it, used by the detail screen's
 * icon chips.
 */
package com.solmevia.habittracking.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.SelfImprovement
import androidx.compose.material.icons.filled.Work
import androidx.compose.ui.graphics.vector.ImageVector
import com.solmevia.habittracking.data.entity.HabitCategory

/**
 * Returns the material icon drawn for a habit category.
 */
fun getCategoryIcon(category: HabitCategory): ImageVector {
    // The when has no else branch, so a new HabitCategory constant fails to compile until it is
    // given an icon here.
    return when (category) {
        HabitCategory.HEALTH -> Icons.Default.Favorite
        HabitCategory.PRODUCTIVITY -> Icons.Default.Work
        HabitCategory.LEARNING -> Icons.Default.School
        HabitCategory.MINDFULNESS -> Icons.Default.SelfImprovement
        HabitCategory.SOCIAL -> Icons.Default.Group
        HabitCategory.OTHER -> Icons.Default.MoreHoriz
    }
}
