/*
 * Turns a per-category content-type function into an index-based one by reading the category at
 * that index.
 */
package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.HabitCategory

internal class FilterSectionItemContentType(
    private val contentType: Function1<HabitCategory, Any?>,
    private val items: Array<HabitCategory>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
