/*
 * Implements the completion-log data access on top of a Room database. The constructor builds
 * three reusable SQL statements: one for inserts, one for deletes by id and one for deletes by
 * habit and date. Two query methods read rows back. The write methods and the single-date lookup
 * hand their work as a Callable to CoroutinesRoom.execute and return through the Kotlin
 * continuation, so callers suspend instead of blocking. Each write is wrapped in begin,
 * setTransactionSuccessful and end on the shared RoomDatabase, so a thrown exception ends the
 * transaction without a commit. The per-habit list is exposed as a Flow that re-runs its query
 * whenever habit_completion_logs is reported changed.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solmevia.habittracking.data.entity.HabitCompletionLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class HabitCompletionLogDao_Impl implements HabitCompletionLogDao {
    /**
     * The database that owns every statement and transaction used here; all three adapters are
     * bound to it in the constructor.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<HabitCompletionLog> __deletionAdapterOfHabitCompletionLog;
    private final EntityInsertionAdapter<HabitCompletionLog> __insertionAdapterOfHabitCompletionLog;
    /**
     * Shared compiled DELETE statement; it must be acquired before binding and released after use
     * so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteForDate;

    public HabitCompletionLogDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfHabitCompletionLog = new EntityInsertionAdapter<HabitCompletionLog>(roomDatabase) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh AUTOINCREMENT
                // key. For example, a new log with id 0 gets the next rowid, while a log with id 5
                // replaces row 5 because of OR REPLACE.
                return "INSERT OR REPLACE INTO `habit_completion_logs` (`id`,`habitId`,`completionDate`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, HabitCompletionLog habitCompletionLog) {
                // Binding indices are 1-based and follow the column order of the INSERT: id,
                // habitId, completionDate.
                supportSQLiteStatement.bindLong(1, habitCompletionLog.getId());
                supportSQLiteStatement.bindLong(2, habitCompletionLog.getHabitId());
                String completionDate = habitCompletionLog.getCompletionDate();
                // A null date is bound as SQL NULL; the table declares completionDate NOT NULL, so
                // such an insert fails inside the transaction.
                if (completionDate == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, completionDate);
                }
            }
        };
        this.__deletionAdapterOfHabitCompletionLog = new EntityDeletionOrUpdateAdapter<HabitCompletionLog>(roomDatabase) {
            @Override
            protected String createQuery() {
                // Rows are matched only by primary key, so a log whose id is not in the table
                // deletes nothing.
                return "DELETE FROM `habit_completion_logs` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, HabitCompletionLog habitCompletionLog) {
                supportSQLiteStatement.bindLong(1, habitCompletionLog.getId());
            }
        };
        this.__preparedStmtOfDeleteForDate = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Deletes every log of the habit on that exact date string; the comparison is
                // textual, so the date must be in the same format it was stored in.
                return "DELETE FROM habit_completion_logs WHERE habitId = ? AND completionDate = ?";
            }
        };
    }

    @Override
    public Object insertCompletionLog(final HabitCompletionLog habitCompletionLog, Continuation<? super Long> continuation) {
        // The true flag marks this as a transactional write; the result is delivered through the
        // continuation.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                HabitCompletionLogDao_Impl.this.__db.beginTransaction();
                try {
                    // Returns the new or replaced row id; the transaction commits only if this
                    // completes without throwing.
                    Long id = HabitCompletionLogDao_Impl.this.__insertionAdapterOfHabitCompletionLog.insertAndReturnId(habitCompletionLog);
                    HabitCompletionLogDao_Impl.this.__db.setTransactionSuccessful();
                    return id;
                } finally {
                    // Ending in finally rolls back whenever setTransactionSuccessful was not
                    // reached.
                    HabitCompletionLogDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteCompletionLog(final HabitCompletionLog habitCompletionLog, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                HabitCompletionLogDao_Impl.this.__db.beginTransaction();
                try {
                    // handle runs the DELETE-by-id statement with the bound id of this log.
                    HabitCompletionLogDao_Impl.this.__deletionAdapterOfHabitCompletionLog.handle(habitCompletionLog);
                    HabitCompletionLogDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    HabitCompletionLogDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteCompletionLogForDate(final long habitId, final String date, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire hands out the shared statement; parameters are bound before the
                // transaction opens.
                SupportSQLiteStatement acquire = HabitCompletionLogDao_Impl.this.__preparedStmtOfDeleteForDate.acquire();
                acquire.bindLong(1, habitId);
                // A null date binds NULL, and since NULL equals nothing in SQL, the delete then
                // removes no rows.
                if (date == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindString(2, date);
                }
                try {
                    HabitCompletionLogDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        HabitCompletionLogDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        HabitCompletionLogDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Released in the outer finally so the statement goes back for reuse even when
                    // the delete or the commit throws.
                    HabitCompletionLogDao_Impl.this.__preparedStmtOfDeleteForDate.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<HabitCompletionLog>> getCompletionLogsForHabit(long habitId) {
        // The query object is built once per Flow and reused on every re-run, so its bound habitId
        // stays fixed for the Flow's lifetime.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM habit_completion_logs WHERE habitId = ? ORDER BY completionDate DESC", 1);
        acquire.bindLong(1, habitId);
        // false means no transaction; the table array names what the invalidation tracker watches,
        // so any write to habit_completion_logs re-runs call and emits a fresh list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"habit_completion_logs"}, new Callable<List<HabitCompletionLog>>() {
            @Override
            public List<HabitCompletionLog> call() throws Exception {
                Cursor query = DBUtil.query(HabitCompletionLogDao_Impl.this.__db, acquire, false, null);
                try {
                    // Column indices are looked up by name on each run; a missing column throws
                    // instead of reading the wrong data.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int habitIdIndex = CursorUtil.getColumnIndexOrThrow(query, "habitId");
                    int completionDateIndex = CursorUtil.getColumnIndexOrThrow(query, "completionDate");
                    // Presized from the row count; an empty result yields an empty list, not null.
                    List<HabitCompletionLog> logs = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Rows arrive newest date first because of the ORDER BY on the text
                        // column, which sorts lexically.
                        logs.add(new HabitCompletionLog(query.getLong(idIndex), query.getLong(habitIdIndex), query.isNull(completionDateIndex) ? null : query.getString(completionDateIndex)));
                    }
                    return logs;
                } finally {
                    // The cursor is closed after every run, including runs that throw.
                    query.close();
                }
            }

            protected void finalize() {
                // The query is released only when this Callable is garbage-collected, because each
                // Flow re-run needs the same bound query.
                acquire.release();
            }
        });
    }

    @Override
    public Object getCompletionLogForDate(long habitId, String date, Continuation<? super HabitCompletionLog> continuation) {
        // Two bound parameters, in order: habitId, then date.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM habit_completion_logs WHERE habitId = ? AND completionDate = ?", 2);
        acquire.bindLong(1, habitId);
        if (date == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, date);
        }
        // A cancellation signal lets cancelling the calling coroutine abort the running read.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<HabitCompletionLog>() {
            @Override
            public HabitCompletionLog call() throws Exception {
                Cursor query = DBUtil.query(HabitCompletionLogDao_Impl.this.__db, acquire, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int habitIdIndex = CursorUtil.getColumnIndexOrThrow(query, "habitId");
                    int completionDateIndex = CursorUtil.getColumnIndexOrThrow(query, "completionDate");
                    // Only the first matching row is returned; if several logs share the habit and
                    // date, which one comes back depends on SQLite's row order.
                    if (query.moveToFirst()) {
                        return new HabitCompletionLog(query.getLong(idIndex), query.getLong(habitIdIndex), query.isNull(completionDateIndex) ? null : query.getString(completionDateIndex));
                    }
                    // When no row matches, the caller receives null.
                    return null;
                } finally {
                    query.close();
                    // Unlike the Flow query, this one-shot query is released right after its
                    // single run.
                    acquire.release();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column maps to a long or a String.
        return Collections.emptyList();
    }
}
