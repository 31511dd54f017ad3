/*
 * Tests the main habit list as a user drives it: order and today's status, the add dialog,
 * checking and unchecking, the seven-day milestone, deleting, and the category and today filters.
 * Each test seeds the database, launches MainActivity and finds nodes through small matchers. A
 * habit's checkbox is found by an ancestor carrying its name, and a filter chip by being
 * selectable. Results are confirmed in stored rows and in the view model's uiState. valuesWhile is
 * used where a filter must hold for every list the state emits, not just the last.
 */
package com.solmevia.habittracking

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import com.solmevia.habittracking.data.entity.HabitCategory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class HabitListScreenTest : AppTest() {
    /**
     * onNode fails unless exactly one toggleable node sits under a node with this name.
     */
    private fun checkOf(name: String) = compose.onNode(isToggleable() and hasAnyAncestor(hasText(name)))
    /**
     * isSelectable tells the filter chip apart from a row's category label with the same text.
     */
    private fun chip(text: String) = compose.onNode(hasText(text) and isSelectable())
    private fun top(node: SemanticsNodeInteraction) = node.fetchSemanticsNode().boundsInRoot.top
    /**
     * Reads the database, not the screen, in the order getAllHabits returns.
     */
    private fun allNames() = runBlocking { dao.getAllHabits().first().map { it.name } }
    /**
     * Each emitted uiState becomes its sorted habit names, so comparisons ignore display order.
     */
    private fun shownNames() = viewModel().uiState.map { state -> state.habits.map { it.name }.sorted() }

    @Test
    fun listShowsStoredHabitsByStreakWithCategoryAndTodayStatus() {
        insert(habit("Read", HabitCategory.LEARNING, streak = 2))
        insert(habit("Run", HabitCategory.HEALTH, streak = 5, last = today), today)
        start()
        waitForNode(hasText("Read"))

        compose.onNodeWithText("Offline Habit Streaks").assertIsDisplayed()
        // The unmerged tree reaches each name's own text node. The merged row holds several texts,
        // as the check on "Read" and "Learning" together shows. Run, with streak 5, sits above
        // Read, with streak 2.
        assertTrue(top(compose.onNodeWithText("Run", useUnmergedTree = true)) < top(compose.onNodeWithText("Read", useUnmergedTree = true)))
        compose.onNodeWithText("Streak: 5 days", useUnmergedTree = true).assertIsDisplayed()
        compose.onNode(hasText("Read") and hasText("Learning")).assertIsDisplayed()
        // Run has today's log and lastCompletedDate today, so its box is on.
        checkOf("Run").assertIsOn()
        checkOf("Read").assertIsOff()
    }

    @Test
    fun addDialogAddsNamedHabitInItsCategoryIgnoresBlankAndCancelClears() {
        start()
        // The matcher is only resolved when used, so it can be built before the dialog opens.
        val field = compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        compose.onNodeWithContentDescription("Add Habit").performClick()
        // Add with an empty name keeps the dialog open and stores nothing.
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("New Habit").assertIsDisplayed()
        assertEquals(emptyList<String>(), allNames())

        field.performTextInput("Drink water")
        // Restricting to the dialog avoids the list's "Learning" filter chip.
        compose.onNode(hasText("Learning") and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText("Add").performClick()
        waitForNode(hasText("Drink water"))
        assertEquals(HabitCategory.LEARNING, runBlocking { dao.getAllHabits().first().single().category })
        assertTrue(compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty())

        compose.onNodeWithContentDescription("Add Habit").performClick()
        field.performTextInput("Temp")
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithContentDescription("Add Habit").performClick()
        // After Cancel, reopening shows an empty field, and "Temp" was never stored.
        assertEquals("", field.fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
        assertEquals(listOf("Drink water"), allNames())
    }

    @Test
    fun checkMarksTodayContinuingTheStreakAndUncheckUndoesIt() {
        // Last completed yesterday with a log, so checking today continues the streak: 2 becomes
        // 3.
        val id = insert(habit("Run", streak = 2, total = 2, last = yesterday), yesterday)
        start()
        waitForNode(hasText("Run"))

        checkOf("Run").performClick()
        // The total goes from 2 to 3 and the streak from 2 to 3, lastCompletedDate becomes today,
        // and a log for today exists.
        waitFor { stored(id)?.totalCompletions == 3 }
        assertEquals(3, stored(id)!!.currentStreak)
        assertEquals(today, stored(id)!!.lastCompletedDate)
        assertTrue(runBlocking { logDao.getCompletionLogForDate(id, today) } != null)
        waitForNode(hasText("Streak: 3 days"))
        checkOf("Run").assertIsOn()

        // Unchecking restores streak 2, total 2 and yesterday's date, and removes today's log.
        checkOf("Run").performClick()
        waitFor { stored(id)?.totalCompletions == 2 }
        assertEquals(2, stored(id)!!.currentStreak)
        assertEquals(yesterday, stored(id)!!.lastCompletedDate)
        assertNull(runBlocking { logDao.getCompletionLogForDate(id, today) })
        checkOf("Run").assertIsOff()
    }

    @Test
    fun reachingSevenDaysShowsAMilestoneUntilDismissed() {
        // Streak 6 with last completion yesterday, so one check makes 7, the milestone.
        insert(habit("Run", streak = 6, last = yesterday))
        start()
        waitForNode(hasText("Run"))

        checkOf("Run").performClick()
        waitForNode(hasText("Milestone reached!"))
        compose.onNodeWithText("Run: 7 day streak!").assertIsDisplayed()
        compose.onNodeWithText("Dismiss").performClick()
        assertTrue(compose.onAllNodes(hasText("Milestone reached!")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun deleteRemovesTheHabitAndItsLogsAlsoAsTheLastRowOfAFullList() {
        val others = (1..7).map { "Habit $it" }
        others.forEach { insert(habit(it)) }
        val id = insert(habit("Run"), today)
        start()
        waitForNode(hasText("Habit 1"))

        // At the end of a list longer than the screen, the last row's button sits wholly above the add button.
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Habit 1"))).performScrollToIndex(others.size)
        val delete = compose.onNode(hasContentDescription("Delete Habit") and hasAnyAncestor(hasText("Run")))
        // The row's delete button must not be covered by the floating Add button.
        assertTrue(delete.fetchSemanticsNode().boundsInRoot.bottom <= top(compose.onNodeWithContentDescription("Add Habit")))
        delete.performClick()
        // Delete acts at once, with no confirmation dialog.
        assertTrue(compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty())
        waitFor { stored(id) == null }
        assertNull(runBlocking { logDao.getCompletionLogForDate(id, today) })
        // The seven other habits remain, and Run's log for today is gone with it.
        assertEquals(others, allNames())
        compose.waitUntil { compose.onAllNodes(hasText("Run")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun categoryChipLimitsTheListAcrossLaterChangesAndAllShowsEverything() {
        insert(habit("Run", HabitCategory.HEALTH, streak = 1))
        val readId = insert(habit("Read", HabitCategory.LEARNING))
        start()
        waitForNode(hasText("Run"))

        chip("Learning").performClick()
        // The Learning chip hides Run, a HEALTH habit.
        compose.waitUntil { compose.onAllNodes(hasText("Run")).fetchSemanticsNodes().isEmpty() }
        // Every list shown after a later change (marking Read done) still holds Read alone.
        val shown = valuesWhile(shownNames()) {
            checkOf("Read").performClick()
            waitFor { stored(readId)?.currentStreak == 1 }
        }
        assertEquals(setOf(listOf("Read")), shown)

        // The All chip clears the category filter.
        chip("All").performClick()
        waitForNode(hasText("Run"))
        compose.onNodeWithText("Read", useUnmergedTree = true).assertIsDisplayed()
    }

    @Test
    fun todayMenuListsHabitsActiveTodayAndAllKeepsAllAcrossLaterChanges() {
        // selectedDays starts on Sunday; DayOfWeek.value runs 1 (Monday) to 7 (Sunday).
        val day = LocalDate.now().dayOfWeek.value % 7
        // For a Wednesday, value 3 gives index 3 and "0001000"; Run is scheduled only today, and
        // Read every day but today.
        val todayOnly = "0000000".replaceRange(day, day + 1, "1")
        insert(habit("Run").copy(selectedDays = todayOnly))
        val readId = insert(habit("Read").copy(selectedDays = "1111111".replaceRange(day, day + 1, "0")))
        start()
        waitForNode(hasText("Read"))

        compose.onNodeWithContentDescription("Filter Habits").performClick()
        compose.onNodeWithText("Today's habits only").performClick()
        compose.waitUntil { compose.onAllNodes(hasText("Read")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Run", useUnmergedTree = true).assertIsDisplayed()

        compose.onNodeWithContentDescription("Filter Habits").performClick()
        // The All item in the popup menu, not the category chip with the same text.
        compose.onNode(hasText("All") and hasAnyAncestor(isPopup())).performClick()
        waitForNode(hasText("Read"))
        // A later change (marking Read done) still shows both.
        val shown = valuesWhile(shownNames()) {
            checkOf("Read").performClick()
            waitFor { stored(readId)?.totalCompletions == 1 }
        }
        assertEquals(setOf(listOf("Read", "Run")), shown)
    }
}
