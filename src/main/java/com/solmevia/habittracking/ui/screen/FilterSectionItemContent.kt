/*
 * Builds one category filter chip for a lazy row position. It looks up the category by index in
 * the shared array and marks it selected when it equals the current selection. Its label, icon and
 * click go to the per-category helper classes.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solmevia.habittracking.data.entity.HabitCategory

internal class FilterSectionItemContent(
    private val items: Array<HabitCategory>,
    private val selectedCategory: HabitCategory?,
    private val onCategorySelected: (HabitCategory?) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val category = items[index]
        val isSelected = selectedCategory == category
        // Remembered per callback and category, so the click handler keeps its identity across
        // recompositions.
        val onClick = remember(onCategorySelected, category) { FilterSectionChipClick(onCategorySelected, category) }

        FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = {
                FilterSectionChipLabel(category)()
            },
            leadingIcon = {
                FilterSectionChipIcon(category)()
            }
        )
    }
}
