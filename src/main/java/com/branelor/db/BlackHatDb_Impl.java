/*
 * Implements the BlackHatDb Room database over five tables: NotificationGroupEntity, schools,
 * section, filters and device. createOpenHelper wraps a RoomOpenHelper delegate at schema version
 * 4 that creates and drops the tables and validates the on-disk schema table by table. On each
 * open the delegate stores the connection, turns on foreign keys and starts invalidation tracking.
 * The three DAO getters build their implementations lazily, once per database instance, through
 * double-checked locking on volatile fields. createInvalidationTracker names the same five tables
 * so that changes to them can be observed.
 */
package com.branelor.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import app.db.dao.DeviceDao;
import app.db.dao.DeviceDaoImpl;
import app.db.dao.NotificationGroupDao;
import app.db.dao.NotificationGroupDaoImpl;
import app.db.dao.SchoolDaoImpl;
import dao.SectionDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class BlackHatDb_Impl extends BlackHatDb {
    /**
     * Each DAO field stays null until its getter first runs. Being volatile, the write made inside
     * the synchronized block is visible to the unsynchronized fast-path read.
     */
    public volatile DeviceDao _deviceDao;
    public volatile NotificationGroupDao _notificationGroupDao;
    public volatile SectionDao _sectionDao;

    // Tracks changes to every table of this database
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean that no shadow tables and no views are tracked. The listed names
        // have to match the tables created below, or writes to an unlisted table go unobserved.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "NotificationGroupEntity", "schools", "section", "filters", "device");
    }

    // Builds the open helper that creates, opens and validates the schema
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The Delegate argument 4 is the schema version. Of the two strings after the delegate,
        // the first is the identity hash that createAllTables also writes into room_master_table,
        // and the second is a legacy hash also accepted when an existing file is checked.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            // Creates every table and the identity hash record
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `NotificationGroupEntity` (`id` INTEGER NOT NULL, `name` TEXT, `isChecked` INTEGER NOT NULL, `org_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `schools` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `organization_alias` TEXT NOT NULL, `token` TEXT NOT NULL, `is_checked` INTEGER NOT NULL, `is_home_feed_enabled` INTEGER NOT NULL, `is_combined_feed_enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Deleting a school cascades to its sections, and deleting a section cascades to
                // its filters, but only while foreign keys are enabled on the connection, which
                // onOpen does.
                database.execSQL("CREATE TABLE IF NOT EXISTS `section` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconName` TEXT NOT NULL, `links` TEXT NOT NULL, `type` INTEGER NOT NULL, `features` TEXT NOT NULL, `schoolId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`schoolId`) REFERENCES `schools`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // onValidateSchema expects index_section_id and index_filters_id to exist, so
                // dropping either CREATE INDEX here makes validation fail.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_section_id` ON `section` (`id`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`sectionId`) REFERENCES `section`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_filters_id` ON `filters` (`id`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `device` (`id` INTEGER NOT NULL, `device_id` INTEGER NOT NULL, `receive_notifications` INTEGER NOT NULL, `phone_uuid` TEXT, `sku` TEXT, `fcm_token` TEXT NOT NULL, `sync_server` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity_hash written in row id 42 must equal the first hash given to
                // RoomOpenHelper. If these schema statements change, the hash strings and the
                // Delegate version have to change with them.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6a14a47e48701481ce0433fba657e2e')");
            }

            // Drops every table
            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                // Tables are dropped in the listed order, and IF EXISTS lets each drop succeed
                // even when the table was never created.
                database.execSQL("DROP TABLE IF EXISTS `NotificationGroupEntity`");
                database.execSQL("DROP TABLE IF EXISTS `schools`");
                database.execSQL("DROP TABLE IF EXISTS `section`");
                database.execSQL("DROP TABLE IF EXISTS `filters`");
                database.execSQL("DROP TABLE IF EXISTS `device`");
                List<? extends RoomDatabase.Callback> callbacks = BlackHatDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(BlackHatDb_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                List<? extends RoomDatabase.Callback> callbacks = BlackHatDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(BlackHatDb_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            // Keeps the opened database, enables foreign keys and notifies the callbacks
            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // The connection is stored first, so the tracker setup and the onOpen callbacks
                // below run against an instance that already holds it.
                BlackHatDb_Impl.this.mDatabase = database;
                database.execSQL("PRAGMA foreign_keys = ON");
                BlackHatDb_Impl.this.internalInitInvalidationTracker(database);
                List<? extends RoomDatabase.Callback> callbacks = BlackHatDb_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Each registered callback receives the database only after foreign keys
                        // and invalidation tracking are set up.
                        BlackHatDb_Impl.this.mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Runs before migration steps. None of the five tables declared here is an FTS
                // table.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }

            // Compares each table against the expected schema
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Each TableInfo.Column gives the name, type affinity, not-null flag, primary key
                // position (1 for id, 0 otherwise), default value (none) and created-from flag.
                // For example, name here is TEXT with notNull false because its CREATE statement
                // allows NULL.
                HashMap notificationGroupColumns = new HashMap(4);
                notificationGroupColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                notificationGroupColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                notificationGroupColumns.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, 1));
                notificationGroupColumns.put("org_id", new TableInfo.Column("org_id", "INTEGER", true, 0, null, 1));
                TableInfo notificationGroupTable = new TableInfo("NotificationGroupEntity", notificationGroupColumns, new HashSet(0), new HashSet(0));
                // TableInfo.read inspects the live table, and equals compares columns, foreign
                // keys and indices, so any drift from createAllTables is reported with both the
                // expected and the found descriptions.
                TableInfo notificationGroupFound = TableInfo.read(database, "NotificationGroupEntity");
                if (!notificationGroupTable.equals(notificationGroupFound)) {
                    // Validation stops at the first table that does not match, so the tables after
                    // it are not checked.
                    return new RoomOpenHelper.ValidationResult(false, "NotificationGroupEntity(com.branelor.db.model.NotificationGroupEntity).\n Expected:\n" + notificationGroupTable + "\n Found:\n" + notificationGroupFound);
                }
                HashMap schoolColumns = new HashMap(7);
                schoolColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                schoolColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                schoolColumns.put("organization_alias", new TableInfo.Column("organization_alias", "TEXT", true, 0, null, 1));
                schoolColumns.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
                schoolColumns.put("is_checked", new TableInfo.Column("is_checked", "INTEGER", true, 0, null, 1));
                schoolColumns.put("is_home_feed_enabled", new TableInfo.Column("is_home_feed_enabled", "INTEGER", true, 0, null, 1));
                schoolColumns.put("is_combined_feed_enabled", new TableInfo.Column("is_combined_feed_enabled", "INTEGER", true, 0, null, 1));
                TableInfo schoolTable = new TableInfo("schools", schoolColumns, new HashSet(0), new HashSet(0));
                TableInfo schoolFound = TableInfo.read(database, "schools");
                if (!schoolTable.equals(schoolFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "schools(com.branelor.db.model.SchoolEntity).\n Expected:\n" + schoolTable + "\n Found:\n" + schoolFound);
                }
                HashMap sectionColumns = new HashMap(8);
                sectionColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                sectionColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                sectionColumns.put("iconName", new TableInfo.Column("iconName", "TEXT", true, 0, null, 1));
                sectionColumns.put("links", new TableInfo.Column("links", "TEXT", true, 0, null, 1));
                sectionColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                sectionColumns.put("features", new TableInfo.Column("features", "TEXT", true, 0, null, 1));
                sectionColumns.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 0, null, 1));
                sectionColumns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                HashSet sectionForeignKeys = new HashSet(1);
                // The ForeignKey arguments are the referenced table, the on-delete action, the
                // on-update action, the child columns and the parent columns, mirroring the
                // REFERENCES clause of the section table.
                sectionForeignKeys.add(new TableInfo.ForeignKey("schools", "CASCADE", "NO ACTION", Arrays.asList("schoolId"), Arrays.asList("id")));
                HashSet sectionIndices = new HashSet(1);
                // false marks the index as not unique, matching the CREATE INDEX statement without
                // UNIQUE.
                sectionIndices.add(new TableInfo.Index("index_section_id", false, Arrays.asList("id")));
                TableInfo sectionTable = new TableInfo("section", sectionColumns, sectionForeignKeys, sectionIndices);
                TableInfo sectionFound = TableInfo.read(database, "section");
                if (!sectionTable.equals(sectionFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "section(com.branelor.db.model.SectionEntity).\n Expected:\n" + sectionTable + "\n Found:\n" + sectionFound);
                }
                HashMap filterColumns = new HashMap(4);
                filterColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                filterColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                filterColumns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                filterColumns.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 0, null, 1));
                HashSet filterForeignKeys = new HashSet(1);
                // Mirrors the filters REFERENCES clause: sectionId points at section.id, with
                // CASCADE on delete.
                filterForeignKeys.add(new TableInfo.ForeignKey("section", "CASCADE", "NO ACTION", Arrays.asList("sectionId"), Arrays.asList("id")));
                HashSet filterIndices = new HashSet(1);
                filterIndices.add(new TableInfo.Index("index_filters_id", false, Arrays.asList("id")));
                TableInfo filterTable = new TableInfo("filters", filterColumns, filterForeignKeys, filterIndices);
                TableInfo filterFound = TableInfo.read(database, "filters");
                if (!filterTable.equals(filterFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "filters(com.branelor.db.model.FilterEntity).\n Expected:\n" + filterTable + "\n Found:\n" + filterFound);
                }
                HashMap deviceColumns = new HashMap(7);
                deviceColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                deviceColumns.put("device_id", new TableInfo.Column("device_id", "INTEGER", true, 0, null, 1));
                deviceColumns.put("receive_notifications", new TableInfo.Column("receive_notifications", "INTEGER", true, 0, null, 1));
                // phone_uuid and sku are the only nullable device columns, matching their TEXT
                // declarations without NOT NULL.
                deviceColumns.put("phone_uuid", new TableInfo.Column("phone_uuid", "TEXT", false, 0, null, 1));
                deviceColumns.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, 1));
                deviceColumns.put("fcm_token", new TableInfo.Column("fcm_token", "TEXT", true, 0, null, 1));
                deviceColumns.put("sync_server", new TableInfo.Column("sync_server", "INTEGER", true, 0, null, 1));
                TableInfo deviceTable = new TableInfo("device", deviceColumns, new HashSet(0), new HashSet(0));
                TableInfo deviceFound = TableInfo.read(database, "device");
                // Reaching this point means the four earlier tables matched, so a match on device
                // is the overall success, and a mismatch returns its own failure description.
                if (deviceTable.equals(deviceFound)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "device(com.branelor.db.model.NotificationDeviceEntity).\n Expected:\n" + deviceTable + "\n Found:\n" + deviceFound);
            }
        }, "b6a14a47e48701481ce0433fba657e2e", "d3e8084f2cb298649474518d7e8425bc");
        // The delegate is built first and the context is checked afterwards, so a missing context
        // fails before the helper factory is called.
        Context context = configuration.context;
        String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The factory taken from the configuration builds the actual helper with the
        // RoomOpenHelper as its callback, so creation, migration and validation all go through the
        // delegate above.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelperCallback, false, false);
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override // com.branelor.db.BlackHatDb
    public NotificationGroupDao notificationGroupDao() {
        NotificationGroupDao notificationGroupDao;
        // Once the DAO exists, it is returned without locking. The null check repeats inside the
        // lock so that two threads racing here still create only one instance.
        if (this._notificationGroupDao != null) {
            return this._notificationGroupDao;
        }
        synchronized (this) {
            if (this._notificationGroupDao == null) {
                this._notificationGroupDao = new NotificationGroupDaoImpl(this);
            }
            notificationGroupDao = this._notificationGroupDao;
        }
        return notificationGroupDao;
    }

    @Override // com.branelor.db.BlackHatDb
    public SectionDao sectionDao() {
        SectionDao sectionDao;
        // Uses the same lazy pattern as notificationGroupDao, and the field keeps whatever
        // instance is constructed on the first call.
        if (this._sectionDao != null) {
            return this._sectionDao;
        }
        synchronized (this) {
            if (this._sectionDao == null) {
                this._sectionDao = new SchoolDaoImpl(this);
            }
            sectionDao = this._sectionDao;
        }
        return sectionDao;
    }

    @Override // com.branelor.db.BlackHatDb
    public DeviceDao deviceDao() {
        DeviceDao deviceDao;
        // Uses the same double-checked locking as the other getters, so each database instance
        // holds at most one DeviceDaoImpl.
        if (this._deviceDao != null) {
            return this._deviceDao;
        }
        synchronized (this) {
            if (this._deviceDao == null) {
                this._deviceDao = new DeviceDaoImpl(this);
            }
            deviceDao = this._deviceDao;
        }
        return deviceDao;
    }

    // None of the DAOs needs a type converter
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // A new map is built on each call, with an entry for each of the three DAO types.
        HashMap typeConverters = new HashMap();
        typeConverters.put(NotificationGroupDao.class, Collections.emptyList());
        typeConverters.put(SectionDao.class, Collections.emptyList());
        typeConverters.put(DeviceDao.class, Collections.emptyList());
        return typeConverters;
    }
}
