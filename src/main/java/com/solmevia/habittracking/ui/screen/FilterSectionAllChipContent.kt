/*
 * Renders the leading chip of the category filter row. The chip shows as selected exactly when no
 * category is chosen. When clicked, it reports null through the shared selection callback.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solmevia.habittracking.data.entity.HabitCategory

// "All" chip at the start of the category filter row; selecting it clears the filter.
internal class FilterSectionAllChipContent(
    private val selectedCategory: HabitCategory?,
    private val onCategorySelected: (HabitCategory?) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        val isAllSelected = selectedCategory == null
        // Keyed on the callback, so the click lambda stays the same object across recompositions
        // until the callback itself changes.
        val onAllClick = remember(onCategorySelected) { { onCategorySelected(null) } }

        FilterChip(
            selected = isAllSelected,
            onClick = onAllClick,
            label = { Text("All") }
        )
    }
}
