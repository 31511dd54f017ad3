/*
 * Builds and manages the Room-backed SQLite database that stores habits and their completion logs.
 * createOpenHelper supplies a delegate with several jobs. It creates the two tables and an index
 * on first open, and it drops them on destructive migration. It turns foreign keys on at each
 * open. During validation it checks that the stored schema matches the expected columns, keys and
 * indices. Both DAOs are created lazily, once per database instance, and share it. clearAllTables
 * and the invalidation tracker list the same two tables, habits and habit_completion_logs.
 */
package com.solmevia.habittracking.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solmevia.habittracking.data.dao.HabitCompletionLogDao;
import com.solmevia.habittracking.data.dao.HabitCompletionLogDao_Impl;
import com.solmevia.habittracking.data.dao.HabitDao;
import com.solmevia.habittracking.data.dao.HabitDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HabitDatabase_Impl extends HabitDatabase {
    /**
     * volatile so that once one thread publishes a DAO inside the synchronized block, other
     * threads see it in the unsynchronized first check.
     */
    private volatile HabitCompletionLogDao _habitCompletionLogDao;
    private volatile HabitDao _habitDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no view-to-table mappings. Writes
        // to the named tables notify observers such as the completion-log Flow.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "habits", "habit_completion_logs");
    }

    @Override
    public void clearAllTables() {
        // Deleting rows and vacuuming can block, so this throws if called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferring foreign-key checks to commit lets the parent habits table be emptied
            // before its child logs without a constraint error partway through.
            writableDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
            writableDatabase.execSQL("DELETE FROM `habits`");
            writableDatabase.execSQL("DELETE FROM `habit_completion_logs`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint copies logged changes into the
            // main file; the cursor is closed at once because only the side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection, for instance when this call is nested in another
            // transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation needs; both lists
        // are empty here.
        Map<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();
        typeConverters.put(HabitDao.class, HabitDao_Impl.getRequiredConverters());
        typeConverters.put(HabitCompletionLogDao.class, HabitCompletionLogDao_Impl.getRequiredConverters());
        return typeConverters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so this method and getAutoMigrations return empty
        // collections.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList<>();
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The open helper drives this delegate's callbacks. The two hash strings are compared with
        // the value stored in room_master_table, so a stored schema that differs from this code's
        // can be detected.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // lastCompletedDate and reminderTime are the only columns without NOT NULL,
                // matching the false not-null flags in onValidateSchema.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `habits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `currentStreak` INTEGER NOT NULL, `longestStreak` INTEGER NOT NULL, `totalCompletions` INTEGER NOT NULL, `createdDate` TEXT NOT NULL, `lastCompletedDate` TEXT, `selectedDays` TEXT NOT NULL, `notes` TEXT NOT NULL, `reminderTime` TEXT, `iconName` TEXT NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `habit_completion_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `habitId` INTEGER NOT NULL, `completionDate` TEXT NOT NULL, FOREIGN KEY(`habitId`) REFERENCES `habits`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexing habitId serves the per-habit lookups and the cascade from habits.
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_habit_completion_logs_habitId` ON `habit_completion_logs` (`habitId`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes a fixed hash row that later opens compare against to detect a schema
                // change.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d79afa63af1a5765d986eda91730f12')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs when a schema change is handled destructively: all stored habits and logs
                // are lost, then each registered callback is told.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `habits`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `habit_completion_logs`");
                // mCallbacks is null when no callbacks were registered, hence the check before
                // iterating.
                if (HabitDatabase_Impl.this.mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = HabitDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs for a brand-new database, passing the same connection to each registered
                // callback.
                if (HabitDatabase_Impl.this.mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = HabitDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Stores this connection as the base class's database before anything else runs on
                // it.
                HabitDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // SQLite leaves foreign-key enforcement off per connection by default, so it is
                // switched on at every open; without it, deleting a habit would not cascade to its
                // logs.
                supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection so that Flows learn about writes.
                HabitDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (HabitDatabase_Impl.this.mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = HabitDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops any full-text sync triggers before migrating; createAllTables creates no
                // FTS tables, so nothing of this schema is removed.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds. The first mismatch returns false, with both descriptions in the message.
                HashMap<String, TableInfo.Column> habitsColumns = new HashMap<>(12);
                // Each Column takes a name, a type, a not-null flag, a position in the primary key
                // (1 for id, 0 otherwise), a default value and a created-from flag.
                habitsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                habitsColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                habitsColumns.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                habitsColumns.put("currentStreak", new TableInfo.Column("currentStreak", "INTEGER", true, 0, null, 1));
                habitsColumns.put("longestStreak", new TableInfo.Column("longestStreak", "INTEGER", true, 0, null, 1));
                habitsColumns.put("totalCompletions", new TableInfo.Column("totalCompletions", "INTEGER", true, 0, null, 1));
                habitsColumns.put("createdDate", new TableInfo.Column("createdDate", "TEXT", true, 0, null, 1));
                habitsColumns.put("lastCompletedDate", new TableInfo.Column("lastCompletedDate", "TEXT", false, 0, null, 1));
                habitsColumns.put("selectedDays", new TableInfo.Column("selectedDays", "TEXT", true, 0, null, 1));
                habitsColumns.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
                habitsColumns.put("reminderTime", new TableInfo.Column("reminderTime", "TEXT", false, 0, null, 1));
                habitsColumns.put("iconName", new TableInfo.Column("iconName", "TEXT", true, 0, null, 1));
                // The habits table expects no foreign keys and no indices.
                TableInfo habitsInfo = new TableInfo("habits", habitsColumns, new HashSet<>(0), new HashSet<>(0));
                TableInfo habitsExisting = TableInfo.read(supportSQLiteDatabase, "habits");
                // Any difference, such as an extra column or a changed type, fails validation
                // before the logs table is checked.
                if (!habitsInfo.equals(habitsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "habits(com.solmevia.habittracking.data.entity.Habit).\n Expected:\n" + habitsInfo + "\n Found:\n" + habitsExisting);
                }
                HashMap<String, TableInfo.Column> logsColumns = new HashMap<>(3);
                logsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                logsColumns.put("habitId", new TableInfo.Column("habitId", "INTEGER", true, 0, null, 1));
                logsColumns.put("completionDate", new TableInfo.Column("completionDate", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> logsForeignKeys = new HashSet<>(1);
                // Argument order is the referenced table, the on-delete action, the on-update
                // action, then the local and referenced columns; these must match the CASCADE and
                // NO ACTION clauses in createAllTables.
                logsForeignKeys.add(new TableInfo.ForeignKey("habits", "CASCADE", "NO ACTION", Arrays.asList("habitId"), Arrays.asList("id")));
                HashSet<TableInfo.Index> logsIndices = new HashSet<>(1);
                // Non-unique ascending index on habitId, matching the CREATE INDEX statement.
                logsIndices.add(new TableInfo.Index("index_habit_completion_logs_habitId", false, Arrays.asList("habitId"), Arrays.asList("ASC")));
                TableInfo logsInfo = new TableInfo("habit_completion_logs", logsColumns, logsForeignKeys, logsIndices);
                TableInfo logsExisting = TableInfo.read(supportSQLiteDatabase, "habit_completion_logs");
                if (!logsInfo.equals(logsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "habit_completion_logs(com.solmevia.habittracking.data.entity.HabitCompletionLog).\n Expected:\n" + logsInfo + "\n Found:\n" + logsExisting);
                }
                // Both tables matched, so opening proceeds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2d79afa63af1a5765d986eda91730f12", "c1a42d453398a55a4b5aab0e74671de6")).build());
    }

    @Override
    public HabitDao habitDao() {
        // Fast path with no locking once the DAO exists.
        if (this._habitDao != null) {
            return this._habitDao;
        }
        // The second null test inside the lock stops two threads that both passed the first test
        // from each creating a DAO.
        synchronized (this) {
            if (this._habitDao == null) {
                this._habitDao = new HabitDao_Impl(this);
            }
            return this._habitDao;
        }
    }

    @Override
    public HabitCompletionLogDao habitCompletionLogDao() {
        // Same lazy single-instance pattern as habitDao, with its own volatile field.
        if (this._habitCompletionLogDao != null) {
            return this._habitCompletionLogDao;
        }
        synchronized (this) {
            if (this._habitCompletionLogDao == null) {
                this._habitCompletionLogDao = new HabitCompletionLogDao_Impl(this);
            }
            return this._habitCompletionLogDao;
        }
    }
}
