/*
 * Reads and writes the `device` table, whose rows hold an id, a device_id, a notification flag,
 * phone_uuid, sku, fcm_token and a sync_server flag. The constructor builds one insertion adapter
 * and three reusable update statements, all tied to the same RoomDatabase. Each write acquires its
 * statement, binds values in placeholder order, runs inside a begin/commit/end transaction and
 * releases the statement in a finally block. Suspending methods wrap that work in a Callable that
 * CoroutinesRoom.execute runs before completing the caller's Continuation, while observeById
 * returns a Flow that re-runs its query when the table changes. Booleans are stored as 1 or 0, and
 * any nonzero value reads back as true.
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

import entities.DeviceEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class DeviceDaoImpl implements DeviceDao {
    /**
     * Database shared by every statement, query and transaction in this class; write paths also
     * use it for the main-thread checks.
     */
    public final RoomDatabase __db;

    /**
     * Used only by insert(); its OR IGNORE clause makes a row that conflicts with a constraint,
     * such as an existing key, be skipped without error, leaving the stored row as it was.
     */
    public final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;

    /**
     * Backs updateFcmToken; besides storing the token it always sets sync_server to 1.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateFcmToken;

    /**
     * Backs updateDeviceIdAndNotifications; it always sets sync_server back to 0.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceIdAndNotifications;

    /**
     * Backs updatePhoneAndSku; unlike the other two updates, it leaves sync_server as it is.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePhoneAndSku;

    /**
     * Nothing runs against the database here; each wrapper only supplies its SQL text through
     * createQuery().
     */
    public DeviceDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 7 in bind(); changing one without
                // the other writes values into the wrong columns.
                return "INSERT OR IGNORE INTO `device` (`id`,`device_id`,`receive_notifications`,`phone_uuid`,`sku`,`fcm_token`,`sync_server`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final DeviceEntity value) {
                // For example, an entity with receiveNotifications true and syncServer false binds
                // index 3 to 1 and index 7 to 0.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.deviceId);
                final int _tmp = value.receiveNotifications ? 1 : 0;
                stmt.bindLong(3, _tmp);
                // Each nullable string column binds SQL NULL explicitly when its field is null
                // instead of passing null to bindString().
                if (value.phoneUuid == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.phoneUuid);
                }
                if (value.sku == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.sku);
                }
                if (value.fcmToken == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.fcmToken);
                }
                final int _tmp_1 = value.syncServer ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
            }
        };
        this.__preparedStmtOfUpdateFcmToken = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 takes the token and placeholder 2 the row id.
                final String _query = "UPDATE device SET fcm_token = ?, sync_server = 1 WHERE id  = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDeviceIdAndNotifications = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders are 1 device_id, 2 receive_notifications and 3 id; sync_server
                // becomes 0 whatever its previous value was.
                final String _query = "UPDATE device SET device_id = ?, receive_notifications = ?, sync_server = 0 WHERE id = ?";
                return _query;
            }
        };
        // created and discarded
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfUpdatePhoneAndSku = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders are 1 phone_uuid, 2 sku and 3 id.
                final String _query = "UPDATE device SET phone_uuid = ?, sku = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public Object insert(final DeviceEntity entity,
            final Continuation<? super Unit> $completion) {
        // The true flag tells CoroutinesRoom.execute that the callable writes within a
        // transaction; the Unit it returns completes $completion.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The insert runs inside a transaction, and endTransaction() in the finally block closes
                // it on every path. If the insert throws, setTransactionSuccessful() is skipped.
                __db.assertNotMainThread();
                __db.beginTransaction();
                try {
                    // Under OR IGNORE, a conflicting row returns normally without throwing, so the
                    // transaction still commits with nothing written.
                    __insertionAdapterOfDeviceEntity.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * This runs the update on the calling thread with no completion argument, unlike the other
     * writes in this class, which go through CoroutinesRoom.execute.
     */
    @Override
    public void updateFcmToken(final String token, final long deviceId) {
        // Parameters are bound before the transaction opens. The token is bound with bindString() and no
        // null check, unlike the nullable columns in the other updates.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFcmToken.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, token);
        _argIndex = 2;
        // The value named deviceId fills the WHERE id placeholder, so it selects the row by its id
        // column, not by device_id.
        _stmt.bindLong(_argIndex, deviceId);
        // Together with the suspending-transaction assertion above, this blocking method must be
        // called from a background thread that is outside any suspending transaction.
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so an id with no matching row completes
            // silently with no change.
            _stmt.executeUpdateDelete();
            // setTransactionSuccessful() runs only after executeUpdateDelete() returns, so if the
            // update throws, the finally block ends the transaction without it having been called.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // hand the shared statement back for reuse
            __preparedStmtOfUpdateFcmToken.release(_stmt);
        }
    }

    @Override
    public Object updatePhoneAndSku(final String phoneUuid, final String sku, final long deviceId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquiring and binding happen inside the callable, on the thread that execute
                // uses, so the shared statement is held only for the time of this one write.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePhoneAndSku.acquire();
                int _argIndex = 1;
                // A null phoneUuid or sku writes SQL NULL, which clears that column rather than
                // leaving it unchanged.
                if (phoneUuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, phoneUuid);
                }
                _argIndex = 2;
                if (sku == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, sku);
                }
                _argIndex = 3;
                // As in updateFcmToken, deviceId fills the WHERE id placeholder, so rows are
                // matched on id.
                _stmt.bindLong(_argIndex, deviceId);
                __db.assertNotMainThread();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdatePhoneAndSku.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getDevice(final Continuation<? super DeviceEntity> $completion) {
        // The id is fixed at 1 in the SQL text, so the query has no parameters and is acquired
        // with zero bind slots.
        final String _sql = "SELECT * FROM device WHERE id = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Each call gets its own cancellation signal, which is handed to CoroutinesRoom.execute
        // together with the query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false flag means the read runs without a transaction; the signal lets cancelling the
        // calling coroutine cancel the query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new
                Callable<DeviceEntity>() {
            @Override
            public DeviceEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, and getColumnIndexOrThrow throws if one is
                    // missing, so a renamed column fails loudly instead of returning misplaced
                    // data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
                    final int _cursorIndexOfReceiveNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_notifications");
                    final int _cursorIndexOfPhoneUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_uuid");
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_token");
                    final int _cursorIndexOfSyncServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_server");
                    final DeviceEntity _result;
                    // Only the first row is read; when no row has id 1 the method completes with
                    // null rather than throwing.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpDeviceId;
                        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                        final boolean _tmpReceiveNotifications;
                        final int _tmp;
                        // The flag is read as an int and tested against zero, so 1 gives true, 0
                        // gives false, and any other nonzero value also gives true.
                        _tmp = _cursor.getInt(_cursorIndexOfReceiveNotifications);
                        _tmpReceiveNotifications = _tmp != 0;
                        final String _tmpPhoneUuid;
                        if (_cursor.isNull(_cursorIndexOfPhoneUuid)) {
                            _tmpPhoneUuid = null;
                        } else {
                            _tmpPhoneUuid = _cursor.getString(_cursorIndexOfPhoneUuid);
                        }
                        final String _tmpSku;
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        final String _tmpFcmToken;
                        if (_cursor.isNull(_cursorIndexOfFcmToken)) {
                            _tmpFcmToken = null;
                        } else {
                            _tmpFcmToken = _cursor.getString(_cursorIndexOfFcmToken);
                        }
                        final boolean _tmpSyncServer;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncServer);
                        _tmpSyncServer = _tmp_1 != 0;
                        _result = new DeviceEntity(_tmpId,_tmpDeviceId,_tmpReceiveNotifications,_tmpPhoneUuid,_tmpSku,_tmpFcmToken,_tmpSyncServer);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Both the cursor and the query are released here because this query object
                    // serves exactly one call.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<DeviceEntity> observeById(final long id) {
        final String _sql = "SELECT * FROM device WHERE id = ?";
        // One bind slot holds the id; it is bound once here and reused by every re-run of the
        // flow.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Listing "device" makes the flow re-run the callable whenever that table is invalidated,
        // emitting the current row, or null once it is gone.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"device"}, new
                Callable<DeviceEntity>() {
            @Override
            public DeviceEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
                    final int _cursorIndexOfReceiveNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_notifications");
                    final int _cursorIndexOfPhoneUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_uuid");
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcm_token");
                    final int _cursorIndexOfSyncServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_server");
                    final DeviceEntity _result;
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpDeviceId;
                        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                        final boolean _tmpReceiveNotifications;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfReceiveNotifications);
                        _tmpReceiveNotifications = _tmp != 0;
                        final String _tmpPhoneUuid;
                        if (_cursor.isNull(_cursorIndexOfPhoneUuid)) {
                            _tmpPhoneUuid = null;
                        } else {
                            _tmpPhoneUuid = _cursor.getString(_cursorIndexOfPhoneUuid);
                        }
                        final String _tmpSku;
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        final String _tmpFcmToken;
                        if (_cursor.isNull(_cursorIndexOfFcmToken)) {
                            _tmpFcmToken = null;
                        } else {
                            _tmpFcmToken = _cursor.getString(_cursorIndexOfFcmToken);
                        }
                        final boolean _tmpSyncServer;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncServer);
                        _tmpSyncServer = _tmp_1 != 0;
                        _result = new DeviceEntity(_tmpId,_tmpDeviceId,_tmpReceiveNotifications,_tmpPhoneUuid,_tmpSku,_tmpFcmToken,_tmpSyncServer);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed on each run; the query must stay open because
                    // later emissions reuse it.
                    _cursor.close();
                }
            }

            // The query is released here instead, when the callable is finalized, because the flow
            // has no single last run to release it after.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object updateDeviceIdAndNotifications(final Long newDeviceId,
            final Boolean receiveNotifications, final long id,
            final Continuation<? super Unit> $completion) {
        // Same acquire, bind, transaction and release pattern as updatePhoneAndSku, here for three
        // placeholders.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceIdAndNotifications.acquire();
                int _argIndex = 1;
                // The boxed Long may be null, and null binds SQL NULL into device_id.
                if (newDeviceId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, newDeviceId);
                }
                _argIndex = 2;
                // The Boolean is mapped in two steps: null stays null and binds NULL, true becomes
                // 1 and false becomes 0, so false binds the long 0.
                final Integer _tmp;
                if (receiveNotifications == null) {
                    _tmp = null;
                } else {
                    _tmp = receiveNotifications ? 1 : 0;
                }
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                _argIndex = 3;
                // The primitive id fills the WHERE placeholder and cannot be null.
                _stmt.bindLong(_argIndex, id);
                __db.assertNotMainThread();
                __db.beginTransaction();
                try {
                    // Along with the two bound columns, the SQL itself resets sync_server to 0 on
                    // the matched row.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateDeviceIdAndNotifications.release(_stmt);
                }
            }
        }, $completion);
    }
}
