/*
 * Stores and reads rows of the worker_tasks table through Room's SQLite connection API. Writes on
 * whole entities go through three adapters built once in the constructor: insert, delete by
 * localId and update by localId. Every other call prepares a statement on the connection lent by
 * DBUtil.performBlocking, binds its parameters, steps it and closes it in a finally block. Reads
 * map each row into a fresh WorkerTasks by looking up columns by name, keeping SQL NULL as Java
 * null and turning the integer deleted column into a Boolean. Each DAO method blocks the calling
 * thread except getPendingLive, which returns LiveData that is re-queried when worker_tasks
 * changes.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The suppression covers unchecked and deprecation warnings for the whole class and changes
 * nothing at runtime.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkerTasksDao_Impl implements WorkerTasksDao {
  // Database handle that every method runs against: performBlocking borrows a connection from it,
  // and getPendingLive registers with its invalidation tracker.
  private final RoomDatabase __db;

  // Built once and reused by both insert overloads, so the INSERT text and the nine-column binding
  // order live in one place.
  private final EntityInsertAdapter<WorkerTasks> __insertAdapterOfWorkerTasks;

  // Deletes one row chosen by localId and is used only by delete(WorkerTasks).
  private final EntityDeleteOrUpdateAdapter<WorkerTasks> __deleteAdapterOfWorkerTasks;

  // Rewrites every column of the row whose localId matches the entity's, and is used only by
  // update(WorkerTasks).
  private final EntityDeleteOrUpdateAdapter<WorkerTasks> __updateAdapterOfWorkerTasks;

  // Only stores the handle and builds the three adapters, so no SQL runs until a method is called.
  public WorkerTasksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWorkerTasks = new EntityInsertAdapter<WorkerTasks>() {
      @Override
      protected @NonNull String createQuery() {
        // OR ABORT makes a constraint violation, such as a second row with an existing localId,
        // throw and undo the current statement. The nine placeholders are filled by bind in
        // exactly this column order, so adding a column means changing the text and bind together.
        return "INSERT OR ABORT INTO `worker_tasks` (`localId`,`workerTaskId`,`workerId`,`taskId`,`cropId`,`cropTaskId`,`isSynced`,`operation`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerTasks entity) {
        // Each nullable Integer getter is bound as SQL NULL when it is null, never as 0, so a
        // missing id stays distinct from id 0 in the table.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getWorkerTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getWorkerTaskId());
        }
        if (entity.getWorkerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getWorkerId());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getTaskId());
        }
        if (entity.getCropId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCropId());
        }
        if (entity.getCropTaskId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getCropTaskId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(7);
        } else {
          // isSynced and operation are stored as plain numbers, and this class gives no meaning to
          // particular values; callers choose them and query them back through get(pending,
          // operation) and getPending.
          statement.bindLong(7, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getOperation());
        }
        // The Boolean deleted flag becomes an integer before binding: true is stored as 1, false
        // as 0, and null stays NULL. The read side reverses this, with any non-zero value read
        // back as true.
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
      }
    };
    this.__deleteAdapterOfWorkerTasks = new EntityDeleteOrUpdateAdapter<WorkerTasks>() {
      @Override
      protected @NonNull String createQuery() {
        // Matches on localId alone. If the entity's localId is null, the NULL bound here makes
        // "localId = NULL" false for every row, so nothing is deleted and no error is raised.
        return "DELETE FROM `worker_tasks` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerTasks entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    this.__updateAdapterOfWorkerTasks = new EntityDeleteOrUpdateAdapter<WorkerTasks>() {
      @Override
      protected @NonNull String createQuery() {
        // localId appears in both SET and WHERE, and bind sends the same value to placeholders 1
        // and 10, so the key is rewritten to itself and the row changes in place. A null localId
        // matches no row, so the call does nothing. OR ABORT turns a constraint violation into an
        // exception.
        return "UPDATE OR ABORT `worker_tasks` SET `localId` = ?,`workerTaskId` = ?,`workerId` = ?,`taskId` = ?,`cropId` = ?,`cropTaskId` = ?,`isSynced` = ?,`operation` = ?,`deleted` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerTasks entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getWorkerTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getWorkerTaskId());
        }
        if (entity.getWorkerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getWorkerId());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getTaskId());
        }
        if (entity.getCropId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCropId());
        }
        if (entity.getCropTaskId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getCropTaskId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getOperation());
        }
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
        // Placeholder 10 is the WHERE key and has to come last, because placeholders are numbered
        // in textual order and the nine SET values come before it.
        if (entity.getLocalId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getLocalId());
        }
      }
    };
  }

  @Override
  public void insert(final WorkerTasks worker_task) {
    // The arguments are database, read-only and in-transaction, then the block. Writes ask for a
    // writable connection inside a transaction, so a thrown constraint error rolls the insert
    // back. Returning null satisfies the block's result type.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkerTasks.insert(_connection, worker_task);
      return null;
    });
  }

  @Override
  public void insert(final List<WorkerTasks> worker_tasks) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // All entities in the list are inserted inside the single transaction opened here. If any
      // one fails under OR ABORT, the rows already inserted from the same list are rolled back
      // too. An empty list inserts nothing.
      __insertAdapterOfWorkerTasks.insert(_connection, worker_tasks);
      return null;
    });
  }

  @Override
  public void delete(final WorkerTasks workerTasks) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle runs the DELETE with this entity's localId. The object's other fields are ignored,
      // so a stale copy still deletes the right row.
      __deleteAdapterOfWorkerTasks.handle(_connection, workerTasks);
      return null;
    });
  }

  @Override
  public void update(final WorkerTasks workerTasks) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every column is overwritten from the object, nulls included. Fields the caller never set
      // on the entity are written as NULL, replacing whatever the row held.
      __updateAdapterOfWorkerTasks.handle(_connection, workerTasks);
      return null;
    });
  }

  @Override
  public List<WorkerTasks> get(final int worker_id) {
    // Reads run on a read-only connection with no explicit transaction (true, false), and the
    // lambda's return value becomes the method's return value.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns every row for the worker in whatever order SQLite produces, since there is no
      // ORDER BY. No match gives an empty list, never null.
      final String _sql = "SELECT * FROM worker_tasks WHERE workerId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, worker_id);
        // Column positions are looked up by name once, before the row loop, so SELECT * works
        // whatever the table's physical column order. getColumnIndexOrThrow throws if a column is
        // missing from the result.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTaskId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerTasks> _result = new ArrayList<WorkerTasks>();
        // step moves to the next row and returns false after the last one, so each pass builds its
        // own WorkerTasks and no item shares state with another.
        while (_stmt.step()) {
          final WorkerTasks _item;
          _item = new WorkerTasks();
          final Integer _tmpLocalId;
          // The isNull check must run before getLong, because getLong reads NULL as 0 and the
          // entity would lose the difference between a missing id and a zero id.
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // Stored values are 64-bit but the entity holds Integer, so the cast keeps only the
            // low 32 bits; for example, 4294967297 would come back as 1.
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTaskId;
          if (_stmt.isNull(_columnIndexOfWorkerTaskId)) {
            _tmpWorkerTaskId = null;
          } else {
            _tmpWorkerTaskId = (int) (_stmt.getLong(_columnIndexOfWorkerTaskId));
          }
          _item.setWorkerTaskId(_tmpWorkerTaskId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _item.setCropTaskId(_tmpCropTaskId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          // Any non-zero stored value reads as true, so 1 and 2 are both true, 0 is false and NULL
          // stays null.
          _item.setDeleted(_tmp == null ? null : _tmp != 0);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when mapping throws partway
        // through the rows.
        _stmt.close();
      }
    });
  }

  @Override
  public List<WorkerTasks> get(final int pending, final int operation) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Both filters use equality on integers, so only rows with exactly this sync value and
      // operation code come back. Rows holding NULL in either column never match, and no match
      // gives an empty list.
      final String _sql = "SELECT * FROM worker_tasks WHERE isSynced = ? AND operation = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding follows placeholder order: pending fills isSynced and operation fills operation.
        _stmt.bindLong(_argIndex, pending);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, operation);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTaskId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerTasks> _result = new ArrayList<WorkerTasks>();
        // Each row maps the same way as in get(int): null checks first, 32-bit casts, and a
        // non-zero deleted value read as true.
        while (_stmt.step()) {
          final WorkerTasks _item;
          _item = new WorkerTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTaskId;
          if (_stmt.isNull(_columnIndexOfWorkerTaskId)) {
            _tmpWorkerTaskId = null;
          } else {
            _tmpWorkerTaskId = (int) (_stmt.getLong(_columnIndexOfWorkerTaskId));
          }
          _item.setWorkerTaskId(_tmpWorkerTaskId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _item.setCropTaskId(_tmpCropTaskId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _item.setDeleted(_tmp == null ? null : _tmp != 0);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public WorkerTasks getWorkerTask(final int taskId, final int workerId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // LIMIT 1 has no ORDER BY, so if several rows share this taskId and workerId, the query does
      // not fix which one comes back.
      final String _sql = "SELECT * FROM worker_tasks WHERE taskId = ? AND workerId = ? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The Java parameters bind in signature order, taskId to the first placeholder and
        // workerId to the second.
        _stmt.bindLong(_argIndex, taskId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workerId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTaskId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final WorkerTasks _result;
        // A single step is enough for one row. A false first step means no match and the method
        // returns null, so callers must check for null before use.
        if (_stmt.step()) {
          _result = new WorkerTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTaskId;
          if (_stmt.isNull(_columnIndexOfWorkerTaskId)) {
            _tmpWorkerTaskId = null;
          } else {
            _tmpWorkerTaskId = (int) (_stmt.getLong(_columnIndexOfWorkerTaskId));
          }
          _result.setWorkerTaskId(_tmpWorkerTaskId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _result.setWorkerId(_tmpWorkerId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _result.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _result.setCropId(_tmpCropId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _result.setCropTaskId(_tmpCropTaskId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _result.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _result.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _result.setDeleted(_tmp == null ? null : _tmp != 0);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public WorkerTasks getWorkerTask(final int workerTaskId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Looks up by workerTaskId, not localId. Rows whose workerTaskId is still NULL can never
      // match, because NULL compared with = is never true.
      final String _sql = "SELECT * FROM worker_tasks WHERE workerTaskId = ? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerTaskId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTaskId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final WorkerTasks _result;
        // Uses the same single-row mapping as getWorkerTask(int, int) and returns null when
        // nothing matches.
        if (_stmt.step()) {
          _result = new WorkerTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTaskId;
          if (_stmt.isNull(_columnIndexOfWorkerTaskId)) {
            _tmpWorkerTaskId = null;
          } else {
            _tmpWorkerTaskId = (int) (_stmt.getLong(_columnIndexOfWorkerTaskId));
          }
          _result.setWorkerTaskId(_tmpWorkerTaskId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _result.setWorkerId(_tmpWorkerId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _result.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _result.setCropId(_tmpCropId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _result.setCropTaskId(_tmpCropTaskId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _result.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _result.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _result.setDeleted(_tmp == null ? null : _tmp != 0);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public WorkerTasks getWorkerTaskCrop(final int cropTaskId, final int workerId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Works like getWorkerTask(taskId, workerId) but keyed on cropTaskId. Without ORDER BY,
      // which of several matching rows is returned is not fixed.
      final String _sql = "SELECT * FROM worker_tasks WHERE cropTaskId = ? AND workerId = ? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // cropTaskId fills the first placeholder and workerId the second, matching the order in
        // the Java signature.
        _stmt.bindLong(_argIndex, cropTaskId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workerId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTaskId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final WorkerTasks _result;
        // The row, if any, maps column by column as in the other lookups; no row yields null.
        if (_stmt.step()) {
          _result = new WorkerTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTaskId;
          if (_stmt.isNull(_columnIndexOfWorkerTaskId)) {
            _tmpWorkerTaskId = null;
          } else {
            _tmpWorkerTaskId = (int) (_stmt.getLong(_columnIndexOfWorkerTaskId));
          }
          _result.setWorkerTaskId(_tmpWorkerTaskId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _result.setWorkerId(_tmpWorkerId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _result.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _result.setCropId(_tmpCropId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _result.setCropTaskId(_tmpCropTaskId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _result.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _result.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _result.setDeleted(_tmp == null ? null : _tmp != 0);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<WorkerTasks> getWorkerTasks(final int taskId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns every row for one taskId across all workers, or an empty list when none match.
      final String _sql = "SELECT * FROM worker_tasks WHERE taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTaskId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerTasks> _result = new ArrayList<WorkerTasks>();
        // Results come in whatever order SQLite returns, since no ORDER BY is given.
        while (_stmt.step()) {
          final WorkerTasks _item;
          _item = new WorkerTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTaskId;
          if (_stmt.isNull(_columnIndexOfWorkerTaskId)) {
            _tmpWorkerTaskId = null;
          } else {
            _tmpWorkerTaskId = (int) (_stmt.getLong(_columnIndexOfWorkerTaskId));
          }
          _item.setWorkerTaskId(_tmpWorkerTaskId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _item.setCropTaskId(_tmpCropTaskId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _item.setDeleted(_tmp == null ? null : _tmp != 0);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getWorkerId(final int task_id) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Only the workerId column is selected, so the value is read at position 0 rather than
      // looked up by name.
      final String _sql = "SELECT workerId FROM worker_tasks WHERE taskId = ? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, task_id);
        final int _result;
        // Returns 0 both when no row has this taskId and when the matching row's workerId is NULL,
        // since getLong reads NULL as 0. With several matching rows, the query does not fix which
        // one supplies the id.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getPending(final int pending) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // COUNT(*) yields exactly one row, so step is true and the 0 fallback below does not run in
      // practice. Rows whose isSynced is NULL are never counted, whatever value is passed.
      final String _sql = "SELECT COUNT(*) FROM worker_tasks WHERE isSynced = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pending);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<Integer> getPendingLive(final int pending) {
    // The SQL text is built once, but the statement is prepared again on each re-query. The
    // LiveData watches only worker_tasks, so writes to other tables never refresh it.
    final String _sql = "SELECT COUNT(*) FROM worker_tasks WHERE isSynced = ?";
    // The false argument runs the query without a transaction. The block reruns when the
    // invalidation tracker reports a change to worker_tasks, and each new count is posted to
    // observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"worker_tasks"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pending);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          // COUNT never returns NULL, so in practice observers always receive a number, 0 when no
          // row matches.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getWorkerCropTask(final int workerId, final int taskId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Counts the rows for one workerId and taskId pair. Duplicates raise the count rather than
      // being merged, so any value above 0 means at least one such row exists.
      final String _sql = "SELECT COUNT(*) FROM worker_tasks WHERE workerId = ? AND taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, taskId);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getWorkerCropTask2(final int workerId, final int cropTaskId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Same count as getWorkerCropTask but matched on cropTaskId; workerId still fills the first
      // placeholder.
      final String _sql = "SELECT COUNT(*) FROM worker_tasks WHERE workerId = ? AND cropTaskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, cropTaskId);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // With no WHERE clause, every row in worker_tasks is removed in one transaction, whatever
      // its sync state.
      final String _sql = "DELETE FROM worker_tasks";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // step on a DELETE produces no row. Its boolean result is ignored, and the number of rows
        // removed is not reported to the caller.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void delete(final int id) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The id is compared with taskId, so every row for that task is removed, possibly several
      // rows for different workers. deleteLocal removes a single row by localId.
      final String _sql = "DELETE FROM worker_tasks WHERE taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteLocal(final int id) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes at most one row, the one with this localId. A missing id removes nothing and
      // raises no error.
      final String _sql = "DELETE FROM worker_tasks WHERE localId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateTaskId(final int local_id, final int task_id, final int workerTask_id,
      final int pending) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The WHERE clause matches on taskId, so every row sharing that value receives the same new
      // taskId, workerTaskId and isSynced in one statement.
      final String _sql = "UPDATE worker_tasks SET taskId = ?, workerTaskId = ?, isSynced = ? WHERE taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, task_id);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workerTask_id);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, pending);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, local_id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateWorkerTaskId(final int local_id, final int workerTask_id, final int pending) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Matches by localId, so at most one row changes. Only workerTaskId and isSynced are
      // written; the row's other columns keep their values.
      final String _sql = "UPDATE worker_tasks SET workerTaskId = ?, isSynced = ? WHERE localId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerTask_id);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pending);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, local_id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // The list is empty because the Boolean deleted column is converted inline in bind and in each
  // read.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
