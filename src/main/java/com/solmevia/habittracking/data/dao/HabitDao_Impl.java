/*
 * Implements HabitDao over Room's habits table: writes go through Room's adapters or shared UPDATE
 * statements, and reads go through cursors that readHabits maps to Habit objects. Each write runs
 * in its own transaction inside CoroutinesRoom.execute, which is how the methods taking a
 * Continuation fulfil the Kotlin suspend functions they implement. Reads either return a Flow that
 * re-runs its query each time Room reports a change to habits, or run once for a single habit.
 * Values are bound by position through bindArgs and bindHabit, so argument order must follow the ?
 * placeholders of each SQL string.
 */
package com.solmevia.habittracking.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solmevia.habittracking.data.entity.Habit;
import com.solmevia.habittracking.data.entity.HabitCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of HabitDao over the habits table; category is stored as the enum constant's
 * name, and every flow observes "habits".
 */
public final class HabitDao_Impl implements HabitDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Habit> __insertionAdapterOfHabit;
    private final EntityDeletionOrUpdateAdapter<Habit> __deletionAdapterOfHabit;
    private final EntityDeletionOrUpdateAdapter<Habit> __updateAdapterOfHabit;
    /**
     * Each shared UPDATE is built here once, then acquired, bound and released per call in
     * executeUpdate; the arguments passed there must follow the placeholder order of its SQL.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateHabitCompletion;
    private final SharedSQLiteStatement __preparedStmtOfUpdateHabitReminderTime;
    private final SharedSQLiteStatement __preparedStmtOfUpdateHabitSelectedDays;
    private final SharedSQLiteStatement __preparedStmtOfUpdateHabitIcon;
    private final SharedSQLiteStatement __preparedStmtOfUpdateHabitNotes;
    private final SharedSQLiteStatement __preparedStmtOfResetStreaksForMissedDays;

    public HabitDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // INSERT OR REPLACE means a habit whose nonzero id already has a row overwrites that row
        // instead of failing.
        this.__insertionAdapterOfHabit = new EntityInsertionAdapter<Habit>(roomDatabase) {
            @Override
            protected String createQuery() {
                // nullif(?, 0): a new habit with id 0 gets an autoincremented key.
                return "INSERT OR REPLACE INTO `habits` (`id`,`name`,`category`,`currentStreak`,`longestStreak`,`totalCompletions`,`createdDate`,`lastCompletedDate`,`selectedDays`,`notes`,`reminderTime`,`iconName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 12 in the same order as the column list above.
            @Override
            protected void bind(SupportSQLiteStatement statement, Habit habit) {
                bindHabit(statement, habit);
            }
        };
        // Matches on id alone; every other field of the Habit passed in is ignored.
        this.__deletionAdapterOfHabit = new EntityDeletionOrUpdateAdapter<Habit>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `habits` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Habit habit) {
                statement.bindLong(1, habit.getId());
            }
        };
        this.__updateAdapterOfHabit = new EntityDeletionOrUpdateAdapter<Habit>(roomDatabase) {
            @Override
            protected String createQuery() {
                // UPDATE OR ABORT cancels the statement on a constraint conflict; a Habit whose id
                // has no row changes nothing.
                return "UPDATE OR ABORT `habits` SET `id` = ?,`name` = ?,`category` = ?,`currentStreak` = ?,`longestStreak` = ?,`totalCompletions` = ?,`createdDate` = ?,`lastCompletedDate` = ?,`selectedDays` = ?,`notes` = ?,`reminderTime` = ?,`iconName` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Habit habit) {
                bindHabit(statement, habit);
                // bindHabit has used positions 1 to 12, so the id is bound twice: once as the new
                // value of id and once here at 13 to find the row.
                statement.bindLong(13, habit.getId());
            }
        };
        this.__preparedStmtOfUpdateHabitCompletion = shared(roomDatabase, "UPDATE habits SET currentStreak = ?, totalCompletions = totalCompletions + 1, lastCompletedDate = ? WHERE id = ?");
        this.__preparedStmtOfUpdateHabitReminderTime = shared(roomDatabase, "UPDATE habits SET reminderTime = ? WHERE id = ?");
        this.__preparedStmtOfUpdateHabitSelectedDays = shared(roomDatabase, "UPDATE habits SET selectedDays = ? WHERE id = ?");
        this.__preparedStmtOfUpdateHabitIcon = shared(roomDatabase, "UPDATE habits SET iconName = ? WHERE id = ?");
        this.__preparedStmtOfUpdateHabitNotes = shared(roomDatabase, "UPDATE habits SET notes = ? WHERE id = ?");
        // Resets the streak of each habit last completed before yesterday when any scheduled day
        // lies strictly between that completion and today. selectedDays is doubled so the window
        // can wrap past Saturday; it starts at the day after the last completion (strftime %w
        // gives 0 for Sunday, plus one gives its 1-based position) and spans the days in between.
        // Example: last completed Monday, today Thursday: start is position 3 (Tuesday), length 3
        // - 1 = 2, so Tuesday and Wednesday are checked. Dates SQLite cannot parse make the window
        // NULL and leave the row untouched.
        this.__preparedStmtOfResetStreaksForMissedDays = shared(roomDatabase, "\n"
                + "        UPDATE habits \n"
                + "        SET currentStreak = 0 \n"
                + "        WHERE currentStreak > 0\n"
                + "        AND lastCompletedDate IS NOT NULL\n"
                + "        AND lastCompletedDate < ?\n"
                + "        AND (\n"
                + "          SUBSTR(selectedDays || selectedDays, strftime('%w', lastCompletedDate, '+1 day') + 1, julianday(?) - julianday(lastCompletedDate) - 1) LIKE '%1%'\n"
                + "        )\n"
                + "    ");
    }

    /**
     * Wraps one fixed SQL string so Room can hand out a compiled statement for it on each acquire.
     */
    private static SharedSQLiteStatement shared(RoomDatabase roomDatabase, final String sql) {
        return new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /** Binds each value as a parameter at its position: Long/Integer as long, String as text, null as NULL. */
    private static void bindArgs(SupportSQLiteProgram program, Object... args) {
        // Placeholders are 1-based, hence i + 1; any Number, including the Integer streak counts,
        // is narrowed through longValue.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Number) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                program.bindString(i + 1, arg.toString());
            }
        }
    }

    /**
     * The argument order here is the column order of both the INSERT and the UPDATE; a null
     * lastCompletedDate or reminderTime becomes NULL.
     */
    private static void bindHabit(SupportSQLiteStatement statement, Habit habit) {
        bindArgs(statement, habit.getId(), habit.getName(), habit.getCategory().name(), habit.getCurrentStreak(),
                habit.getLongestStreak(), habit.getTotalCompletions(), habit.getCreatedDate(), habit.getLastCompletedDate(),
                habit.getSelectedDays(), habit.getNotes(), habit.getReminderTime(), habit.getIconName());
    }

    /** Reads every row of the cursor as a Habit. */
    private static List<Habit> readHabits(Cursor query) {
        // Indices are looked up by column name once, before the loop; a missing column throws
        // instead of reading the wrong field.
        int id = CursorUtil.getColumnIndexOrThrow(query, "id");
        int name = CursorUtil.getColumnIndexOrThrow(query, "name");
        int category = CursorUtil.getColumnIndexOrThrow(query, "category");
        int currentStreak = CursorUtil.getColumnIndexOrThrow(query, "currentStreak");
        int longestStreak = CursorUtil.getColumnIndexOrThrow(query, "longestStreak");
        int totalCompletions = CursorUtil.getColumnIndexOrThrow(query, "totalCompletions");
        int createdDate = CursorUtil.getColumnIndexOrThrow(query, "createdDate");
        int lastCompletedDate = CursorUtil.getColumnIndexOrThrow(query, "lastCompletedDate");
        int selectedDays = CursorUtil.getColumnIndexOrThrow(query, "selectedDays");
        int notes = CursorUtil.getColumnIndexOrThrow(query, "notes");
        int reminderTime = CursorUtil.getColumnIndexOrThrow(query, "reminderTime");
        int iconName = CursorUtil.getColumnIndexOrThrow(query, "iconName");
        List<Habit> habits = new ArrayList<>(query.getCount());
        while (query.moveToNext()) {
            // Category is read back with valueOf, so a stored name that matches no enum constant
            // throws IllegalArgumentException, and renaming a constant breaks existing rows. Only
            // lastCompletedDate and reminderTime are checked for NULL.
            habits.add(new Habit(query.getLong(id), query.getString(name), HabitCategory.valueOf(query.getString(category)),
                    query.getInt(currentStreak), query.getInt(longestStreak), query.getInt(totalCompletions),
                    query.getString(createdDate), query.isNull(lastCompletedDate) ? null : query.getString(lastCompletedDate),
                    query.getString(selectedDays), query.getString(notes),
                    query.isNull(reminderTime) ? null : query.getString(reminderTime), query.getString(iconName)));
        }
        return habits;
    }

    /** A flow that re-runs the query whenever habits changes. */
    private Flow<List<Habit>> habitsFlow(String sql, Object... args) {
        // The query is acquired and bound once, when the flow is created, and re-run unchanged on
        // every emission; it is released only when the Callable is finalized, so it lives as long
        // as the flow.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(acquire, args);
        // Only the habits table is observed, so writes to any other table never produce a new
        // list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"habits"}, new Callable<List<Habit>>() {
            @Override
            public List<Habit> call() throws Exception {
                Cursor query = DBUtil.query(HabitDao_Impl.this.__db, acquire, false, null);
                try {
                    return readHabits(query);
                } finally {
                    query.close();
                }
            }

            protected void finalize() {
                acquire.release();
            }
        });
    }

    /** Runs one shared UPDATE with its values bound as parameters, inside a transaction. */
    private Object executeUpdate(final SharedSQLiteStatement statement, Continuation<? super Unit> continuation, final Object... args) {
        // Like every write here, the Object returned follows the suspend calling convention: the
        // result, or a marker that the call suspended.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = statement.acquire();
                bindArgs(acquire, args);
                try {
                    HabitDao_Impl.this.__db.beginTransaction();
                    try {
                        // The affected-row count is dropped, so an id with no row completes
                        // without error.
                        acquire.executeUpdateDelete();
                        HabitDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        HabitDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Releasing in finally frees the shared statement even when the update throws.
                    statement.release(acquire);
                }
            }
        }, continuation);
    }

    /** Deletes or updates one habit by id, inside a transaction. */
    private Object handle(final EntityDeletionOrUpdateAdapter<Habit> adapter, final Habit habit, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                HabitDao_Impl.this.__db.beginTransaction();
                try {
                    // The adapter runs its DELETE or UPDATE keyed by habit.getId(); its
                    // affected-row count is not returned.
                    adapter.handle(habit);
                    HabitDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    HabitDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertHabit(final Habit habit, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                HabitDao_Impl.this.__db.beginTransaction();
                try {
                    Long id = HabitDao_Impl.this.__insertionAdapterOfHabit.insertAndReturnId(habit);
                    // If insertAndReturnId throws, this line is skipped and endTransaction rolls
                    // the insert back.
                    HabitDao_Impl.this.__db.setTransactionSuccessful();
                    return id;
                } finally {
                    HabitDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateHabit(Habit habit, Continuation<? super Unit> continuation) {
        return handle(this.__updateAdapterOfHabit, habit, continuation);
    }

    @Override
    public Object deleteHabit(Habit habit, Continuation<? super Unit> continuation) {
        return handle(this.__deletionAdapterOfHabit, habit, continuation);
    }

    @Override
    public Flow<List<Habit>> getAllHabits() {
        // Highest streak first, with equal streaks in ascending id; e.g. streaks 5 (id 7), 5 (id
        // 3) and 2 (id 1) list as ids 3, 7, 1.
        return habitsFlow("SELECT * FROM habits ORDER BY currentStreak DESC, id");
    }

    @Override
    public Object getHabitById(long habitId, Continuation<? super Habit> continuation) {
        // Unlike the flows, this query is released in the finally below, right after its single
        // run.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM habits WHERE id = ?", 1);
        acquire.bindLong(1, habitId);
        // The cancellation signal lets a cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Habit>() {
            @Override
            public Habit call() throws Exception {
                Cursor query = DBUtil.query(HabitDao_Impl.this.__db, acquire, false, null);
                try {
                    List<Habit> habits = readHabits(query);
                    // An unknown id gives null.
                    return habits.isEmpty() ? null : habits.get(0);
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<Habit>> getHabitsByCategory(HabitCategory category) {
        // Compared with the constant's name, the form in which bindHabit stores category.
        return habitsFlow("SELECT * FROM habits WHERE category = ?", category.name());
    }

    @Override
    public Flow<List<Habit>> getTopStreakHabits() {
        // With no tiebreaker, which of several equal streaks make the three is left to SQLite.
        return habitsFlow("SELECT * FROM habits ORDER BY currentStreak DESC LIMIT 3");
    }

    @Override
    public Flow<List<Habit>> getHabitsWithReminders() {
        // reminderTime is compared as text, so clock order holds only for zero-padded values:
        // '09:00' sorts before '18:30', but '9:00' sorts after it. An empty string is not NULL and
        // sorts first.
        return habitsFlow("SELECT * FROM habits WHERE reminderTime IS NOT NULL ORDER BY reminderTime");
    }

    @Override
    public Flow<List<Habit>> getMostCompletedHabits() {
        // Equal totals are ordered by current streak.
        return habitsFlow("SELECT * FROM habits ORDER BY totalCompletions DESC, currentStreak DESC LIMIT 5");
    }

    @Override
    public Flow<List<Habit>> getHabitsForDayOfWeek(int dayOfWeek) {
        // The position is dayOfWeek % 7 + 1, so 0 and 7 both read position 1 (Sunday in DAY_NAMES)
        // and 3 reads position 4; a selectedDays shorter than that position matches nothing.
        return habitsFlow("SELECT * FROM habits WHERE SUBSTR(selectedDays, ? % 7 + 1, 1) = '1' ORDER BY name", dayOfWeek);
    }

    @Override
    public Object updateHabitCompletion(long habitId, int newStreak, String completionDate, Continuation<? super Unit> continuation) {
        // totalCompletions is incremented in SQL, e.g. 4 becomes 5, while currentStreak takes the
        // caller's newStreak; longestStreak is not touched.
        return executeUpdate(this.__preparedStmtOfUpdateHabitCompletion, continuation, newStreak, completionDate, habitId);
    }

    @Override
    public Object updateHabitReminderTime(long habitId, String reminderTime, Continuation<? super Unit> continuation) {
        return executeUpdate(this.__preparedStmtOfUpdateHabitReminderTime, continuation, reminderTime, habitId);
    }

    @Override
    public Object updateHabitSelectedDays(long habitId, String selectedDays, Continuation<? super Unit> continuation) {
        return executeUpdate(this.__preparedStmtOfUpdateHabitSelectedDays, continuation, selectedDays, habitId);
    }

    @Override
    public Object updateHabitIcon(long habitId, String iconName, Continuation<? super Unit> continuation) {
        return executeUpdate(this.__preparedStmtOfUpdateHabitIcon, continuation, iconName, habitId);
    }

    @Override
    public Object updateHabitNotes(long habitId, String notes, Continuation<? super Unit> continuation) {
        return executeUpdate(this.__preparedStmtOfUpdateHabitNotes, continuation, notes, habitId);
    }

    @Override
    public Object resetStreaksForMissedDays(String today, String yesterday, Continuation<? super Unit> continuation) {
        // Arguments go in placeholder order: yesterday first, then today, the reverse of the
        // parameter order.
        return executeUpdate(this.__preparedStmtOfResetStreaksForMissedDays, continuation, yesterday, today);
    }

    /**
     * No type converters are needed: category is stored by its constant's name.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
