/*
 * Switches among four screens by holding the current destination in remembered Compose state. Each
 * screen gets callbacks that assign a new destination, and each assignment recomposes this
 * function to show the matching screen, while the shared view model carries the chosen habit into
 * the detail screen.
 */
package com.solmevia.habittracking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.solmevia.habittracking.ui.screen.AboutScreen
import com.solmevia.habittracking.ui.screen.HabitDetailScreen
import com.solmevia.habittracking.ui.screen.HabitListScreen
import com.solmevia.habittracking.ui.screen.StatisticsScreen
import com.solmevia.habittracking.ui.viewmodel.HabitViewModel

@Composable
fun AppNavigation(viewModel: HabitViewModel) {
    // Plain remember keeps this only across recompositions, so a recreated composition starts back
    // at the habit list.
    var currentScreen by remember { mutableStateOf<Screen>(Screen.HabitList) }

    when (currentScreen) {
        Screen.HabitList -> {
            HabitListScreen(
                viewModel = viewModel,
                onAboutClick = { currentScreen = Screen.About },
                onStatisticsClick = { currentScreen = Screen.Statistics },
                onHabitClick = { habit ->
                    viewModel.selectHabit(habit)
                    currentScreen = Screen.HabitDetail
                }
            )
        }
        Screen.About -> {
            AboutScreen(
                onBackClick = { currentScreen = Screen.HabitList }
            )
        }
        Screen.Statistics -> {
            StatisticsScreen(
                viewModel = viewModel,
                onBackClick = { currentScreen = Screen.HabitList }
            )
        }
        Screen.HabitDetail -> {
            HabitDetailScreen(
                viewModel = viewModel,
                onBackClick = {
                    viewModel.clearSelectedHabit()
                    currentScreen = Screen.HabitList
                }
            )
        }
    }
}
