package com.branelor.db

import androidx.room.RoomDatabase
import app.db.dao.DeviceDao
import app.db.dao.NotificationGroupDao
import dao.SectionDao

/**
 * The app's local database (schema and DAOs in BlackHatDb_Impl): notification groups, schools
 * with their sections and filters, and this device's push registration.
 */
abstract class BlackHatDb : RoomDatabase() {

    abstract fun notificationGroupDao(): NotificationGroupDao

    abstract fun sectionDao(): SectionDao

    abstract fun deviceDao(): DeviceDao

    /**
     * The tables are emptied inside one transaction, so a failure clears none of them. The list
     * must name every table of the schema.
     */
    override fun clearAllTables() = runInTransaction(Runnable {
        listOf("NotificationGroupEntity", "schools", "section", "filters", "device")
            .forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") }
    })
}
