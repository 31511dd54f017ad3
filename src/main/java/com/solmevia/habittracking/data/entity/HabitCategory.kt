package com.solmevia.habittracking.data.entity

/**
 * Enum representing the different categories a habit can belong to.
 * The companion provides each category's display name and color.
 */
enum class HabitCategory {
    /**
     * Room stores enum columns by constant name by default, so renaming a constant breaks existing
     * rows.
     */
    HEALTH,
    PRODUCTIVITY,
    LEARNING,
    MINDFULNESS,
    SOCIAL,
    OTHER;
    
    companion object {
        /**
         * Returns the color associated with the given HabitCategory.
         * 
         * @param category The habit category to get the color for
         * @return The color code as a Long value
         */
        fun getColorForCategory(category: HabitCategory): Long {
            // Values are ARGB with alpha 0xFF, so every category color is fully opaque.
            return when (category) {
                HEALTH -> 0xFF4CAF50       // Green
                PRODUCTIVITY -> 0xFF2196F3  // Blue
                LEARNING -> 0xFFFF9800     // Orange
                MINDFULNESS -> 0xFF9C27B0  // Purple
                SOCIAL -> 0xFFE91E63       // Pink
                OTHER -> 0xFF607D8B        // Blue grey
            }
        }
        
        /**
         * Returns the display name for the given HabitCategory.
         * 
         * @param category The habit category to get the name for
         * @return The formatted display name as a String
         */
        fun getNameForCategory(category: HabitCategory): String {
            // The when is exhaustive with no else branch, so adding a constant will not compile
            // until both lookups handle it.
            return when (category) {
                HEALTH -> "Health"
                PRODUCTIVITY -> "Productivity"
                LEARNING -> "Learning"
                MINDFULNESS -> "Mindfulness"
                SOCIAL -> "Social"
                OTHER -> "Other"
            }
        }
    }
}
