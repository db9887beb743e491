/*
 * Stores and reads NotificationGroupEntity rows, which have an id, a name, an isChecked flag and
 * an org_id. The constructor prepares an insertion adapter and three shared statements that set
 * isChecked to 1, set it to 0, or delete every row. Writes go through CoroutinesRoom.execute,
 * which acquires the statement, binds it, runs it inside a transaction and then ends the
 * transaction and releases the statement. The reads turn cursor rows into entities, with a nonzero
 * isChecked read as true. getById and getAll run once, while observeAll returns a Flow that
 * queries again whenever the table changes.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.db.entity.NotificationGroupEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class NotificationGroupDaoImpl implements NotificationGroupDao {
    /**
     * Database used for every statement, cursor query and transaction in this class.
     */
    public final RoomDatabase __db;

    /**
     * Used only by insertAll(); OR IGNORE skips any row that conflicts with a constraint instead
     * of failing the batch.
     */
    public final EntityInsertionAdapter<NotificationGroupEntity> __insertionAdapterOfNotificationGroupEntity;

    /**
     * Backs check(); it writes isChecked = 1 on the row matching the bound id.
     */
    public final SharedSQLiteStatement __preparedStmtOfCheck;

    /**
     * Backs uncheck(); it writes isChecked = 0 on the row matching the bound id.
     */
    public final SharedSQLiteStatement __preparedStmtOfUncheck;

    /**
     * Backs deleteAll(); it takes no parameters.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NotificationGroupDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // created and discarded
        new AtomicBoolean(false);
        this.__insertionAdapterOfNotificationGroupEntity = new EntityInsertionAdapter<NotificationGroupEntity>(__db) {
            @Override
            public String createQuery() {
                // Bind indexes 1 to 4 in bind() follow this column order.
                return "INSERT OR IGNORE INTO `NotificationGroupEntity` (`id`,`name`,`isChecked`,`org_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final NotificationGroupEntity value) {
                stmt.bindLong(1, value.id);
                // A null name binds SQL NULL.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                // The entity field isEnabled is stored in the isChecked column, so true is written
                // as 1 and false as 0.
                final int _tmp = value.isEnabled ? 1 : 0;
                stmt.bindLong(3, _tmp);
                // orgId is a primitive long and is always bound as a number.
                stmt.bindLong(4, value.orgId);
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfCheck = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Running this twice leaves the row the same as running it once; an id with no row
                // changes nothing and raises no error.
                final String _query = "UPDATE NotificationGroupEntity SET isChecked = 1 WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUncheck = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE NotificationGroupEntity SET isChecked = 0 WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause this empties the table.
                final String _query = "DELETE FROM NotificationGroupEntity";
                return _query;
            }
        };
    }

    @Override
    public Object insertAll(final List<? extends NotificationGroupEntity> entities,
            final Continuation<? super List<Long>> $completion) {
        // The true flag marks the callable as a transactional write; the list it returns completes
        // $completion.
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                // An empty input list still opens and commits a transaction and returns an empty
                // list.
                __db.assertNotMainThread();
                __db.beginTransaction();
                try {
                    // All rows are inserted inside one transaction, and the result comes from
                    // insertAndReturnIdsList().
                    // Because of OR IGNORE, a row that was skipped still has an entry in the
                    // returned list.
                    final List<Long> _result = __insertionAdapterOfNotificationGroupEntity.insertAndReturnIdsList(entities);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object uncheck(final long id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The id fills the only placeholder; the affected-row count is not checked, so a
                // missing id is silent.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUncheck.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                __db.assertNotMainThread();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // hand the shared statement back for reuse
                    __preparedStmtOfUncheck.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<NotificationGroupEntity>> observeAll() {
        final String _sql = "SELECT * FROM NotificationGroupEntity";
        // No parameters, so the query is acquired with zero bind slots and can be reused as is by
        // every emission.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Any invalidation of the NotificationGroupEntity table, such as check, uncheck, insertAll
        // or deleteAll through this database, makes the flow query and emit the whole list again.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"NotificationGroupEntity"}, new
                Callable<List<NotificationGroupEntity>>() {
            @Override
            public List<NotificationGroupEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
                    final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
                    // The list is presized to the cursor's row count, so filling it does not grow
                    // the backing array.
                    final List<NotificationGroupEntity> _result = new ArrayList<NotificationGroupEntity>(_cursor.getCount());
                    // moveToNext starts before the first row and visits each row once; an empty
                    // table yields an empty list, never null.
                    while (_cursor.moveToNext()) {
                        final NotificationGroupEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final boolean _tmpChecked;
                        final int _tmp;
                        // isChecked is read as an int, and any nonzero value becomes true.
                        _tmp = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpChecked = _tmp != 0;
                        final long _tmpOrgId;
                        _tmpOrgId = _cursor.getLong(_cursorIndexOfOrgId);
                        _item = new NotificationGroupEntity(_tmpId,_tmpName,_tmpChecked,_tmpOrgId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor closes per run; the shared query stays open for later
                    // emissions.
                    _cursor.close();
                }
            }

            // The query is released when the callable is finalized, since the flow can run it any
            // number of times.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Unlike the other writes, this one uses a catch-and-rethrow instead of finally,
                // and each path must end the transaction and release the statement itself.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.assertNotMainThread();
                __db.beginTransaction();
                final Unit _result;
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    _result = Unit.INSTANCE;
                } catch (Throwable e) {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                    throw e;
                }
                // On the success path the commit happens here, after which the statement is
                // returned for reuse.
                __db.endTransaction();
                __preparedStmtOfDeleteAll.release(_stmt);
                return _result;
            }
        }, $completion);
    }

    @Override
    public Object getById(final long id,
            final Continuation<? super NotificationGroupEntity> $completion) {
        // One bind slot for id; the query object is used for a single call and is released in the
        // finally block below.
        final String _sql = "SELECT * FROM NotificationGroupEntity WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The signal lets cancelling the calling coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new
                Callable<NotificationGroupEntity>() {
            @Override
            public NotificationGroupEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
                    final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
                    final NotificationGroupEntity _result;
                    // Only the first matching row is read, and the method completes with null when
                    // no row has this id.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final boolean _tmpChecked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpChecked = _tmp != 0;
                        final long _tmpOrgId;
                        _tmpOrgId = _cursor.getLong(_cursorIndexOfOrgId);
                        _result = new NotificationGroupEntity(_tmpId,_tmpName,_tmpChecked,_tmpOrgId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object check(final long id, final Continuation<? super Unit> $completion) {
        // Same pattern as uncheck(), but writing 1, so check and uncheck on one id leave the value
        // of the one that ran last.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfCheck.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                __db.assertNotMainThread();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfCheck.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getAll(final Continuation<? super List<NotificationGroupEntity>> $completion) {
        // A one-shot version of observeAll with the same row mapping, returning an empty list when
        // the table has no rows.
        final String _sql = "SELECT * FROM NotificationGroupEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new
                Callable<List<NotificationGroupEntity>>() {
            @Override
            public List<NotificationGroupEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
                    final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
                    final List<NotificationGroupEntity> _result = new ArrayList<NotificationGroupEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NotificationGroupEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final boolean _tmpChecked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpChecked = _tmp != 0;
                        final long _tmpOrgId;
                        _tmpOrgId = _cursor.getLong(_cursorIndexOfOrgId);
                        _item = new NotificationGroupEntity(_tmpId,_tmpName,_tmpChecked,_tmpOrgId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Both the cursor and the query are released here because nothing reuses this
                    // query after the call.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
