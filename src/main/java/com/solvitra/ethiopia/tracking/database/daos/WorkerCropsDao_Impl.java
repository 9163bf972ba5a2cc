/*
 * Implements WorkerCropsDao over the worker_crops table, which has seven columns keyed by localId.
 * The constructor builds reusable insert, delete and update adapters. Entity methods pass objects
 * to those adapters, while the query methods prepare their SQL directly. Writes run through
 * DBUtil.performBlocking on a writable connection inside a transaction, and reads use a read-only
 * connection. The deleted flag is a nullable Boolean stored as an integer, and every other column
 * is a nullable Integer.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.WorkerCrops;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkerCropsDao_Impl implements WorkerCropsDao {
  // Every method borrows its connection from this database; it is set once in the constructor.
  private final RoomDatabase __db;

  // Shared by both insert overloads; it binds the seven fields in the column order the INSERT
  // lists.
  private final EntityInsertAdapter<WorkerCrops> __insertAdapterOfWorkerCrops;

  private final EntityDeleteOrUpdateAdapter<WorkerCrops> __deleteAdapterOfWorkerCrops;

  private final EntityDeleteOrUpdateAdapter<WorkerCrops> __updateAdapterOfWorkerCrops;

  public WorkerCropsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWorkerCrops = new EntityInsertAdapter<WorkerCrops>() {
      @Override
      protected @NonNull String createQuery() {
        // OR ABORT makes inserting a localId that already exists fail the statement and roll back
        // the enclosing transaction.
        return "INSERT OR ABORT INTO `worker_crops` (`localId`,`workerCropId`,`workerId`,`cropId`,`isSynced`,`operation`,`deleted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final WorkerCrops entity) {
        // Each nullable field is bound as NULL when it is absent, so every placeholder is always
        // filled.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getWorkerCropId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getWorkerCropId());
        }
        if (entity.getWorkerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getWorkerId());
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
        // SQLite has no boolean type, so deleted is written as 1 for true, 0 for false, or NULL
        // when unset.
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
      }
    };
    this.__deleteAdapterOfWorkerCrops = new EntityDeleteOrUpdateAdapter<WorkerCrops>() {
      @Override
      protected @NonNull String createQuery() {
        // Only localId is bound, so the other fields on the passed object do not affect which row
        // is removed.
        return "DELETE FROM `worker_crops` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final WorkerCrops entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    this.__updateAdapterOfWorkerCrops = new EntityDeleteOrUpdateAdapter<WorkerCrops>() {
      @Override
      protected @NonNull String createQuery() {
        // Every column is overwritten, so any field left null on the passed object becomes NULL in
        // the stored row.
        return "UPDATE OR ABORT `worker_crops` SET `localId` = ?,`workerCropId` = ?,`workerId` = ?,`cropId` = ?,`isSynced` = ?,`operation` = ?,`deleted` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final WorkerCrops entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getWorkerCropId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getWorkerCropId());
        }
        if (entity.getWorkerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getWorkerId());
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
        final Integer _tmp;
        if (entity.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        // The eighth placeholder is the WHERE localId. It uses the same getter as placeholder 1,
        // so the row keeps its localId. A null localId matches no row, so nothing is updated.
        if (entity.getLocalId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getLocalId());
        }
      }
    };
  }

  @Override
  public void insert(final WorkerCrops workerCrops) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkerCrops.insert(_connection, workerCrops);
      return null;
    });
  }

  @Override
  public void insert(final List<WorkerCrops> workerCrops) {
    // The whole list is inserted in one transaction, so if one row aborts on a duplicate localId,
    // none of the list is stored.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkerCrops.insert(_connection, workerCrops);
      return null;
    });
  }

  @Override
  public void delete(final WorkerCrops workerCrops) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfWorkerCrops.handle(_connection, workerCrops);
      return null;
    });
  }

  @Override
  public void update(final WorkerCrops workerCrops) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfWorkerCrops.handle(_connection, workerCrops);
      return null;
    });
  }

  @Override
  public List<WorkerCrops> get(final int workerId) {
    final String _sql = "SELECT * FROM worker_crops WHERE workerId = ?";
    // Uses a read-only connection with no transaction; rows flagged as deleted are returned too,
    // because the query does not filter on deleted.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
        // Indexes are looked up by name, so SELECT * is not tied to column order; a column missing
        // from the result throws.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCropId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerCrops> _result = new ArrayList<WorkerCrops>();
        while (_stmt.step()) {
          final WorkerCrops _item;
          _item = new WorkerCrops();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // SQLite returns integers as long, and the cast narrows each value to fit the Integer
            // fields.
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerCropId;
          if (_stmt.isNull(_columnIndexOfWorkerCropId)) {
            _tmpWorkerCropId = null;
          } else {
            _tmpWorkerCropId = (int) (_stmt.getLong(_columnIndexOfWorkerCropId));
          }
          _item.setWorkerCropId(_tmpWorkerCropId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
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
          // Reading reverses the write: NULL stays null, 0 becomes false and any other number
          // becomes true. For example, a stored 2 reads as true.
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
        // Returns an empty list when the worker has no rows.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete() {
    // Clears the whole table in one statement inside a transaction; step() runs it once.
    final String _sql = "DELETE FROM worker_crops";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
