package com.solmevia.habittracking

import androidx.compose.ui.test.hasText
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class HabitDaoTest : AppTest() {
    private fun names(flow: Flow<List<Habit>>) = runBlocking { flow.first().map { it.name } }

    @Test
    fun queriesOrderAndFilterAsTheirSqlSays() {
        insert(habit("A", HabitCategory.HEALTH, streak = 1, total = 8))
        insert(habit("B", HabitCategory.LEARNING, streak = 4, total = 2))
        insert(habit("C", HabitCategory.HEALTH, streak = 4, total = 8))
        insert(habit("D", streak = 0, total = 1))
        insert(habit("E", streak = 2, total = 9))
        insert(habit("F", streak = 3, total = 0))

        assertEquals(listOf("B", "C", "F", "E", "A", "D"), names(dao.getAllHabits()))
        assertEquals(listOf("A", "C"), names(dao.getHabitsByCategory(HabitCategory.HEALTH)).sorted())
        assertEquals(listOf("B", "C", "F"), names(dao.getTopStreakHabits()).sorted())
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
        runBlocking { dao.updateHabitCompletion(id, 3, today) }
        val habit = stored(id)!!
        assertEquals(listOf(3, 6), listOf(habit.currentStreak, habit.totalCompletions))
        assertEquals(today, habit.lastCompletedDate)
    }

    @Test
    fun startRunsTheGivenStreakResetWithoutCrashing() {
        // The given SQL reads the weekday from the date with its dashes removed, which SQLite's
        // strftime does not parse: no row is selected, so stored streaks stay as they are.
        val id = insert(habit("Run", streak = 3, last = "2026-01-05"))
        start()
        waitForNode(hasText("Streak: 3 days"))
        runBlocking { dao.resetStreaksForMissedDays(today, yesterday) }
        assertEquals(3, stored(id)!!.currentStreak)
    }
}
