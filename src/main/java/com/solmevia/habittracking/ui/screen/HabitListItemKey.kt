/*
 * Turns a per-habit key function into an index-based one using the habit at that index.
 */
package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.Habit

internal class HabitListItemKey(
    private val key: Function1<Habit, Any>,
    private val items: List<Habit>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
