/*
 * Starts a streak check in a background coroutine when the process starts, building the database
 * and repository lazily on first use.
 */
package com.solmevia.habittracking

import android.app.Application
import com.solmevia.habittracking.data.database.HabitDatabase
import com.solmevia.habittracking.data.repository.HabitRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HabitTrackingApplication : Application() {
    private val applicationScope = CoroutineScope(Dispatchers.Default)

    private val database by lazy { HabitDatabase.getDatabase(this) }
    private val repository by lazy { HabitRepository(database.habitDao(), database.habitCompletionLogDao()) }

    override fun onCreate() {
        super.onCreate()
        // Launch returns at once, so onCreate does not wait for the check.
        applicationScope.launch {
            repository.checkAndResetStreaks()
        }
    }
}
