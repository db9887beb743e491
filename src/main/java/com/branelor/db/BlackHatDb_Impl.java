package com.branelor.db;

import mappers.b0_2;
import mappers.f0_2;
import mappers.l_2;
import mappers.u_2;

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

/**
 * Database with five tables; DAOs are created on first use and then reused.
 */
public final class BlackHatDb_Impl extends BlackHatDb {
    public volatile DeviceDao _deviceDao;
    public volatile NotificationGroupDao _notificationGroupDao;
    public volatile SectionDao _sectionDao;

    // Tracks changes to every table of this database
    @Override
    public u_2 c() {
        // The tables listed here are the ones watched for invalidation; a table missing from this
        // list would not notify observers.
        return new u_2(this, new HashMap(0), new HashMap(0), "NotificationGroupEntity", "schools", "section", "filters", "device");
    }

    // Builds the open helper that creates, opens and validates the schema
    @Override
    public e1.b_2 d(l_2 configuration) {
        // The number 4 passed here is the schema version; the first hash is written into
        // room_master_table and the second is given alongside it to the helper.
        f0_2 openHelperCallback = new f0_2(configuration, new f0_2.a_2(4) {
            // Creates every table and the identity hash record
            @Override
            public void a(e1.a_2 database) {
                database.u("CREATE TABLE IF NOT EXISTS `NotificationGroupEntity` (`id` INTEGER NOT NULL, `name` TEXT, `isChecked` INTEGER NOT NULL, `org_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.u("CREATE TABLE IF NOT EXISTS `schools` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `organization_alias` TEXT NOT NULL, `token` TEXT NOT NULL, `is_checked` INTEGER NOT NULL, `is_home_feed_enabled` INTEGER NOT NULL, `is_combined_feed_enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Deleting a school cascades to its sections, and line 290 carries that on to
                // their filters, so the table order here matters: parents come first.
                database.u("CREATE TABLE IF NOT EXISTS `section` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconName` TEXT NOT NULL, `links` TEXT NOT NULL, `type` INTEGER NOT NULL, `features` TEXT NOT NULL, `schoolId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`schoolId`) REFERENCES `schools`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                database.u("CREATE INDEX IF NOT EXISTS `index_section_id` ON `section` (`id`)");
                database.u("CREATE TABLE IF NOT EXISTS `filters` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`sectionId`) REFERENCES `section`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                database.u("CREATE INDEX IF NOT EXISTS `index_filters_id` ON `filters` (`id`)");
                database.u("CREATE TABLE IF NOT EXISTS `device` (`id` INTEGER NOT NULL, `device_id` INTEGER NOT NULL, `receive_notifications` INTEGER NOT NULL, `phone_uuid` TEXT, `sku` TEXT, `fcm_token` TEXT NOT NULL, `sync_server` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash; it must stay equal to the hash passed at line
                // 422 or the stored schema will not match on open.
                database.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6a14a47e48701481ce0433fba657e2e')");
            }

            // Drops every table
            @Override
            public void b(e1.a_2 database) {
                // Children are dropped after parents; foreign-key enforcement is only switched on
                // in d, at line 329.
                database.u("DROP TABLE IF EXISTS `NotificationGroupEntity`");
                database.u("DROP TABLE IF EXISTS `schools`");
                database.u("DROP TABLE IF EXISTS `section`");
                database.u("DROP TABLE IF EXISTS `filters`");
                database.u("DROP TABLE IF EXISTS `device`");
                List<b0_2.b_2> callbacks = BlackHatDb_Impl.this.h;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Each registered callback is only checked for null here; none is invoked.
                        Objects.requireNonNull(BlackHatDb_Impl.this.h.get(i));
                    }
                }
            }

            @Override
            public void c(e1.a_2 database) {
                List<b0_2.b_2> callbacks = BlackHatDb_Impl.this.h;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(BlackHatDb_Impl.this.h.get(i));
                    }
                }
            }

            // Keeps the opened database, enables foreign keys and notifies the callbacks
            @Override
            public void d(e1.a_2 database) {
                BlackHatDb_Impl.this.a = database;
                database.u("PRAGMA foreign_keys = ON");
                BlackHatDb_Impl.this.i(database);
                List<b0_2.b_2> callbacks = BlackHatDb_Impl.this.h;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Callbacks run after the database is stored and foreign keys are on, so
                        // they see a ready database.
                        BlackHatDb_Impl.this.h.get(i).a(database);
                    }
                }
            }

            @Override
            public void f(e1.a_2 database) {
                d1.c_2.a(database);
            }

            @Override
            public void e(e1.a_2 database) {
            }

            // Compares each table against the expected schema
            @Override
            public f0_2.b_2 g(e1.a_2 database) {
                // Each table is checked in turn and the first mismatch is returned with the
                // expected and found schemas; nullability, primary-key position, foreign keys and
                // indices must all match.
                HashMap notificationGroupColumns = new HashMap(4);
                notificationGroupColumns.put("id", new d1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                notificationGroupColumns.put("name", new d1.e_2.a_2("name", "TEXT", false, 0, null, 1));
                notificationGroupColumns.put("isChecked", new d1.e_2.a_2("isChecked", "INTEGER", true, 0, null, 1));
                notificationGroupColumns.put("org_id", new d1.e_2.a_2("org_id", "INTEGER", true, 0, null, 1));
                d1.e_2 notificationGroupTable = new d1.e_2("NotificationGroupEntity", notificationGroupColumns, new HashSet(0), new HashSet(0));
                d1.e_2 notificationGroupFound = d1.e_2.a(database, "NotificationGroupEntity");
                if (!notificationGroupTable.equals(notificationGroupFound)) {
                    return new f0_2.b_2(false, "NotificationGroupEntity(com.branelor.db.model.NotificationGroupEntity).\n Expected:\n" + notificationGroupTable + "\n Found:\n" + notificationGroupFound);
                }
                HashMap schoolColumns = new HashMap(7);
                schoolColumns.put("id", new d1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                schoolColumns.put("name", new d1.e_2.a_2("name", "TEXT", true, 0, null, 1));
                schoolColumns.put("organization_alias", new d1.e_2.a_2("organization_alias", "TEXT", true, 0, null, 1));
                schoolColumns.put("token", new d1.e_2.a_2("token", "TEXT", true, 0, null, 1));
                schoolColumns.put("is_checked", new d1.e_2.a_2("is_checked", "INTEGER", true, 0, null, 1));
                schoolColumns.put("is_home_feed_enabled", new d1.e_2.a_2("is_home_feed_enabled", "INTEGER", true, 0, null, 1));
                schoolColumns.put("is_combined_feed_enabled", new d1.e_2.a_2("is_combined_feed_enabled", "INTEGER", true, 0, null, 1));
                d1.e_2 schoolTable = new d1.e_2("schools", schoolColumns, new HashSet(0), new HashSet(0));
                d1.e_2 schoolFound = d1.e_2.a(database, "schools");
                if (!schoolTable.equals(schoolFound)) {
                    return new f0_2.b_2(false, "schools(com.branelor.db.model.SchoolEntity).\n Expected:\n" + schoolTable + "\n Found:\n" + schoolFound);
                }
                HashMap sectionColumns = new HashMap(8);
                sectionColumns.put("id", new d1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                sectionColumns.put("name", new d1.e_2.a_2("name", "TEXT", true, 0, null, 1));
                sectionColumns.put("iconName", new d1.e_2.a_2("iconName", "TEXT", true, 0, null, 1));
                sectionColumns.put("links", new d1.e_2.a_2("links", "TEXT", true, 0, null, 1));
                sectionColumns.put("type", new d1.e_2.a_2("type", "INTEGER", true, 0, null, 1));
                sectionColumns.put("features", new d1.e_2.a_2("features", "TEXT", true, 0, null, 1));
                sectionColumns.put("schoolId", new d1.e_2.a_2("schoolId", "INTEGER", true, 0, null, 1));
                sectionColumns.put("position", new d1.e_2.a_2("position", "INTEGER", true, 0, null, 1));
                HashSet sectionForeignKeys = new HashSet(1);
                sectionForeignKeys.add(new d1.e_2.b_2("schools", "CASCADE", "NO ACTION", Arrays.asList("schoolId"), Arrays.asList("id")));
                HashSet sectionIndices = new HashSet(1);
                sectionIndices.add(new d1.e_2.d_2("index_section_id", false, Arrays.asList("id")));
                d1.e_2 sectionTable = new d1.e_2("section", sectionColumns, sectionForeignKeys, sectionIndices);
                d1.e_2 sectionFound = d1.e_2.a(database, "section");
                if (!sectionTable.equals(sectionFound)) {
                    return new f0_2.b_2(false, "section(com.branelor.db.model.SectionEntity).\n Expected:\n" + sectionTable + "\n Found:\n" + sectionFound);
                }
                HashMap filterColumns = new HashMap(4);
                filterColumns.put("id", new d1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                filterColumns.put("name", new d1.e_2.a_2("name", "TEXT", true, 0, null, 1));
                filterColumns.put("position", new d1.e_2.a_2("position", "INTEGER", true, 0, null, 1));
                filterColumns.put("sectionId", new d1.e_2.a_2("sectionId", "INTEGER", true, 0, null, 1));
                HashSet filterForeignKeys = new HashSet(1);
                filterForeignKeys.add(new d1.e_2.b_2("section", "CASCADE", "NO ACTION", Arrays.asList("sectionId"), Arrays.asList("id")));
                HashSet filterIndices = new HashSet(1);
                filterIndices.add(new d1.e_2.d_2("index_filters_id", false, Arrays.asList("id")));
                d1.e_2 filterTable = new d1.e_2("filters", filterColumns, filterForeignKeys, filterIndices);
                d1.e_2 filterFound = d1.e_2.a(database, "filters");
                if (!filterTable.equals(filterFound)) {
                    return new f0_2.b_2(false, "filters(com.branelor.db.model.FilterEntity).\n Expected:\n" + filterTable + "\n Found:\n" + filterFound);
                }
                HashMap deviceColumns = new HashMap(7);
                deviceColumns.put("id", new d1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                deviceColumns.put("device_id", new d1.e_2.a_2("device_id", "INTEGER", true, 0, null, 1));
                deviceColumns.put("receive_notifications", new d1.e_2.a_2("receive_notifications", "INTEGER", true, 0, null, 1));
                deviceColumns.put("phone_uuid", new d1.e_2.a_2("phone_uuid", "TEXT", false, 0, null, 1));
                deviceColumns.put("sku", new d1.e_2.a_2("sku", "TEXT", false, 0, null, 1));
                deviceColumns.put("fcm_token", new d1.e_2.a_2("fcm_token", "TEXT", true, 0, null, 1));
                deviceColumns.put("sync_server", new d1.e_2.a_2("sync_server", "INTEGER", true, 0, null, 1));
                d1.e_2 deviceTable = new d1.e_2("device", deviceColumns, new HashSet(0), new HashSet(0));
                d1.e_2 deviceFound = d1.e_2.a(database, "device");
                // Only when all five tables match is the schema reported valid.
                if (deviceTable.equals(deviceFound)) {
                    return new f0_2.b_2(true, null);
                }
                return new f0_2.b_2(false, "device(com.branelor.db.model.NotificationDeviceEntity).\n Expected:\n" + deviceTable + "\n Found:\n" + deviceFound);
            }
        }, "b6a14a47e48701481ce0433fba657e2e", "d3e8084f2cb298649474518d7e8425bc");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context fails here, before the helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        e1.b_2.b_3 helperConfiguration = new e1.b_2.b_3(context, name, openHelperCallback, false);
        return configuration.a.a(helperConfiguration);
    }

    @Override // com.branelor.db.BlackHatDb
    public NotificationGroupDao notificationGroupDao() {
        NotificationGroupDao notificationGroupDao;
        // Double-checked locking: the volatile field allows a lock-free read, and the second check
        // under the lock keeps two threads from each building a DAO.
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
        if (this._sectionDao != null) {
            return this._sectionDao;
        }
        synchronized (this) {
            if (this._sectionDao == null) {
                // The field is typed SectionDao but is filled with SchoolDaoImpl.
                this._sectionDao = new SchoolDaoImpl(this);
            }
            sectionDao = this._sectionDao;
        }
        return sectionDao;
    }

    @Override // com.branelor.db.BlackHatDb
    public DeviceDao filterDao() {
        DeviceDao deviceDao;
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
    public Map<Class<?>, List<Class<?>>> e() {
        // Every DAO is mapped to an empty list, so no type converter is needed for any of them.
        HashMap typeConverters = new HashMap();
        typeConverters.put(NotificationGroupDao.class, Collections.emptyList());
        typeConverters.put(SectionDao.class, Collections.emptyList());
        typeConverters.put(DeviceDao.class, Collections.emptyList());
        return typeConverters;
    }
}
