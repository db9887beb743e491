package app.db.dao;

import mappers.b0_2;
import mappers.g0_2;
import mappers.j0_2;
import mappers.k_2;
import mappers.o_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import e1.e_2;
import entities.DeviceEntity;
import kj.l_2;
import oj.d_2;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class DeviceDaoImpl implements DeviceDao {
    public final b0_2 __db;

    public final o_2<DeviceEntity> __insertionAdapterOfDeviceEntity;

    public final j0_2 __preparedStmtOfUpdateFcmToken;

    public final j0_2 __preparedStmtOfUpdateDeviceIdAndNotifications;

    public final j0_2 __preparedStmtOfUpdatePhoneAndSku;

    public DeviceDaoImpl(final b0_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceEntity = new o_2<DeviceEntity>(__db) {
            @Override
            public String c() {
                // INSERT OR IGNORE leaves an existing row with the same key untouched, so calling
                // insert again for a row that is already there changes nothing and reports no
                // error.
                return "INSERT OR IGNORE INTO `device` (`id`,`device_id`,`receive_notifications`,`phone_uuid`,`sku`,`fcm_token`,`sync_server`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void e(final e_2 stmt, final DeviceEntity value) {
                stmt.g0(1, value.id);
                stmt.g0(2, value.deviceId);
                // Booleans are stored as 1 or 0, and the readers turn any nonzero value back into
                // true.
                final int _tmp = value.receiveNotifications ? 1 : 0;
                stmt.g0(3, _tmp);
                // Nullable text columns are bound as SQL NULL rather than as the string "null", so
                // a null field reads back as null.
                if (value.phoneUuid == null) {
                    stmt.F(4);
                } else {
                    stmt.v(4, value.phoneUuid);
                }
                if (value.sku == null) {
                    stmt.F(5);
                } else {
                    stmt.v(5, value.sku);
                }
                if (value.fcmToken == null) {
                    stmt.F(6);
                } else {
                    stmt.v(6, value.fcmToken);
                }
                final int _tmp_1 = value.syncServer ? 1 : 0;
                stmt.g0(7, _tmp_1);
            }
        };
        this.__preparedStmtOfUpdateFcmToken = new j0_2(__db) {
            @Override
            public String c() {
                // Setting a new token also sets sync_server to 1 in the same statement, so the
                // flag cannot disagree with the token that was just written.
                final String _query = "UPDATE device SET fcm_token = ?, sync_server = 1 WHERE id  = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDeviceIdAndNotifications = new j0_2(__db) {
            @Override
            public String c() {
                // This update sets sync_server back to 0 in the same statement, so changing the
                // device id or the notification setting always clears the flag that updateFcmToken
                // sets.
                final String _query = "UPDATE device SET device_id = ?, receive_notifications = ?, sync_server = 0 WHERE id = ?";
                return _query;
            }
        };
        // created and discarded
        new AtomicBoolean(false);
        // Nothing keeps this object, so it has no effect on the statements around it.
        new AtomicBoolean(false);
        this.__preparedStmtOfUpdatePhoneAndSku = new j0_2(__db) {
            @Override
            public String c() {
                // Unlike the other two updates, this one leaves sync_server as it is.
                final String _query = "UPDATE device SET phone_uuid = ?, sku = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public Object insert(final DeviceEntity entity,
            final d_2<? super l_2> $completion) {
        return k_2.c(__db, true, new Callable<l_2>() {
            @Override
            public l_2 call() throws Exception {
                // The insert runs inside a transaction, and h() in the finally block closes it on
                // every path. If the insert throws, l() is skipped.
                __db.a();
                __db.g();
                try {
                    __insertionAdapterOfDeviceEntity.g(entity);
                    __db.l();
                    return l_2.a;
                } finally {
                    __db.h();
                }
            }
        }, $completion);
    }

    /**
     * This runs the update on the calling thread with no completion argument, unlike the other
     * writes in this class, which go through k_2.c.
     */
    @Override
    public void updateFcmToken(final String token, final long deviceId) {
        // Parameters are bound before the transaction opens. The token is bound with v() and no
        // null check, unlike the nullable columns in the other updates.
        __db.b();
        final e_2 _stmt = __preparedStmtOfUpdateFcmToken.a();
        int _argIndex = 1;
        _stmt.v(_argIndex, token);
        _argIndex = 2;
        _stmt.g0(_argIndex, deviceId);
        __db.a();
        __db.g();
        try {
            _stmt.B();
            // l() runs only after B() returns, so if the update throws, the finally block reaches
            // h() without l() having been called.
            __db.l();
        } finally {
            __db.h();
            // hand the shared statement back for reuse
            if (_stmt == __preparedStmtOfUpdateFcmToken.c) {
                __preparedStmtOfUpdateFcmToken.a.set(false);
            }
        }
    }

    /**
     * A null phoneUuid or sku writes SQL NULL into that column instead of leaving the stored value
     * unchanged.
     */
    @Override
    public Object updatePhoneAndSku(final String phoneUuid, final String sku, final long deviceId,
            final d_2<? super l_2> $completion) {
        return k_2.c(__db, true, new Callable<l_2>() {
            @Override
            public l_2 call() throws Exception {
                final e_2 _stmt = __preparedStmtOfUpdatePhoneAndSku.a();
                int _argIndex = 1;
                if (phoneUuid == null) {
                    _stmt.F(_argIndex);
                } else {
                    _stmt.v(_argIndex, phoneUuid);
                }
                _argIndex = 2;
                if (sku == null) {
                    _stmt.F(_argIndex);
                } else {
                    _stmt.v(_argIndex, sku);
                }
                _argIndex = 3;
                _stmt.g0(_argIndex, deviceId);
                __db.a();
                __db.g();
                try {
                    _stmt.B();
                    __db.l();
                    return l_2.a;
                } finally {
                    __db.h();
                    if (_stmt == __preparedStmtOfUpdatePhoneAndSku.c) {
                        __preparedStmtOfUpdatePhoneAndSku.a.set(false);
                    }
                }
            }
        }, $completion);
    }

    @Override
    public Object getDevice(final d_2<? super DeviceEntity> $completion) {
        // The id is fixed at 1, so this reads only the row with that id. It returns null when that
        // row is missing.
        final String _sql = "SELECT * FROM device WHERE id = 1";
        final g0_2 _statement = g0_2.a(_sql, 0);
        // Each call gets its own cancellation signal, which is handed to k_2.b together with the
        // query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return k_2.b(__db, false, _cancellationSignal, new
                Callable<DeviceEntity>() {
            @Override
            public DeviceEntity call() throws Exception {
                final Cursor _cursor = d1.c_2.b(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name, so the order of columns in the table
                    // does not matter to the reads below.
                    final int _cursorIndexOfId = d1.b_2.b(_cursor, "id");
                    final int _cursorIndexOfDeviceId = d1.b_2.b(_cursor, "device_id");
                    final int _cursorIndexOfReceiveNotifications = d1.b_2.b(_cursor, "receive_notifications");
                    final int _cursorIndexOfPhoneUuid = d1.b_2.b(_cursor, "phone_uuid");
                    final int _cursorIndexOfSku = d1.b_2.b(_cursor, "sku");
                    final int _cursorIndexOfFcmToken = d1.b_2.b(_cursor, "fcm_token");
                    final int _cursorIndexOfSyncServer = d1.b_2.b(_cursor, "sync_server");
                    final DeviceEntity _result;
                    // moveToFirst returns false on an empty result, and that case becomes a null
                    // result rather than an exception.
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
                    _cursor.close();
                    // The statement serves only this one query, so it is released here together
                    // with the cursor.
                    _statement.o();
                }
            }
        }, $completion);
    }

    @Override
    public nm.c_2<DeviceEntity> observeById(final long id) {
        final String _sql = "SELECT * FROM device WHERE id = ?";
        final g0_2 _statement = g0_2.a(_sql, 1);
        int _argIndex = 1;
        _statement.g0(_argIndex, id);
        // The query is tied to the "device" table name, so the Callable may run more than once.
        // For that reason the statement is released in finalize() and not after each run.
        return k_2.a(__db, false, new String[] {"device"}, new
                Callable<DeviceEntity>() {
            @Override
            public DeviceEntity call() throws Exception {
                final Cursor _cursor = d1.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = d1.b_2.b(_cursor, "id");
                    final int _cursorIndexOfDeviceId = d1.b_2.b(_cursor, "device_id");
                    final int _cursorIndexOfReceiveNotifications = d1.b_2.b(_cursor, "receive_notifications");
                    final int _cursorIndexOfPhoneUuid = d1.b_2.b(_cursor, "phone_uuid");
                    final int _cursorIndexOfSku = d1.b_2.b(_cursor, "sku");
                    final int _cursorIndexOfFcmToken = d1.b_2.b(_cursor, "fcm_token");
                    final int _cursorIndexOfSyncServer = d1.b_2.b(_cursor, "sync_server");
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
                    _cursor.close();
                }
            }

            // The statement is released only when this Callable is finalized, because every re-run
            // reuses the same bound id.
            @Override
            public void finalize() {
                _statement.o();
            }
        });
    }

    @Override
    public Object updateDeviceIdAndNotifications(final Long newDeviceId,
            final Boolean receiveNotifications, final long id,
            final d_2<? super l_2> $completion) {
        return k_2.c(__db, true, new Callable<l_2>() {
            @Override
            public l_2 call() throws Exception {
                final e_2 _stmt = __preparedStmtOfUpdateDeviceIdAndNotifications.a();
                int _argIndex = 1;
                // A null newDeviceId writes SQL NULL, and a null receiveNotifications also becomes
                // NULL rather than 0. Either way sync_server is still reset to 0.
                if (newDeviceId == null) {
                    _stmt.F(_argIndex);
                } else {
                    _stmt.g0(_argIndex, newDeviceId);
                }
                _argIndex = 2;
                final Integer _tmp;
                if (receiveNotifications == null) {
                    _tmp = null;
                } else {
                    _tmp = receiveNotifications ? 1 : 0;
                }
                if (_tmp == null) {
                    _stmt.F(_argIndex);
                } else {
                    _stmt.g0(_argIndex, _tmp);
                }
                _argIndex = 3;
                _stmt.g0(_argIndex, id);
                __db.a();
                __db.g();
                try {
                    _stmt.B();
                    __db.l();
                    return l_2.a;
                } finally {
                    __db.h();
                    if (_stmt == __preparedStmtOfUpdateDeviceIdAndNotifications.c) {
                        __preparedStmtOfUpdateDeviceIdAndNotifications.a.set(false);
                    }
                }
            }
        }, $completion);
    }
}
