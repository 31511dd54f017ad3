/*
 * Renders the statistics screen from the view model's statisticsState, collected as Compose state
 * so that each new StatisticsState recomposes the screen. The screen's two habit lists appear as
 * titled sections in a padded column under a top app bar, and its navigation icon calls
 * onBackClick. Each section writes one row per habit, in the order the state holds them, so any
 * ranking must already be done upstream.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.ui.viewmodel.HabitViewModel

/**
 * The top streak habits and the most completed habits, as the view model's statistics state holds them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatisticsScreen(viewModel: HabitViewModel, onBackClick: () -> Unit) {
    val statistics by viewModel.statisticsState.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = StatisticsScreenTitle,
                navigationIcon = { IconButton(onClick = onBackClick, content = StatisticsScreenBackIcon) }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).padding(16.dp)) {
            // The lambda picks which number a section shows; the text is not pluralised, so a
            // streak of 1 reads "1 days".
            StatisticsSection("Top Streaks", statistics.topStreakHabits) { "${it.currentStreak} days" }
            StatisticsSection("Most Completed", statistics.mostCompletedHabits) { "${it.totalCompletions} completions" }
        }
    }
}

/**
 * Emits into the caller's Column: a title, then one row per habit, so an empty list leaves only
 * the title.
 */
@Composable
private fun StatisticsSection(title: String, habits: List<Habit>, value: (Habit) -> String) {
    Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(vertical = 8.dp))
    habits.forEach { habit ->
        Row(modifier = Modifier.fillMaxWidth()) {
            // weight(1f) gives the name all width the value text leaves, which pushes the value to
            // the row's end.
            Text(habit.name, modifier = Modifier.weight(1f))
            Text(value(habit))
        }
    }
}
