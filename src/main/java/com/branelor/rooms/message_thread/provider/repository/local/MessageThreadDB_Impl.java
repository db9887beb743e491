/*
 * Defines a Room database over three tables, MessageEntity, chatMembers and ParticipantEntity, at
 * schema version 4. createOpenHelper wraps a delegate: createAllTables builds the tables and
 * stores an identity hash, onValidateSchema compares the live schema with the expected one table
 * by table, and onOpen stores the database and starts invalidation tracking.
 * createInvalidationTracker names the same three tables so writes to them can be observed, and
 * getMessageDao lazily builds one shared DAO bound to this database. A schema change has to be
 * made in the create statements, the validation tables and the tracker list together.
 */
package com.branelor.rooms.message_thread.provider.repository.local;

import android.content.Context;

import app.assignments.dao.AssignmentDao;
import app.assignments.dao.ChatDaoImpl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageThreadDB_Impl extends MessageThreadDB {
  // Volatile so a thread that reads a non-null value on the unlocked fast path in getMessageDao
  // also sees the fully built DAO.
  public volatile AssignmentDao _messageDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version; Room compares it with the version stored in the file to decide
    // whether to open as is, migrate or recreate.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageEntity` (`message_id` TEXT NOT NULL, `chat_thread_id` TEXT NOT NULL, `content` TEXT NOT NULL, `created_at` TEXT NOT NULL, `attachments` TEXT NOT NULL, `status` INTEGER NOT NULL, `created_by` TEXT NOT NULL, `association_id` TEXT, `title` TEXT, `association_type` TEXT, PRIMARY KEY(`message_id`))");
        // This unique index must match the Index expected in onValidateSchema, or validation
        // reports a mismatch.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MessageEntity_message_id` ON `MessageEntity` (`message_id`)");
        // The composite key lets a participant appear once per thread but in any number of
        // threads.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatMembers` (`chat_thread` TEXT NOT NULL, `participant` TEXT NOT NULL, PRIMARY KEY(`chat_thread`, `participant`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ParticipantEntity` (`participant_id` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `email` TEXT NOT NULL, `avatar_url` TEXT NOT NULL, `type` TEXT NOT NULL, `student_id` TEXT, PRIMARY KEY(`participant_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must equal the first hash passed to RoomOpenHelper below; on open Room
        // compares the stored value with it and fails to open a file whose hash differs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44c5518098fcca6655644e7c0c841d05')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays and is overwritten by the
        // INSERT OR REPLACE the next time createAllTables runs.
        _db.execSQL("DROP TABLE IF EXISTS `MessageEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `chatMembers`");
        _db.execSQL("DROP TABLE IF EXISTS `ParticipantEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each registered callback must be non-null.
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before any callback's onOpen runs, so
        // callbacks receive a database that is already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration runs; no table here is declared as FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the type affinity, the NOT NULL flag and the primary-key
        // position: 0 for a non-key column, 1-based for a key column.
        final HashMap<String, TableInfo.Column> _columnsMessageEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsMessageEntity.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("chat_thread_id", new TableInfo.Column("chat_thread_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("created_by", new TableInfo.Column("created_by", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These three columns carry false because the create statement lets them hold NULL.
        _columnsMessageEntity.put("association_id", new TableInfo.Column("association_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageEntity.put("association_type", new TableInfo.Column("association_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageEntity = new HashSet<TableInfo.Index>(1);
        _indicesMessageEntity.add(new TableInfo.Index("index_MessageEntity_message_id", true, Arrays.asList("message_id")));
        final TableInfo _infoMessageEntity = new TableInfo("MessageEntity", _columnsMessageEntity, _foreignKeysMessageEntity, _indicesMessageEntity);
        // TableInfo.read loads the table as it exists in the open file; a missing table or any
        // changed column, key or index makes equals fail.
        final TableInfo _existingMessageEntity = TableInfo.read(_db, "MessageEntity");
        if (! _infoMessageEntity.equals(_existingMessageEntity)) {
          // Checking stops at the first mismatch, so the message names only one table even if
          // several differ.
          return new RoomOpenHelper.ValidationResult(false, "MessageEntity(com.branelor.rooms.message_thread.provider.repository.local.entities.MessageEntity).\n"
                  + " Expected:\n" + _infoMessageEntity + "\n"
                  + " Found:\n" + _existingMessageEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsChatMembers = new HashMap<String, TableInfo.Column>(2);
        _columnsChatMembers.put("chat_thread", new TableInfo.Column("chat_thread", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Positions 1 and 2 follow the order in PRIMARY KEY(`chat_thread`, `participant`);
        // swapping them would fail against a table built by the create statement.
        _columnsChatMembers.put("participant", new TableInfo.Column("participant", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMembers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMembers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatMembers = new TableInfo("chatMembers", _columnsChatMembers, _foreignKeysChatMembers, _indicesChatMembers);
        final TableInfo _existingChatMembers = TableInfo.read(_db, "chatMembers");
        if (! _infoChatMembers.equals(_existingChatMembers)) {
          return new RoomOpenHelper.ValidationResult(false, "chatMembers(com.branelor.rooms.message_thread.provider.repository.local.entities.ParticipantChatThreadEntity).\n"
                  + " Expected:\n" + _infoChatMembers + "\n"
                  + " Found:\n" + _existingChatMembers);
        }
        final HashMap<String, TableInfo.Column> _columnsParticipantEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsParticipantEntity.put("participant_id", new TableInfo.Column("participant_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipantEntity.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipantEntity.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipantEntity.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipantEntity.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipantEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipantEntity.put("student_id", new TableInfo.Column("student_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParticipantEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParticipantEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParticipantEntity = new TableInfo("ParticipantEntity", _columnsParticipantEntity, _foreignKeysParticipantEntity, _indicesParticipantEntity);
        final TableInfo _existingParticipantEntity = TableInfo.read(_db, "ParticipantEntity");
        if (! _infoParticipantEntity.equals(_existingParticipantEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ParticipantEntity(com.branelor.rooms.message_thread.provider.repository.local.entities.ParticipantEntity).\n"
                  + " Expected:\n" + _infoParticipantEntity + "\n"
                  + " Found:\n" + _existingParticipantEntity);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "44c5518098fcca6655644e7c0c841d05", "707649b50ea224a6e08d0a4d6b540365");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // _openHelper is passed as the callback, so the helper made by the factory drives the create,
    // migrate, validate and open steps above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openHelper, false, false);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared, so only the three
    // named tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MessageEntity","chatMembers","ParticipantEntity");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Records that the DAO needs no type converters.
    _typeConvertersMap.put(AssignmentDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public AssignmentDao getMessageDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second null check inside
    // the lock makes sure only one ChatDaoImpl is built when threads race.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new ChatDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }
}
