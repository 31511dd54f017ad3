/*
 * Drives the habit detail screen through the running app. Each test seeds one HEALTH habit "Run"
 * with streak 4, total 9 and longest streak 6, launches MainActivity, opens the habit from the
 * list and acts on its detail screen. Each change is checked in the stored row read through the
 * DAO and in the shown nodes. The test waits on both because the writes land off the main thread.
 */
package com.solmevia.habittracking

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotSelected
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.solmevia.habittracking.data.entity.HabitCategory
import com.solmevia.habittracking.data.entity.HabitCompletionLog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HabitDetailScreenTest : AppTest() {
    /**
     * Row id of "Run", set by startWithRun; the tests read it back through stored(id).
     */
    private var id = 0L

    /** Opens the habit "Run" from the list. */
    private fun open() {
        waitForNode(hasText("Run"))
        compose.onNodeWithText("Run").performClick()
        // The detail screen's "Current streak" wording shows the detail has opened, not just the
        // list row.
        compose.onNodeWithText("Current streak: 4 days").assertIsDisplayed()
    }

    private fun startWithRun(vararg logDates: String) {
        // longestStreak goes through copy because the habit helper has no parameter for it; each
        // log date becomes a completion log row.
        id = insert(habit("Run", HabitCategory.HEALTH, streak = 4, total = 9).copy(longestStreak = 6), *logDates)
        start()
        open()
    }

    private fun back() = compose.onNodeWithContentDescription("Navigate Back").performClick()

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun detailShowsTheHabitAndItsHistoryNewestFirstAndBackReturns() {
        startWithRun("2026-01-01", "2026-01-03")
        compose.onNodeWithText("Category: Health").assertIsDisplayed()
        compose.onNodeWithText("Longest streak: 6 days").assertIsDisplayed()
        compose.onNodeWithText("Total completions: 9").assertIsDisplayed()
        compose.onNodeWithText("Created: 2026-01-01").assertIsDisplayed()
        waitForNode(hasText("2026-01-03"))
        // The older entry needs a scroll to reach; newest first means the newer entry has the
        // smaller top.
        val older = compose.onNodeWithText("2026-01-01").performScrollTo().fetchSemanticsNode().boundsInRoot.top
        val newer = compose.onNodeWithText("2026-01-03").fetchSemanticsNode().boundsInRoot.top
        assertTrue(newer < older)

        back()
        compose.onNodeWithText("Offline Habit Streaks").assertIsDisplayed()
        // After going back, no detail text remains in the tree.
        assertTrue(compose.onAllNodesWithText("Current streak: 4 days").fetchSemanticsNodes().isEmpty())

        // Another habit's detail shows its own history alone, also after the logs change.
        val readId = insert(habit("Read"))
        waitForNode(hasText("Read"))
        compose.onNodeWithText("Read").performClick()
        // valuesWhile records every history list emitted while a log for Read is added. The
        // flattened ids must all be Read's, so Run's earlier logs never appear in it.
        val shown = valuesWhile(viewModel().habitCompletionHistory) {
            runBlocking { logDao.insertCompletionLog(HabitCompletionLog(habitId = readId, completionDate = today)) }
            waitForNode(hasText(today))
        }
        assertEquals(setOf(readId), shown.flatten().map { it.habitId }.toSet())
    }

    @Test
    fun savedNotesShowAgainWhenReopened() {
        startWithRun()
        // Notes go into the first editable field; the reminder time goes into the second.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Before breakfast")
        click("Save Notes")
        // Stored, and read back by the list that the habit is reopened from.
        waitFor { viewModel().uiState.value.habits.single().notes == "Before breakfast" }

        back()
        open()
        compose.onNodeWithText("Before breakfast").assertIsDisplayed()
    }

    @Test
    fun switchingADayOffStoresTheDaysString() {
        startWithRun()
        // Days start on Sunday at index 0, so Mon is index 1; after the click only that digit is
        // 0, and Sun stays selected.
        click("Mon")
        waitForNode(hasText("Mon") and isNotSelected())
        assertEquals("1011111", stored(id)!!.selectedDays)
        compose.onNodeWithText("Sun").assertIsSelected()
    }

    @Test
    fun reminderTimeIsSetAndCleared() {
        startWithRun()
        compose.onAllNodes(hasSetTextAction())[1].performScrollTo().performTextInput("07:30")
        click("Set Reminder")
        // The time is stored as the text typed, "07:30".
        waitFor { stored(id)?.reminderTime == "07:30" }
        waitForNode(hasText("Reminder: 07:30"))

        click("Clear Reminder")
        // Clearing stores null, and the screen then shows "none".
        waitFor { stored(id)?.reminderTime == null }
        waitForNode(hasText("Reminder: none"))
    }

    @Test
    fun chosenIconIsStoredAndMarked() {
        startWithRun()
        // Before any choice, the Health icon is marked for this HEALTH habit.
        compose.onNodeWithContentDescription("Health icon").performScrollTo().assertIsSelected()
        compose.onNodeWithContentDescription("Learning icon").performScrollTo().performClick()
        waitForNode(hasContentDescription("Learning icon") and isSelected())
        // The choice is stored in iconName as the constant name "LEARNING".
        assertEquals("LEARNING", stored(id)!!.iconName)
        compose.onNodeWithContentDescription("Health icon").assertIsNotSelected()
    }
}
