package com.solmevia.habittracking.ui.screen

import com.solmevia.habittracking.data.entity.HabitCategory

// Default content type for the category items: none.
internal object FilterSectionNullContentType : Function1<HabitCategory, Nothing?> {
    /**
     * Returning null gives every category chip the same content type.
     */
    override fun invoke(p1: HabitCategory): Nothing? = null
}
