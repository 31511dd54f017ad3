/*
 * Turns a per-category key function into an index-based one by reading the category at that index.
 */
package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.HabitCategory

internal class FilterSectionItemKey(
    private val key: Function1<HabitCategory, Any>,
    private val items: Array<HabitCategory>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
