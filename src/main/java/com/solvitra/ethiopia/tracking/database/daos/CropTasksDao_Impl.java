/*
 * Stores and reads CropTasks rows in the crop_tasks table through a Room database. Single-entity
 * insert, delete and update go through three statement adapters built once in the constructor. The
 * other methods prepare their own SQL, bind int arguments by position and map each result row back
 * to a CropTasks object. Every write blocks the caller inside DBUtil.performBlocking with a
 * transaction, and every read except getPendingLive blocks in read-only mode. getPendingLive
 * instead returns a LiveData that re-runs its count when crop_tasks changes. Rows are matched by
 * localId, taskId, cropId, or by the isSynced and operation pair.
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

import com.solvitra.ethiopia.tracking.database.models.CropTasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CropTasksDao_Impl implements CropTasksDao {
  /**
   * Source of every connection used below; all other fields depend on it and are set only in the
   * constructor.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for both insert overloads, so its SQL text and binding order are defined
   * in one place.
   */
  private final EntityInsertAdapter<CropTasks> __insertAdapterOfCropTasks;

  private final EntityDeleteOrUpdateAdapter<CropTasks> __deleteAdapterOfCropTasks;

  /**
   * Rewrites every column of the row whose localId matches the entity's own localId.
   */
  private final EntityDeleteOrUpdateAdapter<CropTasks> __updateAdapterOfCropTasks;

  /**
   * Creates the three adapters eagerly, so a DAO built here can run any method at once without
   * further setup.
   */
  public CropTasksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCropTasks = new EntityInsertAdapter<CropTasks>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception. The insert
        // runs inside performBlocking's transaction, so the rows already written by that call are
        // rolled back.
        return "INSERT OR ABORT INTO `crop_tasks` (`localId`,`cropTaskId`,`taskId`,`cropId`,`isSynced`,`operation`,`deleted`) VALUES (?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 7 follow the column order of the INSERT list, so a change to that list
      // must change these indexes too.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CropTasks entity) {
        // Each boxed getter is null-checked first, because unboxing a null Integer for bindLong
        // would throw NullPointerException. A null field is stored as SQL NULL instead.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getCropTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getCropTaskId());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getTaskId());
        }
        if (entity.getCropId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getCropId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getOperation());
        }
        // The Boolean deleted flag is stored as an integer: true becomes 1, false becomes 0, and
        // null stays NULL.
        final Integer _tmp = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
      }
    };
    this.__deleteAdapterOfCropTasks = new EntityDeleteOrUpdateAdapter<CropTasks>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched only by localId, so the other fields of the passed entity have no
        // effect.
        return "DELETE FROM `crop_tasks` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CropTasks entity) {
        // A null localId binds NULL, and `localId = NULL` is never true in SQL, so such a call
        // deletes nothing.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    this.__updateAdapterOfCropTasks = new EntityDeleteOrUpdateAdapter<CropTasks>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder 8 is the WHERE key. Both 1 and 8 come from getLocalId, so the SET for
        // localId writes the key back unchanged.
        return "UPDATE OR ABORT `crop_tasks` SET `localId` = ?,`cropTaskId` = ?,`taskId` = ?,`cropId` = ?,`isSynced` = ?,`operation` = ?,`deleted` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CropTasks entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getCropTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getCropTaskId());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getTaskId());
        }
        if (entity.getCropId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getCropId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getOperation());
        }
        // Same 1/0/NULL encoding as the insert adapter, so a value written either way reads back
        // alike.
        final Integer _tmp = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        // The eighth parameter selects the row. A null localId matches no row, so the update
        // silently does nothing.
        if (entity.getLocalId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getLocalId());
        }
      }
    };
  }

  @Override
  public void insert(final CropTasks cropTask) {
    // Arguments false and true mean a writable connection inside a transaction. The adapter
    // prepares, binds, steps and closes the INSERT on that connection.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCropTasks.insert(_connection, cropTask);
      return null;
    });
  }

  @Override
  public void insert(final List<CropTasks> cropTasks) {
    // All rows of the list go in under one transaction. If one row aborts, the earlier rows of the
    // same call are undone as well.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCropTasks.insert(_connection, cropTasks);
      return null;
    });
  }

  @Override
  public void delete(final CropTasks cropTask) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns the number of rows removed, but it is dropped here, so the caller cannot
      // tell whether any row matched.
      __deleteAdapterOfCropTasks.handle(_connection, cropTask);
      return null;
    });
  }

  @Override
  public void update(final CropTasks cropTask) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // As with delete, the affected-row count is discarded, so an entity whose localId matches no
      // row passes unnoticed.
      __updateAdapterOfCropTasks.handle(_connection, cropTask);
      return null;
    });
  }

  @Override
  public List<CropTasks> get(final int cropId) {
    // Arguments true and false mean a read-only connection with no explicit transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM crop_tasks WHERE cropId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // The finally block closes the statement even when a column lookup or row mapping throws.
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cropId);
        // Columns are found by name rather than by their position in SELECT *. A name missing from
        // the table makes this throw before any row is read.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<CropTasks> _result = new ArrayList<CropTasks>();
        // step returns true once for each row. With no matching rows the loop never runs and the
        // method returns an empty list, never null.
        while (_stmt.step()) {
          final CropTasks _item;
          _item = new CropTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // SQLite hands back a 64-bit integer, and the (int) cast keeps only its low 32 bits
            // for the Integer field.
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _item.setCropTaskId(_tmpCropTaskId);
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
          final Boolean _tmpDeleted;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            // Any nonzero stored value reads as true, so 2 becomes true as well as 1. Only 0 gives
            // false, and NULL gives null.
            _tmpDeleted = _tmp != 0;
          }
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CropTasks> get(final int pending, final int operation) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM crop_tasks WHERE isSynced = ? AND operation = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Bind order follows the placeholders in the SQL text: isSynced first, then operation.
        _stmt.bindLong(_argIndex, pending);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, operation);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<CropTasks> _result = new ArrayList<CropTasks>();
        while (_stmt.step()) {
          final CropTasks _item;
          _item = new CropTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _item.setCropTaskId(_tmpCropTaskId);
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
          final Boolean _tmpDeleted;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp != 0;
          }
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CropTasks> getCropTasks(final int taskId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns every row for the given task across all crops, mapped the same way as get(cropId).
      final String _sql = "SELECT * FROM crop_tasks WHERE taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<CropTasks> _result = new ArrayList<CropTasks>();
        while (_stmt.step()) {
          final CropTasks _item;
          _item = new CropTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _item.setCropTaskId(_tmpCropTaskId);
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
          final Boolean _tmpDeleted;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp != 0;
          }
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CropTasks getCropTask(final int taskId, final int cropId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // LIMIT 1 without ORDER BY means that, if several rows share this taskId and cropId, which
      // one comes back is not defined.
      final String _sql = "SELECT * FROM crop_tasks WHERE taskId = ? AND cropId = ? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, cropId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfCropTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropTaskId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final CropTasks _result;
        // Only the first row is read, and one step is enough because of LIMIT 1.
        if (_stmt.step()) {
          _result = new CropTasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpCropTaskId;
          if (_stmt.isNull(_columnIndexOfCropTaskId)) {
            _tmpCropTaskId = null;
          } else {
            _tmpCropTaskId = (int) (_stmt.getLong(_columnIndexOfCropTaskId));
          }
          _result.setCropTaskId(_tmpCropTaskId);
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
          final Boolean _tmpDeleted;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp != 0;
          }
          _result.setDeleted(_tmpDeleted);
        } else {
          // No matching row yields null rather than an empty object, so callers must null-check
          // the result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getCropId(final int taskId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Only one column is selected, so index 0 below refers to cropId.
      final String _sql = "SELECT cropId FROM crop_tasks WHERE taskId = ? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          // The result is 0 when no row exists. A NULL cropId also reads as 0, since SQLite
          // converts NULL to 0 on an integer read, so the two cases look the same to the caller.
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
      // COUNT(*) yields exactly one row even when nothing matches. A pending value with no rows
      // therefore returns 0 from the first branch.
      final String _sql = "SELECT COUNT(*) FROM crop_tasks WHERE isSynced = ?";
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
    // The table list tells the invalidation tracker to re-run this query after crop_tasks changes
    // while the LiveData is active. false means no transaction wraps the query. The query runs off
    // the caller's thread, not inline.
    return __db.getInvalidationTracker().createLiveData(new String[] {"crop_tasks"}, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM crop_tasks WHERE isSynced = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pending);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          // COUNT(*) never produces NULL, so in practice the emitted value is the non-null count.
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
  public int existCropTask(final int taskId, final int cropId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The SQL names cropId before taskId, so the bindings follow the SQL order rather than the
      // method's parameter order. The result counts duplicates, so it can exceed 1.
      final String _sql = "SELECT COUNT(*) FROM crop_tasks WHERE cropId = ? AND taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cropId);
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
  public void delete() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // No WHERE clause: every crop_tasks row is removed in one statement.
      final String _sql = "DELETE FROM crop_tasks";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final int taskId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every row of the task, whatever its crop, sync state or localId.
      final String _sql = "DELETE FROM crop_tasks WHERE taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteLocal(final int localId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Targets a row by localId directly, unlike delete(CropTasks), which needs a whole entity.
      final String _sql = "DELETE FROM crop_tasks WHERE localId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, localId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateTaskId(final int localTaskId, final int newTaskId, final int cropTaskId,
      final int sync) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every row whose taskId equals localTaskId gets the same newTaskId, cropTaskId and
      // isSynced. For example, with localTaskId 7, newTaskId 42 and cropTaskId 9, three rows with
      // taskId 7 all become taskId 42 with cropTaskId 9. If no row has taskId 7, nothing changes.
      final String _sql = "UPDATE crop_tasks SET taskId = ?, cropTaskId = ?, isSynced = ? WHERE taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newTaskId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, cropTaskId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 4;
        // The WHERE value is bound last, as parameter 4, after the three SET values.
        _stmt.bindLong(_argIndex, localTaskId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateCropTaskId(final int localId, final int newCropTaskId, final int sync) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Touches at most the rows carrying this localId, and leaves taskId, cropId, operation and
      // deleted as they were.
      final String _sql = "UPDATE crop_tasks SET cropTaskId = ?, isSynced = ? WHERE localId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newCropTaskId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, localId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateCropTask(final int taskId, final int oldCropId, final int cropId,
      final int sync, final int operation) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Moves the task's rows from oldCropId to cropId and stamps isSynced and operation on them.
      // For example, taskId 3, oldCropId 5 and cropId 8 changes rows (3, 5) into (3, 8). Nothing
      // here checks whether a (3, 8) row already exists, so existCropTask may count more than one
      // afterwards.
      final String _sql = "UPDATE crop_tasks SET cropId = ?, isSynced = ?, operation = ? WHERE cropId = ? AND taskId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cropId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, operation);
        _argIndex = 4;
        // Parameters 4 and 5 form the WHERE clause: the old crop first, then the task, as written
        // in the SQL.
        _stmt.bindLong(_argIndex, oldCropId);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, taskId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column binds as an integer and the Boolean flag is converted
    // inline in this class.
    return Collections.emptyList();
  }
}
