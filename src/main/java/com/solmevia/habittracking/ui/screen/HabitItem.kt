/*
 * Draws one habit as a card and passes every interaction to the caller's callbacks. It holds no
 * state, so the check and the numbers change only when the caller passes new values.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory

/**
 * One habit row: today's check, name, category in its colour, current streak and the delete icon.
 * A click elsewhere on the row opens the habit.
 */
@Composable
fun HabitItem(
    habit: Habit,
    isCompleted: Boolean,
    onToggleCompletion: () -> Unit,
    onDeleteHabit: () -> Unit,
    onClick: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The new checked value is ignored: any tap calls onToggleCompletion, and the box
            // follows isCompleted once the caller updates it.
            Checkbox(checked = isCompleted, onCheckedChange = { onToggleCompletion() })
            // weight(1f) gives the text column the remaining width, which keeps the delete button
            // at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(habit.name, style = MaterialTheme.typography.titleMedium)
                Text(
                    HabitCategory.getNameForCategory(habit.category),
                    color = Color(HabitCategory.getColorForCategory(habit.category))
                )
                Text("Streak: ${habit.currentStreak} days")
            }
            IconButton(onClick = onDeleteHabit, content = DeleteHabitIcon)
        }
    }
}
