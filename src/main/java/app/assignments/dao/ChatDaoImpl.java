/*
 * Stores chat messages, chat-thread membership rows and participants in a Room database, and reads
 * messages or memberships back paired with the participant each row points to. The constructor
 * builds one insert or delete adapter per entity and two reusable delete statements. Each suspend
 * method passes a Callable to CoroutinesRoom, which runs it inside its own transaction. Read
 * methods work in four steps: collect the participant ids their cursor rows reference as map keys,
 * call loadParticipants to fill those keys, rewind the cursor, then build results that pair each
 * row with its looked-up participant. observeAssignments returns a Flow that re-queries when
 * either table it reads changes, and pagedAttachments hands its bound query to a
 * MessageDataSource.
 */
package app.assignments.dao;

import androidx.collection.ArrayMap;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import chat.entity.AssociationEntity;
import chat.entity.AttachmentEntity;
import chat.entity.AttachmentsConverter;
import chat.entity.MessageAndParticipant;
import chat.entity.MessageEntity;
import chat.entity.ParticipantByChatThread;
import chat.entity.ParticipantChatThreadEntity;
import chat.entity.ParticipantEntity;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Room implementation of {@link AssignmentDao} for chat messages, chat members and participants.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDaoImpl implements AssignmentDao {
  // Database that every adapter and statement below is bound to, and whose begin/end transaction
  // calls wrap every query and write in this class.
  public final RoomDatabase database;

  // Shared converter: its gson field turns the attachments list into JSON text on insert, and
  // parseAttachments turns the stored text back into a list on read.
  public final AttachmentsConverter __attachmentsConverter = new AttachmentsConverter();

  // INSERT OR REPLACE adapter shared by insertAttachments and insertAttachment. A message that
  // conflicts with an existing row on a unique key replaces that row instead of failing.
  public final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // INSERT OR IGNORE adapter for chatMembers used by updateAssignment and updateAssignments. A
  // membership row that conflicts with an existing one is skipped without error.
  public final EntityInsertionAdapter<ParticipantChatThreadEntity> __insertionAdapterOfParticipantChatThreadEntity;

  // INSERT OR IGNORE adapter used by upsertAssignment and insertSubmissions. A participant that
  // conflicts with a stored row leaves the stored values unchanged rather than overwriting them.
  public final EntityInsertionAdapter<ParticipantEntity> __insertionAdapterOfParticipantEntity;

  // Delete adapter that matches rows only by message_id; every other field of the passed
  // MessageEntity is ignored.
  public final EntityDeletionOrUpdateAdapter<MessageEntity> __deletionAdapterOfMessageEntity;

  // Reusable statement for deleteAssignment. It removes only the given thread's messages whose
  // status equals 3.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAssignment;

  // Reusable statement for deleteSubmission. It removes every chatMembers row of one chat thread.
  public final SharedSQLiteStatement __preparedStmtOfDeleteSubmission;

  // Only wires adapters and statements to the given database; no SQL runs until one of the methods
  // below is called.
  public ChatDaoImpl(RoomDatabase database) {
    this.database = database;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(database) {
      @Override
      public String createQuery() {
        // The bind indexes 1 to 10 in bind() follow this column list exactly, so adding or
        // reordering a column means changing both places together.
        return "INSERT OR REPLACE INTO `MessageEntity` (`message_id`,`chat_thread_id`,`content`,`created_at`,`attachments`,`status`,`created_by`,`association_id`,`title`,`association_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Each nullable string is bound with bindNull when absent rather than passed to
        // bindString.
        if (value.messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.messageId);
        }
        if (value.chatThreadId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.chatThreadId);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        if (value.createdAt == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.createdAt);
        }
        final String _tmp;
        // The attachments list is stored as its Gson JSON text in column 5. This column has no
        // null branch, so whatever toJson returns is bound as a string.
        _tmp = __attachmentsConverter.gson.toJson(value.attachments);
        stmt.bindString(5, _tmp);
        // status is a primitive int, so it is always bound as a number and needs no null check.
        stmt.bindLong(6, value.status);
        if (value.createdBy == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.createdBy);
        }
        // The embedded association is flattened into columns 8 to 10. A null association writes
        // NULL into all three, which the read paths turn back into a null association.
        final AssociationEntity _tmpF = value.association;
        if (_tmpF != null) {
          if (_tmpF.id == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpF.id);
          }
          if (_tmpF.title == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpF.title);
          }
          if (_tmpF.type == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpF.type);
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    this.__insertionAdapterOfParticipantChatThreadEntity = new EntityInsertionAdapter<ParticipantChatThreadEntity>(database) {
      @Override
      public String createQuery() {
        // Membership row: the thread id goes to index 1 and the participant id to index 2,
        // matching the column list.
        return "INSERT OR IGNORE INTO `chatMembers` (`chat_thread`,`participant`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParticipantChatThreadEntity value) {
        if (value.chatThreadId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.chatThreadId);
        }
        if (value.participantId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.participantId);
        }
      }
    };
    this.__insertionAdapterOfParticipantEntity = new EntityInsertionAdapter<ParticipantEntity>(database) {
      @Override
      public String createQuery() {
        // The seven bind indexes in bind() follow this column order.
        return "INSERT OR IGNORE INTO `ParticipantEntity` (`participant_id`,`first_name`,`last_name`,`email`,`avatar_url`,`type`,`student_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParticipantEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.firstName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.firstName);
        }
        if (value.lastName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lastName);
        }
        if (value.email == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.email);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.avatarUrl);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.studentId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.studentId);
        }
      }
    };
    this.__deletionAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(database) {
      @Override
      public String createQuery() {
        // Only index 1 is bound, so two MessageEntity objects with the same messageId delete the
        // same row.
        return "DELETE FROM `MessageEntity` WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        if (value.messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.messageId);
        }
      }
    };
    this.__preparedStmtOfDeleteAssignment = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Messages of the thread with any status other than 3 are kept.
        final String _query = "DELETE FROM MessageEntity WHERE chat_thread_id == ? and status == '3'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSubmission = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Clears all memberships of a thread in one statement, whatever participants they
        // reference.
        final String _query = "DELETE FROM chatMembers WHERE chat_thread == ?";
        return _query;
      }
    };
  }

  // Inserts one participant inside its own transaction. Because the adapter ignores conflicts, a
  // participant whose key already exists keeps its stored values, and the call still completes
  // normally.
  @Override
  public Object upsertAssignment(final ParticipantEntity entity,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Guards the direct-call path; the Callable must not touch the database on the main
        // thread.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          __insertionAdapterOfParticipantEntity.insert(entity);
          // Marked successful only after the insert returns. If the insert throws, endTransaction
          // in finally rolls the write back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes every message in one transaction, so an exception from any row rolls back the whole
  // list. An empty list commits nothing.
  @Override
  public Object insertAttachments(final List<MessageEntity> entities,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          // Each message goes through the OR REPLACE statement, so a list holding two messages
          // that conflict ends with the later one stored.
          __insertionAdapterOfMessageEntity.insert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Binds the thread id before the transaction starts, runs the shared delete, then returns the
  // statement for reuse.
  @Override
  public Object deleteAssignment(final String assignmentId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAssignment.acquire();
        int _argIndex = 1;
        if (assignmentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, assignmentId);
        }
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Runs after endTransaction even on failure, handing the statement back so the next
          // acquire can reuse it instead of leaving it held.
          __preparedStmtOfDeleteAssignment.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up one message by id and pairs it with the participant whose id equals its created_by
  // value. It returns null when no message row matches.
  @Override
  public Object findAssignmentSummary(final String messageId,
      Continuation<? super MessageAndParticipant> $completion) {
    // The query is acquired and bound on the caller's thread, before the Callable runs. It is
    // released in the Callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MessageEntity WHERE message_id = ?", 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // The CancellationSignal lets the running query be cancelled when the calling coroutine is
    // cancelled.
    return CoroutinesRoom.execute(database, true, new CancellationSignal(), new Callable<MessageAndParticipant>() {
      @Override
      public MessageAndParticipant call() throws Exception {
        database.assertNotMainThread();
        // The message read and the participant lookup share one transaction, so both see the same
        // database state.
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            // Column indexes are resolved by name once. A missing column throws instead of
            // silently reading the wrong field.
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfChatThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_thread_id");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            final int _cursorIndexOfAssociationId = CursorUtil.getColumnIndexOrThrow(_cursor, "association_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "association_type");
            // First pass: every non-NULL created_by value becomes a key with a null value.
            // Duplicate ids collapse into one key, so each participant is queried once.
            final ArrayMap<String, ParticipantEntity> _collectionParticipant = new ArrayMap<String, ParticipantEntity>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfCreatedBy)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfCreatedBy);
                _collectionParticipant.put(_tmpKey, null);
              }
            }
            // Rewinds to before the first row, so the second pass starts again at row 0 after the
            // key-collection loop has consumed the cursor.
            _cursor.moveToPosition(-1);
            loadParticipants(_collectionParticipant);
            final MessageAndParticipant _result;
            // Only the first row is read. If the query returns no rows, the result is null rather
            // than an empty pair.
            if (_cursor.moveToFirst()) {
              final MessageEntity _tmpMessage;
              // The message is null only when all ten columns are NULL. Any single non-NULL column
              // produces a MessageEntity whose other fields may be null.
              if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfChatThreadId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfAttachments) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCreatedBy) && _cursor.isNull(_cursorIndexOfAssociationId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType)) {
                _tmpMessage = null;
              } else {
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpMessageId = null;
                } else {
                  _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpChatThreadId;
                if (_cursor.isNull(_cursorIndexOfChatThreadId)) {
                  _tmpChatThreadId = null;
                } else {
                  _tmpChatThreadId = _cursor.getString(_cursorIndexOfChatThreadId);
                }
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _tmpContent = null;
                } else {
                  _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final String _tmpCreatedAt;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmpCreatedAt = null;
                } else {
                  _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                }
                final List<AttachmentEntity> _tmpAttachments;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfAttachments)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfAttachments);
                }
                // parseAttachments receives null when the column is NULL, so its handling of null
                // decides what list the message gets.
                _tmpAttachments = __attachmentsConverter.parseAttachments(_tmp);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpCreatedBy;
                if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                  _tmpCreatedBy = null;
                } else {
                  _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                }
                final AssociationEntity _tmpAssociationEntity;
                // The association is null only when all three of its columns are NULL. For
                // example, association_id "a1" with NULL title and type still yields
                // AssociationEntity("a1", null, null).
                if (_cursor.isNull(_cursorIndexOfAssociationId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType)) {
                  _tmpAssociationEntity = null;
                } else {
                  final String _tmpAssociationId;
                  if (_cursor.isNull(_cursorIndexOfAssociationId)) {
                    _tmpAssociationId = null;
                  } else {
                    _tmpAssociationId = _cursor.getString(_cursorIndexOfAssociationId);
                  }
                  final String _tmpTitle;
                  if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                  } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  }
                  final String _tmpAssociationType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpAssociationType = null;
                  } else {
                    _tmpAssociationType = _cursor.getString(_cursorIndexOfType);
                  }
                  _tmpAssociationEntity = new AssociationEntity(_tmpAssociationId,_tmpTitle,_tmpAssociationType);
                }
                // The constructor takes the association before status and createdBy, an order that
                // differs from the column order used for binding.
                _tmpMessage = new MessageEntity(_tmpMessageId,_tmpChatThreadId,_tmpContent,_tmpCreatedAt,_tmpAttachments,_tmpAssociationEntity,_tmpStatus,_tmpCreatedBy);
              }
              final ParticipantEntity _tmpParticipantEntity;
              // The participant is null either when created_by is NULL or when no
              // ParticipantEntity row had that id, because loadParticipants leaves unmatched keys
              // mapped to null.
              if (!_cursor.isNull(_cursorIndexOfCreatedBy)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfCreatedBy);
                _tmpParticipantEntity = _collectionParticipant.get(_tmpKey_1);
              } else {
                _tmpParticipantEntity = null;
              }
              _result = new MessageAndParticipant(_tmpMessage,_tmpParticipantEntity);
            } else {
              _result = null;
            }
            // Commits the read-only transaction before returning. The finally blocks then close
            // the cursor and release the query, in that order.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes one message through the OR REPLACE adapter and returns the SQLite row id of the row
  // just written.
  @Override
  public Object insertAttachment(final MessageEntity entity,
      Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes by messageId only. It completes with Unit whether or not a row matched.
  @Override
  public Object deleteAttachment(final MessageEntity entity,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          __deletionAdapterOfMessageEntity.handle(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns every membership row of one chat thread, each paired with the ParticipantEntity its
  // participant column refers to. A thread with no rows gives an empty list.
  @Override
  public Object getSubmissions(final String assignmentId,
      Continuation<? super List<ParticipantByChatThread>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chatMembers WHERE chat_thread == ?", 1);
    int _argIndex = 1;
    if (assignmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assignmentId);
    }
    return CoroutinesRoom.execute(database, true, new CancellationSignal(), new Callable<List<ParticipantByChatThread>>() {
      @Override
      public List<ParticipantByChatThread> call() throws Exception {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfChatThread = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_thread");
            final int _cursorIndexOfParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "participant");
            final ArrayMap<String, ParticipantEntity> _collectionParticipant = new ArrayMap<String, ParticipantEntity>();
            // Collects each participant id as a map key. Repeated ids share one entry, so
            // loadParticipants queries each id once.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfParticipant);
              _collectionParticipant.put(_tmpKey, null);
            }
            // Rewinds so the building loop below sees every row again from the start.
            _cursor.moveToPosition(-1);
            loadParticipants(_collectionParticipant);
            // Pre-sizes the list to the cursor's row count, since exactly one item is added per
            // row.
            final List<ParticipantByChatThread> _result = new ArrayList<ParticipantByChatThread>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ParticipantChatThreadEntity _tmpChatMember;
              // The membership object is null only when both of its columns are NULL; otherwise
              // each missing column becomes a null field.
              if (_cursor.isNull(_cursorIndexOfChatThread) && _cursor.isNull(_cursorIndexOfParticipant)) {
                _tmpChatMember = null;
              } else {
                final String _tmpAssignmentId;
                if (_cursor.isNull(_cursorIndexOfChatThread)) {
                  _tmpAssignmentId = null;
                } else {
                  _tmpAssignmentId = _cursor.getString(_cursorIndexOfChatThread);
                }
                final String _tmpParticipantId;
                if (_cursor.isNull(_cursorIndexOfParticipant)) {
                  _tmpParticipantId = null;
                } else {
                  _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipant);
                }
                _tmpChatMember = new ParticipantChatThreadEntity(_tmpAssignmentId,_tmpParticipantId);
              }
              final ParticipantEntity _tmpParticipantEntity;
              // The map value is null when no ParticipantEntity row has this id, giving an item
              // with a member but no participant.
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfParticipant);
              _tmpParticipantEntity = _collectionParticipant.get(_tmpKey_1);
              final ParticipantByChatThread _item = new ParticipantByChatThread(_tmpChatMember,_tmpParticipantEntity);
              _result.add(_item);
            }
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns a factory for paged message lists of one thread. Rows are sorted by status ascending,
  // then by the text order of created_at descending, so all status 1 rows come before status 3
  // rows.
  @Override
  public DataSource.Factory<Integer, MessageAndParticipant> pagedAttachments(final String chatThreadId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MessageEntity WHERE chat_thread_id == ? ORDER BY status ASC, created_at DESC ", 1);
    int _argIndex = 1;
    // The statement is bound once here. Every DataSource built by create() shares this same bound
    // query rather than a fresh copy.
    _statement.bindString(_argIndex, chatThreadId);
    return new DataSource.Factory<Integer, MessageAndParticipant>() {
      @Override
      public DataSource create() {
        // Each create() call builds a new MessageDataSource over this DAO, the database and the
        // shared statement, along with the two table names the query reads.
        return new MessageDataSource(ChatDaoImpl.this,database,_statement,true,true,"ParticipantEntity","MessageEntity");
      }
    };
  }

  // Adds one membership row in its own transaction. A conflicting pair already stored is ignored
  // and the call still completes.
  @Override
  public Object updateAssignment(final ParticipantChatThreadEntity entity,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          __insertionAdapterOfParticipantChatThreadEntity.insert(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Adds all membership rows in one transaction. Conflicting rows are skipped individually, while
  // an exception rolls back the whole batch.
  @Override
  public Object updateAssignments(final List<ParticipantChatThreadEntity> entities,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          __insertionAdapterOfParticipantChatThreadEntity.insert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Same acquire, bind, execute, release sequence as deleteAssignment, applied to the chatMembers
  // delete.
  @Override
  public Object deleteSubmission(final String assignmentId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubmission.acquire();
        int _argIndex = 1;
        if (assignmentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, assignmentId);
        }
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Returned after endTransaction, so the shared statement is available again even if the
          // delete threw.
          __preparedStmtOfDeleteSubmission.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the thread's status 1 messages, newest created_at text first, each paired with its
  // creator. The Flow re-runs the query after changes to either observed table.
  @Override
  public Flow<List<MessageAndParticipant>> observeAssignments(final String chanThreadId) {
    // The query is acquired once for the lifetime of the Flow and re-executed on every emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MessageEntity WHERE chat_thread_id == ? and status == '1' ORDER BY created_at DESC", 1);

    if (chanThreadId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, chanThreadId);
    }
    // ParticipantEntity is observed as well as MessageEntity, so a change to a participant also
    // re-emits the list with updated creator details.
    return CoroutinesRoom.createFlow(database, true, new String[]{"ParticipantEntity","MessageEntity"}, new Callable<List<MessageAndParticipant>>() {
      @Override
      public List<MessageAndParticipant> call() throws Exception {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfChatThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_thread_id");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            final int _cursorIndexOfAssociationId = CursorUtil.getColumnIndexOrThrow(_cursor, "association_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "association_type");
            // Same two-pass scheme as findAssignmentSummary: collect distinct created_by ids, load
            // them, rewind, then map every row instead of only the first.
            final ArrayMap<String, ParticipantEntity> _collectionParticipant = new ArrayMap<String, ParticipantEntity>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfCreatedBy)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfCreatedBy);
                _collectionParticipant.put(_tmpKey, null);
              }
            }
            _cursor.moveToPosition(-1);
            loadParticipants(_collectionParticipant);
            // One MessageAndParticipant per row, in the query's order.
            final List<MessageAndParticipant> _result = new ArrayList<MessageAndParticipant>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MessageEntity _tmpMessage;
              if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfChatThreadId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfAttachments) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCreatedBy) && _cursor.isNull(_cursorIndexOfAssociationId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType)) {
                _tmpMessage = null;
              } else {
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpMessageId = null;
                } else {
                  _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpChatThreadId;
                if (_cursor.isNull(_cursorIndexOfChatThreadId)) {
                  _tmpChatThreadId = null;
                } else {
                  _tmpChatThreadId = _cursor.getString(_cursorIndexOfChatThreadId);
                }
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _tmpContent = null;
                } else {
                  _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final String _tmpCreatedAt;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmpCreatedAt = null;
                } else {
                  _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                }
                final List<AttachmentEntity> _tmpAttachments;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfAttachments)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfAttachments);
                }
                _tmpAttachments = __attachmentsConverter.parseAttachments(_tmp);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpCreatedBy;
                if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                  _tmpCreatedBy = null;
                } else {
                  _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                }
                final AssociationEntity _tmpAssociationEntity;
                if (_cursor.isNull(_cursorIndexOfAssociationId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType)) {
                  _tmpAssociationEntity = null;
                } else {
                  final String _tmpAssociationId;
                  if (_cursor.isNull(_cursorIndexOfAssociationId)) {
                    _tmpAssociationId = null;
                  } else {
                    _tmpAssociationId = _cursor.getString(_cursorIndexOfAssociationId);
                  }
                  final String _tmpTitle;
                  if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                  } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  }
                  final String _tmpAssociationType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpAssociationType = null;
                  } else {
                    _tmpAssociationType = _cursor.getString(_cursorIndexOfType);
                  }
                  _tmpAssociationEntity = new AssociationEntity(_tmpAssociationId,_tmpTitle,_tmpAssociationType);
                }
                _tmpMessage = new MessageEntity(_tmpMessageId,_tmpChatThreadId,_tmpContent,_tmpCreatedAt,_tmpAttachments,_tmpAssociationEntity,_tmpStatus,_tmpCreatedBy);
              }
              final ParticipantEntity _tmpParticipantEntity;
              if (!_cursor.isNull(_cursorIndexOfCreatedBy)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfCreatedBy);
                _tmpParticipantEntity = _collectionParticipant.get(_tmpKey_1);
              } else {
                _tmpParticipantEntity = null;
              }
              final MessageAndParticipant _item = new MessageAndParticipant(_tmpMessage,_tmpParticipantEntity);
              _result.add(_item);
            }
            database.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The statement stays acquired because the Flow
            // re-runs it on each table change.
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      // Releases the shared query only when this Callable is finalized, since the Flow may re-run
      // it any number of times before then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Inserts many participants in one transaction. Rows that conflict with stored participants are
  // ignored, while an exception rolls back the batch.
  @Override
  public Object insertSubmissions(final List<ParticipantEntity> entities,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          __insertionAdapterOfParticipantEntity.insert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Fills, in place, the values of a map whose keys are participant ids with the matching
  // ParticipantEntity rows. Keys with no matching row keep a null value. It opens no transaction
  // itself, so each caller runs it inside its own.
  public final void loadParticipants(final ArrayMap<String, ParticipantEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns at once, avoiding a query with an empty IN list.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are loaded in chunks of 999 keys.
    if (_map.size() > 999) {
      // Chunking example with 2500 keys: keys 0 to 998 fill the first chunk, which is loaded
      // directly because its size is not over 999, and putAll copies the results back. The next
      // 999 keys follow, and the last 502 are loaded after the loop. putAll only replaces values
      // of existing keys, so keyAt indexes stay valid during the walk.
      ArrayMap<String, ParticipantEntity> _tmpInnerMap = new ArrayMap<String, ParticipantEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadParticipants(_tmpInnerMap);
          _map.putAll((java.util.Map<String, ParticipantEntity>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ParticipantEntity>(999);
          _tmpIndex = 0;
        }
      }
      // Loads the final partial chunk, if any, that the loop did not flush.
      if (_tmpIndex > 0) {
        loadParticipants(_tmpInnerMap);
        _map.putAll((java.util.Map<String, ParticipantEntity>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // One placeholder is appended per key. For example, three keys produce "... IN (?,?,?)".
    _stringBuilder.append("SELECT `participant_id`,`first_name`,`last_name`,`email`,`avatar_url`,`type`,`student_id` FROM `ParticipantEntity` WHERE `participant_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, so every placeholder gets exactly one binding
    // below.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order, which is fine because IN ignores order; the
    // argument index starts at 1.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The cursor is closed in the finally block below, including on the early return.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "participant_id");
      // If the result has no participant_id column, the method returns without filling anything,
      // leaving every value null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
      while (_cursor.moveToNext()) {
        // Rows with a NULL id cannot be matched to a key and are skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only ids already present as keys are written, so the map never gains entries beyond
        // those requested.
        if (_map.containsKey(_tmpKey)) {
          final String _tmpParticipantId;
          if (_cursor.isNull(_cursorIndexOfParticipantId)) {
            _tmpParticipantId = null;
          } else {
            _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
          }
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpAvatarUrl;
          if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
            _tmpAvatarUrl = null;
          } else {
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          }
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpStudentId;
          if (_cursor.isNull(_cursorIndexOfStudentId)) {
            _tmpStudentId = null;
          } else {
            _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
          }

          final ParticipantEntity _item_1 = new ParticipantEntity(_tmpParticipantId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpAvatarUrl,_tmpType,_tmpStudentId);
          // Replaces the null placeholder for this id. If several rows share the id, the last one
          // read wins.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
