/*
 * Turns a per-habit content-type function into an index-based one by reading the habit at that
 * index.
 */
package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.Habit

internal class HabitListItemContentType(
    private val contentType: Function1<Habit, Any?>,
    private val items: List<Habit>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
