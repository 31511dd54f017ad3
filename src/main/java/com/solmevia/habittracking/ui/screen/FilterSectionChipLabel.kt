/*
 * Shows a category chip's label text, taken from the display name the category type returns for
 * that category.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solmevia.habittracking.data.entity.HabitCategory

internal class FilterSectionChipLabel(
    private val category: HabitCategory
) {
    @Composable
    operator fun invoke() {
        Text(
            text = HabitCategory.getNameForCategory(category)
        )
    }
}
