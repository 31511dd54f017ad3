package com.solmevia.habittracking.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solmevia.habittracking.data.dao.HabitCompletionLogDao
import com.solmevia.habittracking.data.dao.HabitDao
import com.solmevia.habittracking.data.entity.Habit
import com.solmevia.habittracking.data.entity.HabitCompletionLog

/**
 * Main database class for the Habit Tracking application.
 * 
 * Uses Room persistence library to provide an abstraction layer
 * over SQLite database. Implements the Singleton pattern to ensure
 * only one instance of the database is created.
 */
@Database(
    entities = [Habit::class, HabitCompletionLog::class],
    version = 1,
    exportSchema = false
)
/**
 * Bumping the version without a migration wipes all data, because the builder below uses
 * destructive fallback. With exportSchema false, no schema file is written to compare versions
 * against.
 */
abstract class HabitDatabase : RoomDatabase() {
    /**
     * Provides access to the Data Access Object for habits.
     *
     * @return Instance of HabitDao
     */
    abstract fun habitDao(): HabitDao
    
    /**
     * Provides access to the Data Access Object for habit completion logs.
     *
     * @return Instance of HabitCompletionLogDao
     */
    abstract fun habitCompletionLogDao(): HabitCompletionLogDao
    
    /**
     * Holds the one shared database so every caller sees the same Room instance and invalidation
     * tracker.
     */
    companion object {
        /**
         * Singleton instance of the database.
         * Volatile ensures visibility across threads.
         */
        @Volatile
        private var INSTANCE: HabitDatabase? = null
        
        /**
         * Gets or creates the database instance using double-checked locking pattern.
         *
         * @param context Application context used to build the database
         * @return The HabitDatabase instance
         */
        fun getDatabase(context: Context): HabitDatabase {
            // The fast path reads the volatile field without locking; the lock is only taken while
            // no instance exists yet.
            return INSTANCE ?: synchronized(this) {
                // Checked again inside the lock so two threads that both missed the fast path
                // never build two databases.
                INSTANCE ?: run {
                    // Uses the application context so the database does not keep an Activity
                    // alive.
                    val instance = Room.databaseBuilder(
                        context.applicationContext,
                        HabitDatabase::class.java,
                        "habit_database"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    // Published only after build() returns, so other threads never see a
                    // half-built instance.
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
