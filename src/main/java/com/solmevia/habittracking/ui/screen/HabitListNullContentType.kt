package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.Habit

// Default content type for the habit items: none.
internal object HabitListNullContentType : Function1<Habit, Nothing?> {
    /**
     * Returning null gives all habit rows one shared content type.
     */
    override fun invoke(p1: Habit): Nothing? = null
}
