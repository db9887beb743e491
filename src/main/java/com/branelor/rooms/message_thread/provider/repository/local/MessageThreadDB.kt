/*
 * Room database base class for message threads. It exposes one DAO and replaces table clearing
 * with row deletes on three named tables in a single transaction. Its companion supplies the
 * migration from schema version 2 to 3, which adds three columns to MessageEntity.
 */
package com.branelor.rooms.message_thread.provider.repository.local

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.assignments.dao.AssignmentDao

abstract class MessageThreadDB : RoomDatabase() {

    abstract fun getMessageDao(): AssignmentDao

    /**
     * All three deletes run in one transaction, so a failure leaves every table unchanged; only
     * rows are removed and the tables themselves stay.
     */
    override fun clearAllTables() = runInTransaction(Runnable {
        // Each table name is wrapped in backticks inside the DELETE statement.
        listOf("MessageEntity", "chatMembers", "ParticipantEntity")
            .forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") }
    })

    companion object {
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each ALTER adds one nullable TEXT column; existing rows get null, so readers of
                // association_id, title and association_type must accept null.
                database.execSQL("ALTER TABLE MessageEntity ADD COLUMN association_id TEXT")
                database.execSQL("ALTER TABLE MessageEntity ADD COLUMN title TEXT")
                database.execSQL("ALTER TABLE MessageEntity ADD COLUMN association_type TEXT")
            }
        }
    }
}
