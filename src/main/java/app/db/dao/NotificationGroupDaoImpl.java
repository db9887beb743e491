package app.db.dao;

import mappers.b0_2;
import mappers.g0_2;
import mappers.j0_2;
import mappers.k_2;
import mappers.o_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import e1.e_2;
import entities.NotificationGroupEntity;
import kj.l_2;
import oj.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class NotificationGroupDaoImpl implements NotificationGroupDao {
    public final b0_2 __db;

    public final o_2<NotificationGroupEntity> __insertionAdapterOfNotificationGroupEntity;

    public final j0_2 __preparedStmtOfCheck;

    public final j0_2 __preparedStmtOfUncheck;

    public final j0_2 __preparedStmtOfDeleteAll;

    public NotificationGroupDaoImpl(final b0_2 __db) {
        this.__db = __db;
        // created and discarded
        new AtomicBoolean(false);
        this.__insertionAdapterOfNotificationGroupEntity = new o_2<NotificationGroupEntity>(__db) {
            @Override
            public String c() {
                // INSERT OR IGNORE skips rows whose key already exists, so existing groups keep
                // their current isChecked value.
                return "INSERT OR IGNORE INTO `NotificationGroupEntity` (`id`,`name`,`isChecked`,`org_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void e(final e_2 stmt, final NotificationGroupEntity value) {
                stmt.g0(1, value.id);
                if (value.name == null) {
                    stmt.F(2);
                } else {
                    stmt.v(2, value.name);
                }
                final int _tmp = value.isChecked ? 1 : 0;
                stmt.g0(3, _tmp);
                stmt.g0(4, value.orgId);
            }
        };
        // Nothing keeps this object, so creating it has no effect.
        new AtomicBoolean(false);
        this.__preparedStmtOfCheck = new j0_2(__db) {
            @Override
            public String c() {
                final String _query = "UPDATE NotificationGroupEntity SET isChecked = 1 WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUncheck = new j0_2(__db) {
            @Override
            public String c() {
                final String _query = "UPDATE NotificationGroupEntity SET isChecked = 0 WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new j0_2(__db) {
            @Override
            public String c() {
                // There is no WHERE clause, so this deletes every group row.
                final String _query = "DELETE FROM NotificationGroupEntity";
                return _query;
            }
        };
    }

    @Override
    public Object insertAll(final List<? extends NotificationGroupEntity> entities,
            final d_2<? super List<Long>> $completion) {
        return k_2.c(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.a();
                __db.g();
                try {
                    // All rows are inserted inside one transaction, and the result comes from i().
                    // Because of OR IGNORE, a row that was skipped still has an entry in the
                    // returned list.
                    final List<Long> _result = __insertionAdapterOfNotificationGroupEntity.i(entities);
                    __db.l();
                    return _result;
                } finally {
                    __db.h();
                }
            }
        }, $completion);
    }

    @Override
    public Object uncheck(final long id, final d_2<? super l_2> $completion) {
        return k_2.c(__db, true, new Callable<l_2>() {
            @Override
            public l_2 call() throws Exception {
                final e_2 _stmt = __preparedStmtOfUncheck.a();
                int _argIndex = 1;
                _stmt.g0(_argIndex, id);
                __db.a();
                __db.g();
                try {
                    _stmt.B();
                    __db.l();
                    return l_2.a;
                } finally {
                    __db.h();
                    // hand the shared statement back for reuse
                    if (_stmt == __preparedStmtOfUncheck.c) {
                        __preparedStmtOfUncheck.a.set(false);
                    }
                }
            }
        }, $completion);
    }

    @Override
    public nm.c_2<List<NotificationGroupEntity>> observeAll() {
        final String _sql = "SELECT * FROM NotificationGroupEntity";
        final g0_2 _statement = g0_2.a(_sql, 0);
        // The observed query is tied to "NotificationGroupEntity" and may run more than once, so
        // the statement is released in finalize() and not after each run.
        return k_2.a(__db, false, new String[] {"NotificationGroupEntity"}, new
                Callable<List<NotificationGroupEntity>>() {
            @Override
            public List<NotificationGroupEntity> call() throws Exception {
                final Cursor _cursor = d1.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = d1.b_2.b(_cursor, "id");
                    final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
                    final int _cursorIndexOfChecked = d1.b_2.b(_cursor, "isChecked");
                    final int _cursorIndexOfOrgId = d1.b_2.b(_cursor, "org_id");
                    // The list capacity is set to the row count. An empty table gives an empty
                    // list, never null.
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
                        // Any nonzero isChecked value reads as true, which matches the 1 and 0
                        // written by check and uncheck.
                        _item = new NotificationGroupEntity(_tmpId,_tmpName,_tmpChecked,_tmpOrgId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.o();
            }
        });
    }

    @Override
    public Object deleteAll(final d_2<? super l_2> $completion) {
        return k_2.c(__db, true, new Callable<l_2>() {
            @Override
            public l_2 call() throws Exception {
                final e_2 _stmt = __preparedStmtOfDeleteAll.a();
                __db.a();
                __db.g();
                final l_2 _result;
                try {
                    _stmt.B();
                    __db.l();
                    _result = l_2.a;
                } catch (Throwable e) {
                    __db.h();
                    __preparedStmtOfDeleteAll.d(_stmt);
                    throw e;
                }
                // The success path closes the transaction here and then releases the shared
                // statement, in the same order the other methods use in their finally blocks.
                __db.h();
                if (_stmt == __preparedStmtOfDeleteAll.c) {
                    __preparedStmtOfDeleteAll.a.set(false);
                }
                return _result;
            }
        }, $completion);
    }

    @Override
    public Object getById(final long id,
            final d_2<? super NotificationGroupEntity> $completion) {
        final String _sql = "SELECT * FROM NotificationGroupEntity WHERE id = ?";
        final g0_2 _statement = g0_2.a(_sql, 1);
        int _argIndex = 1;
        _statement.g0(_argIndex, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return k_2.b(__db, false, _cancellationSignal, new
                Callable<NotificationGroupEntity>() {
            @Override
            public NotificationGroupEntity call() throws Exception {
                final Cursor _cursor = d1.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = d1.b_2.b(_cursor, "id");
                    final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
                    final int _cursorIndexOfChecked = d1.b_2.b(_cursor, "isChecked");
                    final int _cursorIndexOfOrgId = d1.b_2.b(_cursor, "org_id");
                    final NotificationGroupEntity _result;
                    // Only the first row is read. A missing id gives null.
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
                    // The statement is used for a single query, so it is released together with
                    // the cursor.
                    _statement.o();
                }
            }
        }, $completion);
    }

    @Override
    public Object check(final long id, final d_2<? super l_2> $completion) {
        return k_2.c(__db, true, new Callable<l_2>() {
            @Override
            public l_2 call() throws Exception {
                // Marking an id that does not exist updates zero rows and raises no error, and the
                // same holds for uncheck.
                final e_2 _stmt = __preparedStmtOfCheck.a();
                int _argIndex = 1;
                _stmt.g0(_argIndex, id);
                __db.a();
                __db.g();
                try {
                    _stmt.B();
                    __db.l();
                    return l_2.a;
                } finally {
                    __db.h();
                    if (_stmt == __preparedStmtOfCheck.c) {
                        __preparedStmtOfCheck.a.set(false);
                    }
                }
            }
        }, $completion);
    }

    @Override
    public Object getAll(final d_2<? super List<NotificationGroupEntity>> $completion) {
        // This is a one-time read. Unlike observeAll, it runs once and releases its statement
        // straight away.
        final String _sql = "SELECT * FROM NotificationGroupEntity";
        final g0_2 _statement = g0_2.a(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return k_2.b(__db, false, _cancellationSignal, new
                Callable<List<NotificationGroupEntity>>() {
            @Override
            public List<NotificationGroupEntity> call() throws Exception {
                final Cursor _cursor = d1.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = d1.b_2.b(_cursor, "id");
                    final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
                    final int _cursorIndexOfChecked = d1.b_2.b(_cursor, "isChecked");
                    final int _cursorIndexOfOrgId = d1.b_2.b(_cursor, "org_id");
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
                    _statement.o();
                }
            }
        }, $completion);
    }
}
