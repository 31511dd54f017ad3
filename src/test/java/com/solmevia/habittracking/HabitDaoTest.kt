/*
 * Checks the habit DAO against the real database: the ordering and filtering of its queries, the
 * completion update, and the streak reset that runs when the app starts. Each test seeds rows
 * through AppTest.insert and reads them back through the DAO's flows or getHabitById. The start
 * test also launches MainActivity and waits until the stored streaks change, because that write
 * happens off the main thread.
 */
package com.solmevia.habittracking

import androidx.compose.ui.test.hasText
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

class HabitDaoTest : AppTest() {
    /**
     * Takes only the first list the flow emits, which is enough for a one-shot query check.
     */
    private fun names(flow: Flow<List<Habit>>) = runBlocking { flow.first().map { it.name } }

    @Test
    fun queriesOrderAndFilterAsTheirSqlSays() {
        insert(habit("A", HabitCategory.HEALTH, streak = 1, total = 8))
        insert(habit("B", HabitCategory.LEARNING, streak = 4, total = 2))
        insert(habit("C", HabitCategory.HEALTH, streak = 4, total = 8))
        insert(habit("D", streak = 0, total = 1))
        insert(habit("E", streak = 2, total = 9))
        insert(habit("F", streak = 3, total = 0))

        // The order is descending currentStreak (4, 4, 3, 2, 1, 0), and in the tie at 4, B comes
        // before C.
        assertEquals(listOf("B", "C", "F", "E", "A", "D"), names(dao.getAllHabits()))
        assertEquals(listOf("A", "C"), names(dao.getHabitsByCategory(HabitCategory.HEALTH)).sorted())
        // Sorted because only membership is checked: the three highest streaks (4, 4, 3).
        assertEquals(listOf("B", "C", "F"), names(dao.getTopStreakHabits()).sorted())
        // Ordered by totalCompletions (9, 8, 8, 2, 1), with C before A in the tie at 8. F, with 0
        // completions and sixth by count, is absent.
        assertEquals(listOf("E", "C", "A", "B", "D"), names(dao.getMostCompletedHabits()))
        // The category column holds the enum constant's name.
        db.openHelper.readableDatabase.query("SELECT category FROM habits WHERE name = ?", arrayOf("B")).use {
            it.moveToFirst()
            assertEquals("LEARNING", it.getString(0))
        }
    }

    @Test
    fun updateHabitCompletionSetsStreakAndDateAndCountsOneMore() {
        val id = insert(habit("Run", streak = 2, total = 5, last = yesterday))
        // The streak is set to the argument 3, not incremented, while the total goes from 5 to 6.
        runBlocking { dao.updateHabitCompletion(id, 3, today) }
        val habit = stored(id)!!
        assertEquals(listOf(3, 6), listOf(habit.currentStreak, habit.totalCompletions))
        assertEquals(today, habit.lastCompletedDate)
    }

    @Test
    fun startResetsOnlyTheStreaksThatMissedAScheduledDay() {
        val now = LocalDate.now()
        // selectedDays starts on Sunday: "Unscheduled" is off on yesterday's weekday, the one day it missed.
        val off = now.minusDays(1).dayOfWeek.value % 7
        val missed = insert(habit("Missed", streak = 3, last = now.minusDays(2).toString()))
        val unscheduled = insert(habit("Unscheduled", streak = 3, last = now.minusDays(2).toString())
            .copy(selectedDays = "1111111".replaceRange(off, off + 1, "0")))
        // Only Saturday (the last index) is scheduled, and the nine days since the last completion
        // contain every weekday, so a scheduled Saturday was missed.
        val weekly = insert(habit("Weekly", streak = 3, last = now.minusDays(10).toString()).copy(selectedDays = "0000001"))
        val kept = insert(habit("Kept", streak = 3, last = yesterday))
        start()
        waitFor { stored(missed)!!.currentStreak == 0 && stored(weekly)!!.currentStreak == 0 }
        // Waits until the list shows a reset streak before the final read.
        waitForNode(hasText("Streak: 0 days"))
        assertEquals(listOf(0, 3, 0, 3), listOf(missed, unscheduled, weekly, kept).map { stored(it)!!.currentStreak })
    }
}
