/*
 * Renders the main screen from HabitViewModel's uiState: a category filter row, the habit list,
 * and two dialogs whose visibility is also held in that state. Each user action calls a view model
 * method, and the screen redraws when uiState emits; only the filter menu's open flag lives here.
 * Row helpers such as FilterSectionItemContent and HabitListItemContent receive the arrays and
 * callbacks they draw from. The add dialog reads the name and category being entered from uiState,
 * and the milestone dialog finds its habit by id in the current list.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory
import com.solmevia.habittracking.ui.viewmodel.HabitUiState
import com.solmevia.habittracking.ui.viewmodel.HabitViewModel

/**
 * The habit list: category filter row, habits in the order the view model gives, the add dialog
 * and the milestone celebration.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HabitListScreen(
    viewModel: HabitViewModel,
    onAboutClick: () -> Unit,
    onStatisticsClick: () -> Unit,
    onHabitClick: (Habit) -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    // Local to this screen; the same state object is handed to HabitListTopBarActions and drives
    // the dropdown below.
    val showFilterMenu = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = HabitListScreenTitle,
                actions = {
                    HabitListTopBarActions(onStatisticsClick, showFilterMenu)(this)
                    IconButton(onClick = onAboutClick) {
                        Icon(imageVector = Icons.Default.Info, contentDescription = "About")
                    }
                    Box {
                        // Placed in a Box so the menu is anchored at this spot in the actions row;
                        // each item sets the today-only filter and then closes the menu.
                        DropdownMenu(
                            expanded = showFilterMenu.value,
                            onDismissRequest = { showFilterMenu.value = false }
                        ) {
                            DropdownMenuItem(text = AllHabitsLabel, onClick = {
                                viewModel.showTodayHabitsOnly(false)
                                showFilterMenu.value = false
                            })
                            DropdownMenuItem(text = TodaysHabitsOnlyLabel, leadingIcon = TodaysHabitsOnlyIcon, onClick = {
                                viewModel.showTodayHabitsOnly(true)
                                showFilterMenu.value = false
                            })
                        }
                    }
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = viewModel::showAddHabitDialog,
                containerColor = MaterialTheme.colorScheme.primary,
                content = AddHabitIcon
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The same array feeds the keys, content types and item content, so index i means the
            // same category in all three.
            val categories = HabitCategory.values()
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The All chip comes first, outside the counted items, so category index 0 is the
                // second chip.
                item {
                    FilterSectionAllChipContent(uiState.selectedFilterCategory, viewModel::filterHabitsByCategory)(this)
                }
                // Keys are constant names, which are unique, so chips keep their identity across
                // recompositions.
                items(
                    categories.size,
                    key = FilterSectionItemKey({ category -> category.name }, categories),
                    contentType = FilterSectionItemContentType(FilterSectionNullContentType, categories)
                ) { index ->
                    FilterSectionItemContent(categories, uiState.selectedFilterCategory, viewModel::filterHabitsByCategory)(this, index)
                }
            }

            val habits = uiState.habits
            // The 88 dp bottom padding lets the last card scroll clear of the floating button,
            // which the Scaffold padding does not cover.
            LazyColumn(contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 88.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by habit id, so a habit keeps its slot state when the order
                // changes; two habits with the same id would make LazyColumn throw.
                items(
                    habits.size,
                    key = HabitListItemKey({ habit -> habit.id }, habits),
                    contentType = HabitListItemContentType(HabitListNullContentType, habits)
                ) { index ->
                    HabitListItemContent(
                        habits,
                        uiState.completionStatus,
                        viewModel::toggleHabitCompletion,
                        viewModel::deleteHabit,
                        onHabitClick
                    )(this, index)
                }
            }
        }
    }

    // Both dialogs sit outside the Scaffold and show whenever their flag in uiState is set;
    // nothing stops both from showing at once.
    if (uiState.showAddHabitDialog) {
        AddHabitDialog(uiState, viewModel)
    }
    if (uiState.showMilestoneAnimation) {
        MilestoneDialog(uiState, viewModel::dismissMilestoneAnimation)
    }
}

@Composable
private fun AddHabitDialog(uiState: HabitUiState, viewModel: HabitViewModel) {
    // Name and category live in the view model, so each keystroke or radio tap goes through
    // uiState before the field shows it; Add checks the same name it passed to addHabit, e.g. "  "
    // is blank.
    AlertDialog(
        onDismissRequest = viewModel::hideAddHabitDialog,
        title = { Text("New Habit") },
        text = {
            Column {
                OutlinedTextField(
                    value = uiState.newHabitName,
                    onValueChange = viewModel::updateNewHabitName,
                    label = { Text("Habit name") },
                    singleLine = true
                )
                // The whole row is the selectable target; the RadioButton has a null onClick, so
                // it only draws the state and takes no clicks of its own.
                HabitCategory.values().forEach { category ->
                    Row(
                        modifier = Modifier.selectable(
                            selected = uiState.selectedCategory == category,
                            onClick = { viewModel.updateSelectedCategory(category) }
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = uiState.selectedCategory == category, onClick = null)
                        Text(HabitCategory.getNameForCategory(category))
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                // A blank name adds nothing and keeps the dialog open.
                viewModel.addHabit(uiState.newHabitName, uiState.selectedCategory)
                if (uiState.newHabitName.isNotBlank()) viewModel.hideAddHabitDialog()
            }) { Text("Add") }
        },
        dismissButton = {
            TextButton(onClick = viewModel::hideAddHabitDialog) { Text("Cancel") }
        }
    )
}

@Composable
private fun MilestoneDialog(uiState: HabitUiState, onDismiss: () -> Unit) {
    // Looks the habit up in the current list; if it is missing there, for example filtered out,
    // the name is empty and the text reads ": 7 day streak!" for a streak of 7.
    val habitName = uiState.habits.firstOrNull { it.id == uiState.animationHabitId }?.name ?: ""
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Milestone reached!") },
        text = { Text("$habitName: ${uiState.animationStreak} day streak!") },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Dismiss") }
        }
    )
}
