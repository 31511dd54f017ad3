package com.solmevia.habittracking

import android.app.Application
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solmevia.habittracking.data.database.HabitDatabase
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCategory
import com.solmevia.habittracking.data.entity.HabitCompletionLog
import com.solmevia.habittracking.ui.viewmodel.HabitViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * ISO yyyy-MM-dd strings, read once when the class loads. A run that crosses midnight keeps the
 * old dates.
 */
val today: String = LocalDate.now().toString()
val yesterday: String = LocalDate.now().minusDays(1).toString()

/**
 * createdDate is fixed, so screens that show it give a known text.
 */
fun habit(name: String, category: HabitCategory = HabitCategory.OTHER, streak: Int = 0, total: Int = 0, last: String? = null) =
    Habit(name = name, category = category, currentStreak = streak, totalCompletions = total, createdDate = "2026-01-01", lastCompletedDate = last)

/**
 * Base of the tests over the real database (HabitDatabase.getDatabase, as the app builds it):
 * each test gets a fresh database, and start() opens MainActivity after seeding it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Application get() = ApplicationProvider.getApplicationContext()
    // getDatabase hands back a singleton. forgetDatabase clears it after each test, so every test
    // starts empty.
    val db: HabitDatabase get() = HabitDatabase.getDatabase(context)
    val dao get() = db.habitDao()
    val logDao get() = db.habitCompletionLogDao()

    // runBlocking makes the rows exist before start() opens the activity. The logs take the id
    // that the insert returned.
    fun insert(habit: Habit, vararg logDates: String): Long = runBlocking {
        val id = dao.insertHabit(habit)
        logDates.forEach { logDao.insertCompletionLog(HabitCompletionLog(habitId = id, completionDate = it)) }
        id
    }

    fun stored(id: Long): Habit? = runBlocking { dao.getHabitById(id) }

    private lateinit var scenario: ActivityScenario<MainActivity>

    // Seed the database before calling this. viewModel() fails until it has run.
    fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** The view model that MainActivity's screens share. */
    fun viewModel(): HabitViewModel {
        // onActivity runs the block before it returns, so the lateinit is set by the time it is
        // read.
        lateinit var viewModel: HabitViewModel
        scenario.onActivity { viewModel = ViewModelProvider(it)[HabitViewModel::class.java] }
        return viewModel
    }

    /** Waits until the database, written off the main thread, meets the condition. */
    fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    // Throws after 10 seconds if no matching node appears.
    fun waitForNode(matcher: SemanticsMatcher) = compose.waitUntil(10_000) {
        compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    /** Every value that the flow holds while the action runs and the app settles after it. */
    fun <T> valuesWhile(flow: Flow<T>, action: () -> Unit): Set<T> {
        val values = mutableListOf<T>()
        // Unconfined starts collecting at once on the calling thread, so the current value is
        // recorded before the action runs.
        val recording = CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { values += it } }
        action()
        // The pause gives background writes time to re-emit. Repeated values collapse in the
        // returned set.
        Thread.sleep(1_000)
        compose.waitForIdle()
        recording.cancel()
        return values.toSet()
    }

    /** The database singleton outlives a Robolectric test: forget it, so the next test opens its own. */
    @After
    fun forgetDatabase() {
        // This depends on a static field named INSTANCE. If it is renamed, later tests reuse the
        // first test's database.
        HabitDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }
}
