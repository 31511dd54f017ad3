/*
 * Draws the leading icon of a category chip: the vector comes from the category, the tint from the
 * category's color value wrapped in a Compose Color, and no content description is set.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solmevia.habittracking.data.entity.HabitCategory
import com.solmevia.habittracking.ui.component.getCategoryIcon

internal class FilterSectionChipIcon(
    private val category: HabitCategory
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = getCategoryIcon(category),
            contentDescription = null,
            tint = Color(HabitCategory.getColorForCategory(category))
        )
    }
}
