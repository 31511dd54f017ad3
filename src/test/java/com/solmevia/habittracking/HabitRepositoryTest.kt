/*
 * Exercises HabitRepository directly on the test database, without launching the UI, through one
 * complete-then-undo round trip.
 */
package com.solmevia.habittracking

import com.solmevia.habittracking.data.repository.HabitRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class HabitRepositoryTest : AppTest() {
    @Test
    fun completingAfterAMissedDayRestartsAtOneAndUndoingWithoutYesterdaysLogClearsIt() = runBlocking {
        // Built on the same DAOs as the app's database, so stored() sees its writes.
        val repository = HabitRepository(dao, logDao)
        val id = insert(habit("Run", streak = 5, total = 7, last = "2026-01-05"))

        // With no completion yesterday, completing gives streak 1, total 8 and today's date.
        repository.toggleHabitCompletion(stored(id)!!, true)
        val done = stored(id)!!
        assertEquals(listOf(1, 8), listOf(done.currentStreak, done.totalCompletions))
        assertEquals(today, done.lastCompletedDate)
        assertEquals(true, repository.isHabitCompletedForToday(id))

        // With no log for yesterday to fall back on, undoing gives streak 0, total back to 7 and a
        // null lastCompletedDate.
        repository.toggleHabitCompletion(done, false)
        val undone = stored(id)!!
        assertEquals(listOf(0, 7), listOf(undone.currentStreak, undone.totalCompletions))
        assertEquals(null, undone.lastCompletedDate)
        assertEquals(false, repository.isHabitCompletedForToday(id))
    }
}
