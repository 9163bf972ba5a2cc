/*
 * Implements the supervisor-crops DAO on top of Room. Each public method runs its SQL through
 * DBUtil.performBlocking on the shared database and blocks the calling thread. Writes pass false,
 * true (read-write, inside a transaction), and the read passes true, false. The constructor builds
 * three adapters once, for insert, delete and update, and each one binds entity fields to its
 * statement's placeholders. The read maps rows back into new SupervisorCrops objects. Null fields
 * become SQL NULL, and the Boolean deleted flag is stored as 1 or 0.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.SupervisorCrops;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SupervisorCropsDao_Impl implements SupervisorCropsDao {
  // The database that every method runs on; each call takes its connection from it.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<SupervisorCrops> __insertAdapterOfSupervisorCrops;

  private final EntityDeleteOrUpdateAdapter<SupervisorCrops> __deleteAdapterOfSupervisorCrops;

  private final EntityDeleteOrUpdateAdapter<SupervisorCrops> __updateAdapterOfSupervisorCrops;

  public SupervisorCropsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT raises a constraint error on a conflicting key instead of replacing the row.
    // The column order fixes the placeholder numbers 1 to 7 that bind() uses.
    this.__insertAdapterOfSupervisorCrops = new EntityInsertAdapter<SupervisorCrops>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `supervisor_crops` (`localId`,`supervisorCropId`,`supervisorId`,`cropId`,`isSynced`,`operation`,`deleted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SupervisorCrops entity) {
        // Each nullable field goes through the same check: null binds SQL NULL, and anything else
        // binds as a long, so unboxing never meets a null.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getSupervisorCropId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getSupervisorCropId());
        }
        if (entity.getSupervisorId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getSupervisorId());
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
        // Converts the Boolean to an integer before binding: TRUE binds 1, FALSE binds 0, and null
        // binds NULL.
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
    // Matches on localId alone, so the entity's other fields have no effect. A null localId binds
    // NULL, and since `localId = NULL` is never true in SQL, nothing is deleted.
    this.__deleteAdapterOfSupervisorCrops = new EntityDeleteOrUpdateAdapter<SupervisorCrops>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `supervisor_crops` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SupervisorCrops entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    // Rewrites all seven columns of the row whose localId matches. localId is set to its own
    // value, so the key does not change.
    this.__updateAdapterOfSupervisorCrops = new EntityDeleteOrUpdateAdapter<SupervisorCrops>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `supervisor_crops` SET `localId` = ?,`supervisorCropId` = ?,`supervisorId` = ?,`cropId` = ?,`isSynced` = ?,`operation` = ?,`deleted` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SupervisorCrops entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getSupervisorCropId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getSupervisorCropId());
        }
        if (entity.getSupervisorId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getSupervisorId());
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
        // Placeholder 8 feeds the WHERE clause. As with delete, a null localId matches no row.
        if (entity.getLocalId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getLocalId());
        }
      }
    };
  }

  @Override
  public void insert(final SupervisorCrops supervisorCrop) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSupervisorCrops.insert(_connection, supervisorCrop);
      return null;
    });
  }

  // The whole list goes into one transaction. If any row aborts, the exception ends the
  // transaction without a commit, so no row from this call is kept.
  @Override
  public void insert(final List<SupervisorCrops> supervisorCrops) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSupervisorCrops.insert(_connection, supervisorCrops);
      return null;
    });
  }

  @Override
  public void delete(final SupervisorCrops supervisorCrops) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfSupervisorCrops.handle(_connection, supervisorCrops);
      return null;
    });
  }

  @Override
  public void update(final SupervisorCrops supervisorCrop) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfSupervisorCrops.handle(_connection, supervisorCrop);
      return null;
    });
  }

  @Override
  public List<SupervisorCrops> get(final int supervisorId) {
    // This is a read-only call, so it runs without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM supervisor_crops WHERE supervisorId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supervisorId);
        // Column positions are looked up by name once, before the loop. A missing column throws
        // instead of reading the wrong one.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfSupervisorCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorCropId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<SupervisorCrops> _result = new ArrayList<SupervisorCrops>();
        // Each step() moves to the next matching row. With no match, the result is an empty list,
        // not null.
        while (_stmt.step()) {
          final SupervisorCrops _item;
          _item = new SupervisorCrops();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // The narrowing cast keeps only the low 32 bits, so a stored 2147483648 reads back as
            // -2147483648. The same cast applies to each integer column below.
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpSupervisorCropId;
          if (_stmt.isNull(_columnIndexOfSupervisorCropId)) {
            _tmpSupervisorCropId = null;
          } else {
            _tmpSupervisorCropId = (int) (_stmt.getLong(_columnIndexOfSupervisorCropId));
          }
          _item.setSupervisorCropId(_tmpSupervisorCropId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _item.setSupervisorId(_tmpSupervisorId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            // Any nonzero value reads as true. A stored 2 becomes TRUE, and a later update writes
            // it back as 1.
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
  public void delete() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM supervisor_crops";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step() runs the DELETE. Every row is removed whatever its synced or deleted
        // state.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because no type converter is involved: the Boolean column is converted
  // inline.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
