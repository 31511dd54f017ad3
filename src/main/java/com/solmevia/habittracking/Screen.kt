/*
 * Names the four destinations that AppNavigation switches between.
 */
package com.solmevia.habittracking

sealed class Screen {
    object HabitList : Screen()
    object About : Screen()
    object Statistics : Screen()
    object HabitDetail : Screen()
}
