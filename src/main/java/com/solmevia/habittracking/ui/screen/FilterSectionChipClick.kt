/*
 * Click handler for one category chip that passes its own category to the selection callback.
 */
package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.HabitCategory

internal class FilterSectionChipClick(
    private val onCategorySelected: (HabitCategory?) -> Unit,
    private val category: HabitCategory
) : Function0<Unit> {
    override fun invoke() {
        onCategorySelected(category)
    }
}
