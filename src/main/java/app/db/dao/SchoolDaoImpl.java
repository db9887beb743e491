/*
 * Stores schools, their sections and each section's filters in a Room database and reads them back
 * as nested objects. The constructor builds insert adapters and shared update and delete
 * statements, all bound to one RoomDatabase. The suspend methods run those statements through
 * CoroutinesRoom inside transactions. Reads first query the schools, then load sections per school
 * id and filters per section id through the two __fetchRelationship methods, which fill lists held
 * in LongSparseArray maps in place. getAllSchools returns one result, while observeAllSchools
 * returns a Flow that is queried again when any of the three tables changes.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import i6.Filter;
import i6.School;
import i6.Section;
import i6.SchoolWithSections;
import i6.SchoolWithSectionsEntry;
import i6.SectionWithFilters;
import i6.SectionWithFiltersEntry;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import androidx.collection.LongSparseArray;

import dao.SectionDao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SchoolDaoImpl implements SectionDao {
    /**
     * Every adapter, statement and query in this class is bound to this database, and
     * DeleteAllSchoolsCallable reads it directly to open its transaction.
     */
    public final RoomDatabase __db;

    /**
     * The three insert adapters are built once in the constructor and shared by every call to the
     * single-row insert methods.
     */
    public final EntityInsertionAdapter<School> __insertAdapterOfSchool;

    public final EntityInsertionAdapter<Section> __insertAdapterOfSection;

    public final EntityInsertionAdapter<Filter> __insertAdapterOfFilter;

    /**
     * Each shared statement compiles its SQL once, and callers must pair acquire with release so a
     * later call can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfCheckSchool;

    public final SharedSQLiteStatement __preparedStmtOfUncheckSchool;

    /**
     * Read directly by DeleteAllSchoolsCallable, which acquires and releases it around its own
     * transaction.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllSchools;

    public SchoolDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means a school whose id already exists overwrites the stored row
        // instead of failing.
        this.__insertAdapterOfSchool = new EntityInsertionAdapter<School>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `schools` (`id`,`name`,`organization_alias`,`token`,`is_checked`,`is_home_feed_enabled`,`is_combined_feed_enabled`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, School value) {
                // Parameter indices are 1-based and follow the column order in createQuery, so
                // adding a column means updating the SQL and every index after it.
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.organizationAlias == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.organizationAlias);
                }
                if (value.token == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.token);
                }
                // SQLite has no boolean type, so each flag is stored as 1 or 0, and the read paths
                // turn any nonzero value back into true.
                final int _tmp = value.isChecked ? 1 : 0;
                stmt.bindLong(5, _tmp);
                final int _tmp_1 = value.isHomeFeedEnabled ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                final int _tmp_2 = value.isCombinedFeedEnabled ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
            }
        };
        // Sections are also written with INSERT OR REPLACE, keyed by id, and carry their owning
        // school in schoolId.
        this.__insertAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `section` (`id`,`name`,`iconName`,`links`,`type`,`features`,`schoolId`,`position`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Section value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.iconName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.iconName);
                }
                if (value.links == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.links);
                }
                // type and position are ints widened to long because bindLong is the only integer
                // binder.
                stmt.bindLong(5, (long) value.type);
                if (value.features == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.features);
                }
                stmt.bindLong(7, value.schoolId);
                stmt.bindLong(8, (long) value.position);
            }
        };
        // Filters link to their section through sectionId, which is the column
        // __fetchRelationshipFilter matches on.
        this.__insertAdapterOfFilter = new EntityInsertionAdapter<Filter>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `filters` (`id`,`name`,`position`,`sectionId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Filter value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, (long) value.position);
                stmt.bindLong(4, value.sectionId);
            }
        };
        // The single placeholder is the school id, bound at index 1 by checkSchool; uncheckSchool
        // uses the next statement the same way with 0 instead of 1.
        this.__preparedStmtOfCheckSchool = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE schools SET is_checked = 1 WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUncheckSchool = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE schools SET is_checked = 0 WHERE id = ?";
                return _query;
            }
        };
        // Takes no parameters and removes all schools; only the schools table is named, so this
        // SQL alone does not touch sections or filters.
        this.__preparedStmtOfDeleteAllSchools = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM schools";
                return _query;
            }
        };
    }

    /**
     * Updates a school's checked status to false by its ID within a transaction.
     *
     * @param id The ID of the school to uncheck.
     */
    @Override
    public Object uncheckSchool(final long id, Continuation<? super Unit> $completion) {
        // The Callable binds the id, runs the update in a transaction and returns Unit; an id that
        // matches no row changes nothing and raises no error.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire hands out the shared compiled statement, which is why the matching
                // release sits in the finally block.
                final SupportSQLiteStatement stmt = __preparedStmtOfUncheckSchool.acquire();
                int argIndex = 1;
                stmt.bindLong(argIndex, id);
                __db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran; an exception
                    // from the update skips that call and the change is rolled back.
                    __db.endTransaction();
                    __preparedStmtOfUncheckSchool.release(stmt);
                }
            }
        }, $completion);
    }

    /**
     * Loads all schools with their sections and each section's filters in one pass, returning one
     * SchoolWithSections per schools row.
     */
    @Override
    public Object getAllSchools(Continuation<? super List<SchoolWithSections>> $completion) {
        final String sql = "select * from schools";
        // The query has no bind arguments, so it is acquired with a count of 0 and released in the
        // inner finally once the single run is done.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, true, cancellationSignal, new Callable<List<SchoolWithSections>>() {
            @Override
            public List<SchoolWithSections> call() throws Exception {
                // The school query and the section and filter queries it triggers run in one
                // transaction, so all three read the same committed data.
                __db.beginTransaction();
                try {
                    // getColumnIndexOrThrow below fails fast if the schools table lacks any
                    // expected column.
                    final Cursor cursor = DBUtil.query(__db, query, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        final int _cursorIndexOfOrganizationAlias = CursorUtil.getColumnIndexOrThrow(cursor, "organization_alias");
                        final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(cursor, "token");
                        final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "is_checked");
                        final int _cursorIndexOfIsHomeFeedEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "is_home_feed_enabled");
                        final int _cursorIndexOfIsCombinedFeedEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "is_combined_feed_enabled");
                        // Maps each school id to the list its sections will be added to; the
                        // initial capacity of 10 only sizes the array.
                        final LongSparseArray<ArrayList<SectionWithFilters>> _collectionSections = new LongSparseArray<ArrayList<SectionWithFilters>>(10);
                        // First pass only collects keys: each school id gets an empty list, and a
                        // repeated id reuses the list already stored.
                        while (cursor.moveToNext()) {
                            final long _tmpKey = cursor.getLong(_cursorIndexOfId);
                            ArrayList<SectionWithFilters> __insertResult = _collectionSections.get(_tmpKey);
                            if (__insertResult == null) {
                                __insertResult = new ArrayList<SectionWithFilters>();
                                _collectionSections.put(_tmpKey, __insertResult);
                            }
                        }
                        // Moving to -1, before the first row, lets the second loop's first
                        // moveToNext land on row 0 again.
                        cursor.moveToPosition(-1);
                        // Fills the lists in _collectionSections in place, so the second pass only
                        // has to look them up by id.
                        __fetchRelationshipSectionWithFilters(_collectionSections);
                        // Sized to the row count because exactly one item is added per row.
                        final List<SchoolWithSections> _result = new ArrayList<SchoolWithSections>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final School _tmpSchool;
                            // A School is built unless every column in the row is null; a row with
                            // some null columns still yields a School with those string fields
                            // null.
                            if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfOrganizationAlias) && cursor.isNull(_cursorIndexOfToken) && cursor.isNull(_cursorIndexOfIsChecked) && cursor.isNull(_cursorIndexOfIsHomeFeedEnabled) && cursor.isNull(_cursorIndexOfIsCombinedFeedEnabled))) {
                                final long _tmpId = cursor.getLong(_cursorIndexOfId);
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpOrganizationAlias;
                                if (cursor.isNull(_cursorIndexOfOrganizationAlias)) {
                                    _tmpOrganizationAlias = null;
                                } else {
                                    _tmpOrganizationAlias = cursor.getString(_cursorIndexOfOrganizationAlias);
                                }
                                final String _tmpToken;
                                if (cursor.isNull(_cursorIndexOfToken)) {
                                    _tmpToken = null;
                                } else {
                                    _tmpToken = cursor.getString(_cursorIndexOfToken);
                                }
                                final boolean _tmpIsChecked;
                                final int _tmp;
                                _tmp = cursor.getInt(_cursorIndexOfIsChecked);
                                // Stored 1 or 0 by the insert adapter, so any nonzero value reads
                                // as true.
                                _tmpIsChecked = _tmp != 0;
                                final boolean _tmpIsHomeFeedEnabled;
                                final int _tmp_1;
                                _tmp_1 = cursor.getInt(_cursorIndexOfIsHomeFeedEnabled);
                                _tmpIsHomeFeedEnabled = _tmp_1 != 0;
                                final boolean _tmpIsCombinedFeedEnabled;
                                final int _tmp_2;
                                _tmp_2 = cursor.getInt(_cursorIndexOfIsCombinedFeedEnabled);
                                _tmpIsCombinedFeedEnabled = _tmp_2 != 0;
                                _tmpSchool = new School(_tmpId,_tmpName,_tmpOrganizationAlias,_tmpToken,_tmpIsChecked,_tmpIsHomeFeedEnabled,_tmpIsCombinedFeedEnabled);
                            } else  {
                                _tmpSchool = null;
                            }
                            // The id is read again so the lookup matches the key the first pass
                            // stored for this row.
                            final long _tmpKey_1;
                            _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
                            ArrayList<SectionWithFilters> _tmpSections;
                            _tmpSections = _collectionSections.get(_tmpKey_1);
                            // Normally every id got a list in the first pass; this fallback keeps
                            // the sections list non-null if the lookup still misses.
                            if (_tmpSections == null) {
                                _tmpSections = new ArrayList<SectionWithFilters>();
                            }
                            final SchoolWithSections _item;
                            _item = new SchoolWithSections(_tmpSchool,_tmpSections);
                            _result.add(_item);
                        }
                        // Marks the read transaction successful only after all rows are mapped, so
                        // an exception during mapping ends it without commit.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        cursor.close();
                        // The cursor is closed before the query returns to the pool, and both
                        // happen even when mapping throws.
                        query.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts or replaces one school in a transaction and returns the row id reported by
     * insertAndReturnId.
     */
    @Override
    public Object insertSchool(final School school, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Binding goes through __insertAdapterOfSchool, whose INSERT OR REPLACE
                    // overwrites an existing school with the same id.
                    final Long _result = __insertAdapterOfSchool.insertAndReturnId(school);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow of the same nested list as getAllSchools; it runs the query when collected
     * and again after writes to schools, section or filters.
     */
    @Override
    public Flow<List<SchoolWithSections>> observeAllSchools() {
        final String sql = "select * from schools";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        // All three tables are listed because a change to a section or filter alters the nested
        // result even when schools is untouched.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"filters","section","schools"}, new Callable<List<SchoolWithSections>>() {
            @Override
            public List<SchoolWithSections> call() throws Exception {
                // Unlike getAllSchools this read opens no transaction of its own, so the schools,
                // section and filter queries run as separate reads.
                final Cursor cursor = DBUtil.query(__db, query, true, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int _cursorIndexOfOrganizationAlias = CursorUtil.getColumnIndexOrThrow(cursor, "organization_alias");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(cursor, "token");
                    final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "is_checked");
                    final int _cursorIndexOfIsHomeFeedEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "is_home_feed_enabled");
                    final int _cursorIndexOfIsCombinedFeedEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "is_combined_feed_enabled");
                    final LongSparseArray<ArrayList<SectionWithFilters>> _collectionSections = new LongSparseArray<ArrayList<SectionWithFilters>>(10);
                    while (cursor.moveToNext()) {
                        final long _tmpKey = cursor.getLong(_cursorIndexOfId);
                        ArrayList<SectionWithFilters> __insertCollAndReturnResult = _collectionSections.get(_tmpKey);
                        if (__insertCollAndReturnResult == null) {
                            __insertCollAndReturnResult = new ArrayList<SectionWithFilters>();
                            _collectionSections.put(_tmpKey, __insertCollAndReturnResult);
                        }
                    }
                    cursor.moveToPosition(-1);
                    __fetchRelationshipSectionWithFilters(_collectionSections);
                    final List<SchoolWithSections> _result = new ArrayList<SchoolWithSections>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final School _tmpSchool;
                        if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfOrganizationAlias) && cursor.isNull(_cursorIndexOfToken) && cursor.isNull(_cursorIndexOfIsChecked) && cursor.isNull(_cursorIndexOfIsHomeFeedEnabled) && cursor.isNull(_cursorIndexOfIsCombinedFeedEnabled))) {
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final String _tmpName;
                            if (cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(_cursorIndexOfName);
                            }
                            final String _tmpOrganizationAlias;
                            if (cursor.isNull(_cursorIndexOfOrganizationAlias)) {
                                _tmpOrganizationAlias = null;
                            } else {
                                _tmpOrganizationAlias = cursor.getString(_cursorIndexOfOrganizationAlias);
                            }
                            final String _tmpToken;
                            if (cursor.isNull(_cursorIndexOfToken)) {
                                _tmpToken = null;
                            } else {
                                _tmpToken = cursor.getString(_cursorIndexOfToken);
                            }
                            final boolean _tmpIsChecked;
                            final int _tmp;
                            _tmp = cursor.getInt(_cursorIndexOfIsChecked);
                            _tmpIsChecked = _tmp != 0;
                            final boolean _tmpIsHomeFeedEnabled;
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfIsHomeFeedEnabled);
                            _tmpIsHomeFeedEnabled = _tmp_1 != 0;
                            final boolean _tmpIsCombinedFeedEnabled;
                            final int _tmp_2;
                            _tmp_2 = cursor.getInt(_cursorIndexOfIsCombinedFeedEnabled);
                            _tmpIsCombinedFeedEnabled = _tmp_2 != 0;
                            _tmpSchool = new School(_tmpId,_tmpName,_tmpOrganizationAlias,_tmpToken,_tmpIsChecked,_tmpIsHomeFeedEnabled,_tmpIsCombinedFeedEnabled);
                        } else  {
                            _tmpSchool = null;
                        }
                        final long _tmpKey_1;
                        _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
                        ArrayList<SectionWithFilters> _tmpSections;
                        _tmpSections = _collectionSections.get(_tmpKey_1);
                        if (_tmpSections == null) {
                            _tmpSections = new ArrayList<SectionWithFilters>();
                        }
                        final SchoolWithSections _item;
                        _item = new SchoolWithSections(_tmpSchool,_tmpSections);
                        _result.add(_item);
                    }
                    // The query is not released here because the Flow may run this Callable again
                    // on the next table change.
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // The pooled query outlives every run of the Callable, so it is released only when the
            // Callable object itself is finalized.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Runs the interface's default insertSchools body with this DAO inside withTransaction, so all
     * writes that body makes through the DAO commit or roll back together.
     */
    @Override
    public Object insertSchools(final List<SchoolWithSectionsEntry> schools,
            Continuation<? super List<Long>> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super List<Long>>, Object>() {
            @Override
            public Object invoke(Continuation<? super List<Long>> p1) {
                // DefaultImpls is how Kotlin exposes an interface's default method body to Java;
                // passing this DAO routes its calls back to the methods here.
                return SchoolDao.DefaultImpls.insertSchools(SchoolDaoImpl.this, schools, p1);
            }
        }, $completion);
    }

    /**
     * Sets is_checked to 1 for the given id through the shared check statement, following the same
     * acquire, transaction and release order as uncheckSchool.
     */
    @Override
    public Object checkSchool(final long id, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfCheckSchool.acquire();
                int _argIndex = 1;
                // The id is bound before the transaction starts; the statement is not executed
                // until executeUpdateDelete inside it.
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfCheckSchool.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Inserts or replaces one section in a transaction and returns its row id.
     */
    @Override
    public Object insertSection(final Section section, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final Long _result = __insertAdapterOfSection.insertAndReturnId(section);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Same pattern as insertSchools: the default insertSections body runs with this DAO inside one
     * suspending transaction.
     */
    @Override
    public Object insertSections(final List<SectionWithFiltersEntry> sections,
            Continuation<? super List<Long>> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super List<Long>>, Object>() {
            @Override
            public Object invoke(Continuation<? super List<Long>> p1) {
                return SchoolDao.DefaultImpls.insertSections(SchoolDaoImpl.this, sections, p1);
            }
        }, $completion);
    }

    /**
     * Inserts or replaces one filter in a transaction and returns its row id.
     */
    @Override
    public Object insertFilter(final Filter filter, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final Long _result = __insertAdapterOfFilter.insertAndReturnId(filter);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Adds to each list in _map the filters whose sectionId equals that list's key; the caller
     * owns the lists and reads them after this returns.
     */
    public final void __fetchRelationshipFilter(
            final LongSparseArray<ArrayList<Filter>> _map) {
        // An empty key set would produce an IN () clause with no placeholders, so it returns
        // before building any SQL.
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of at most 999 keys.
        if (_map.size() > 999) {
            // For example 2500 keys are sent as inner maps of 999, 999 and 502; each inner map
            // shares its list objects with _map, so results land in the caller's lists.
            LongSparseArray<ArrayList<Filter>> _tmpInnerMap = new LongSparseArray<ArrayList<Filter>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full batch is queried and a fresh map started; the recursive call takes the
                // non-batched path because its map holds exactly 999 keys.
                if (_tmpIndex == 999) {
                    __fetchRelationshipFilter(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<Filter>>(999);
                    _tmpIndex = 0;
                }
            }
            // Queries the last partial batch; with a key count that is an exact multiple of 999
            // the counter is 0 here and no extra query runs.
            if (_tmpIndex > 0) {
                __fetchRelationshipFilter(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        // The IN list gets one placeholder per key, so 3 keys give IN (?,?,?).
        _stringBuilder.append("SELECT `id`,`name`,`position`,`sectionId` FROM `filters` WHERE `sectionId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound at indices 1 to n in the map's key order, matching the placeholders just
        // appended.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The third argument differs from the section query, which passes true; the result set is
        // read only once here.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sectionId");
            // If the result has no sectionId column nothing can be matched, so the method returns
            // early and the finally still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Rows whose sectionId is not a key of _map are skipped; with the IN clause each
                // returned row normally matches.
                final ArrayList<Filter> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final Filter _item_1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final int _tmpPosition;
                    _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                    final long _tmpSectionId;
                    _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
                    _item_1 = new Filter(_tmpId,_tmpName,_tmpPosition,_tmpSectionId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Adds to each list in _map the sections whose schoolId equals its key, each paired with its
     * filters, using the same batching as __fetchRelationshipFilter.
     */
    public final void __fetchRelationshipSectionWithFilters(
            final LongSparseArray<ArrayList<SectionWithFilters>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of at most 999 keys.
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<SectionWithFilters>> _tmpInnerMap = new LongSparseArray<ArrayList<SectionWithFilters>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipSectionWithFilters(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<SectionWithFilters>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipSectionWithFilters(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        // Same IN construction as for filters, matching on schoolId and naming the eight section
        // columns explicitly.
        _stringBuilder.append("SELECT `id`,`name`,`iconName`,`links`,`type`,`features`,`schoolId`,`position` FROM `section` WHERE `schoolId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // One cursor serves both passes over the sections, so it is read twice after the rewind
        // below.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "schoolId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
            final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
            final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            // Keyed by section id; the filters for each section are collected here before
            // SectionWithFilters objects are built.
            final LongSparseArray<ArrayList<Filter>> _collectionFilters = new LongSparseArray<ArrayList<Filter>>(10);
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Filter> __insertResult = _collectionFilters.get(_tmpKey);
                if (__insertResult == null) {
                    __insertResult = new ArrayList<Filter>();
                    _collectionFilters.put(_tmpKey, __insertResult);
                }
            }
            // Rewinds so the second pass starts again from the first section row after the
            // key-collection pass.
            _cursor.moveToPosition(-1);
            // The filters load after sections and before the second pass, completing the schools
            // to sections to filters nesting in three queries per batch.
            __fetchRelationshipFilter(_collectionFilters);
            while (_cursor.moveToNext()) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                // Sections are grouped by their schoolId column, while their filters are looked up
                // by the section's id column.
                final ArrayList<SectionWithFilters> _tmpRelation = _map.get(_tmpKey_1);
                if (_tmpRelation != null) {
                    final SectionWithFilters _item_1;
                    final Section _tmpSection;
                    // A Section is built unless every one of its eight columns is null; otherwise
                    // nullable strings stay null and numeric fields are read directly.
                    if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIconName) && _cursor.isNull(_cursorIndexOfLinks) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfFeatures) && _cursor.isNull(_cursorIndexOfSchoolId) && _cursor.isNull(_cursorIndexOfPosition))) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpIconName;
                        if (_cursor.isNull(_cursorIndexOfIconName)) {
                            _tmpIconName = null;
                        } else {
                            _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
                        }
                        final String _tmpLinks;
                        if (_cursor.isNull(_cursorIndexOfLinks)) {
                            _tmpLinks = null;
                        } else {
                            _tmpLinks = _cursor.getString(_cursorIndexOfLinks);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpFeatures;
                        if (_cursor.isNull(_cursorIndexOfFeatures)) {
                            _tmpFeatures = null;
                        } else {
                            _tmpFeatures = _cursor.getString(_cursorIndexOfFeatures);
                        }
                        final long _tmpSchoolId;
                        _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        _tmpSection = new Section(_tmpId,_tmpName,_tmpIconName,_tmpLinks,_tmpType,_tmpFeatures,_tmpSchoolId,_tmpPosition);
                    } else  {
                        _tmpSection = null;
                    }
                    ArrayList<Filter> _tmpFilters;
                    final long _tmpKey_1_1;
                    // The section id is read again as the filter key, matching the keys collected
                    // in the first pass.
                    _tmpKey_1_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpFilters = _collectionFilters.get(_tmpKey_1_1);
                    // Keeps the filters list non-null when no entry was found for this section id.
                    if (_tmpFilters == null) {
                        _tmpFilters = new ArrayList<Filter>();
                    }
                    _item_1 = new SectionWithFilters(_tmpSection,_tmpFilters);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
