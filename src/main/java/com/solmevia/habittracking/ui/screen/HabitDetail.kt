/*
 * Shows the habit held in HabitViewModel's selectedHabit, together with its completion history,
 * and sends each edit straight back through the view model's update methods. The screen never
 * changes the habit itself: notes and reminder text sit in remembered fields until their buttons
 * are pressed, while day and icon chips call the view model at once and show the new state only
 * after selectedHabit emits again. Until a habit is selected, nothing is drawn.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solmevia.habittracking.data.entity.HabitCategory
import com.solmevia.habittracking.ui.component.getCategoryIcon
import com.solmevia.habittracking.ui.viewmodel.HabitViewModel

/** Day names in selectedDays order: position 1 is Sunday, as the streak reset SQL reads it. */
private val DAY_NAMES = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

/**
 * The selected habit: its numbers, notes, active days, reminder time, icon and completion history.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun HabitDetailScreen(viewModel: HabitViewModel, onBackClick: () -> Unit) {
    val selected by viewModel.selectedHabit.collectAsState()
    val history by viewModel.habitCompletionHistory.collectAsState()
    // The early return comes after both states are collected, so the screen recomposes and appears
    // as soon as a habit is selected.
    val habit = selected ?: return

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(habit.name) },
                navigationIcon = { IconButton(onClick = onBackClick, content = HabitDetailScreenBackIcon) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                "Category: ${HabitCategory.getNameForCategory(habit.category)}",
                color = Color(HabitCategory.getColorForCategory(habit.category))
            )
            Text("Current streak: ${habit.currentStreak} days")
            Text("Longest streak: ${habit.longestStreak} days")
            Text("Total completions: ${habit.totalCompletions}")
            Text("Created: ${habit.createdDate}")

            // Keyed on id and stored notes: typing changes only this local copy, and the field
            // resets to the stored value once saved notes come back changed or another habit is
            // shown.
            var notes by remember(habit.id, habit.notes) { mutableStateOf(habit.notes) }
            OutlinedTextField(
                value = notes,
                onValueChange = { notes = it },
                placeholder = NotesPlaceholder,
                modifier = Modifier.fillMaxWidth()
            )
            // Saves the field as typed; an unchanged or empty field is sent too.
            Button(onClick = { viewModel.updateHabitNotes(habit.id, notes) }, content = SaveNotesLabel)

            Text("Active days", style = MaterialTheme.typography.titleMedium)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Index 0 is Sunday; a missing character counts as inactive.
                DAY_NAMES.forEachIndexed { index, day ->
                    val active = habit.selectedDays.getOrNull(index) == '1'
                    // padEnd fills a short string with '0' so every index can be written; e.g.
                    // "11" with Wednesday (index 3) tapped becomes "1101000". Longer strings keep
                    // their extra characters.
                    FilterChip(
                        selected = active,
                        onClick = {
                            val days = habit.selectedDays.padEnd(DAY_NAMES.size, '0').toCharArray()
                            days[index] = if (active) '0' else '1'
                            viewModel.updateHabitSelectedDays(habit.id, String(days))
                        },
                        label = { Text(day) }
                    )
                }
            }

            Text("Reminder: ${habit.reminderTime ?: "none"}", style = MaterialTheme.typography.titleMedium)
            // Keyed like notes, so a saved or cleared reminder refreshes the field.
            var reminder by remember(habit.id, habit.reminderTime) { mutableStateOf(habit.reminderTime ?: "") }
            OutlinedTextField(
                value = reminder,
                onValueChange = { reminder = it },
                label = { Text("Reminder time (HH:mm)") },
                singleLine = true
            )
            // The reminder text is free-form: Set Reminder sends it as typed, blank included, and
            // Clear Reminder sends null.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { viewModel.updateHabitReminderTime(habit.id, reminder) }) { Text("Set Reminder") }
                OutlinedButton(onClick = { viewModel.updateHabitReminderTime(habit.id, null) }) { Text("Clear Reminder") }
            }

            Text("Icon", style = MaterialTheme.typography.titleMedium)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // One chip per category; a tap stores that constant's name as iconName.
                HabitCategory.values().forEach { category ->
                    val name = HabitCategory.getNameForCategory(category)
                    // "default" shows the habit's own category icon.
                    val iconName = if (habit.iconName == "default") habit.category.name else habit.iconName
                    // Selected when iconName equals this constant's name, so a stored name that
                    // matches no constant leaves every chip off.
                    FilterChip(
                        selected = iconName == category.name,
                        onClick = { viewModel.updateHabitIcon(habit.id, category.name) },
                        label = { Icon(getCategoryIcon(category), contentDescription = "$name icon") }
                    )
                }
            }

            Text("Completion History", style = MaterialTheme.typography.titleMedium)
            if (history.isEmpty()) {
                Text("No completions yet")
            }
            // Entries appear in the order habitCompletionHistory emits them, one completion date
            // per line.
            history.forEach { log -> Text(log.completionDate) }
        }
    }
}
