/*
 * Reads and writes rows of the user_tasks table through a RoomDatabase. Every write runs inside a
 * transaction, and the raw read runs read-only. The constructor prepares an insert adapter, a
 * delete-by-id adapter and a full-row update adapter, each bound by position from the UserTasks
 * getters. The fixed-SQL deletes prepare, step and close their own statements. get takes
 * caller-built SQL, binds its arguments and passes each result row through a converter that fills
 * only the fields whose columns are present in the result.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.solvitra.ethiopia.tracking.database.models.UserTasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserTasksDao_Impl implements UserTasksDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<UserTasks> __insertAdapterOfUserTasks;

  private final EntityDeleteOrUpdateAdapter<UserTasks> __deleteAdapterOfUserTasks;

  private final EntityDeleteOrUpdateAdapter<UserTasks> __updateAdapterOfUserTasks;

  public UserTasksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserTasks = new EntityInsertAdapter<UserTasks>() {
      @Override
      protected String createQuery() {
        // OR ABORT turns a constraint conflict into an exception that stops the statement rather
        // than overwriting the existing row.
        return "INSERT OR ABORT INTO `user_tasks` (`id`,`userTaskId`,`userId`,`taskId`,`cropId`,`unitFarmId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserTasks entity) {
        // Placeholders follow the INSERT's column order, and null fields go in as SQL NULL, since
        // unboxing them into bindLong would throw.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUserTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getUserTaskId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getUserId());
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
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUnitFarmId());
        }
      }
    };
    this.__deleteAdapterOfUserTasks = new EntityDeleteOrUpdateAdapter<UserTasks>() {
      @Override
      protected String createQuery() {
        // A null id binds NULL, and `id = NULL` matches no row, so nothing is deleted.
        return "DELETE FROM `user_tasks` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserTasks entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfUserTasks = new EntityDeleteOrUpdateAdapter<UserTasks>() {
      @Override
      protected String createQuery() {
        // All six columns are rewritten on the row whose id matches. Both id positions come from
        // getId, so the id itself stays the same.
        return "UPDATE OR ABORT `user_tasks` SET `id` = ?,`userTaskId` = ?,`userId` = ?,`taskId` = ?,`cropId` = ?,`unitFarmId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserTasks entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUserTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getUserTaskId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getUserId());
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
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUnitFarmId());
        }
        // This seventh binding is the WHERE id; a null here matches no row, so nothing is updated.
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getId());
        }
      }
    };
  }

  @Override
  public long insert(final UserTasks userTask) {
    // Returns the rowid SQLite assigned to the new row; a conflict throws instead, because of OR
    // ABORT.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final long _result = __insertAdapterOfUserTasks.insertAndReturnId(_connection, userTask);
      return _result;
    });
  }

  @Override
  public void insert(final List<UserTasks> userTasks) {
    // The adapter runs the INSERT once per element inside one transaction. A conflict on any
    // element throws and rolls back the elements already inserted before it. An empty list writes
    // nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserTasks.insert(_connection, userTasks);
      return null;
    });
  }

  @Override
  public void delete(final UserTasks userTask) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUserTasks.handle(_connection, userTask);
      return null;
    });
  }

  @Override
  public void update(final UserTasks userTask) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfUserTasks.handle(_connection, userTask);
      return null;
    });
  }

  @Override
  public void delete() {
    // With no WHERE clause, this clears every row of user_tasks.
    final String _sql = "DELETE FROM user_tasks";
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

  @Override
  public void delete(final int userTaskId) {
    // Removes every row carrying this userTaskId, whatever its id.
    final String _sql = "DELETE FROM user_tasks WHERE userTaskId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userTaskId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List<UserTasks> get(final SupportSQLiteQuery query) {
    // The caller's query is copied into Room's own form, so its SQL and argument bindings can be
    // applied to a statement on the connection obtained inside the block.
    final RoomRawQuery _internalQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery();
    final String _sql = _internalQuery.getSql();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Applies the caller's recorded arguments to the prepared statement before the first step.
        _internalQuery.getBindingFunction().invoke(_stmt);
        final List<UserTasks> _result = new ArrayList<UserTasks>();
        // When no row matches, the loop never runs and the result is an empty list.
        while (_stmt.step()) {
          final UserTasks _item = __entityStatementConverter_comSolvitraEthiopiaTrackingDatabaseModelsUserTasks(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // getColumnIndex returns -1 for a column absent from the result, and that field is then skipped.
  // A raw query that selects only userTaskId and taskId fills those two fields and leaves the
  // other four as the UserTasks constructor set them. The column indexes are looked up again for
  // every row.
  private UserTasks __entityStatementConverter_comSolvitraEthiopiaTrackingDatabaseModelsUserTasks(
      @NonNull final SQLiteStatement _stmt) {
    final UserTasks _entity;
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
    final int _columnIndexOfUserTaskId = SQLiteStatementUtil.getColumnIndex(_stmt, "userTaskId");
    final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndex(_stmt, "userId");
    final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndex(_stmt, "taskId");
    final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndex(_stmt, "cropId");
    final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndex(_stmt, "unitFarmId");
    _entity = new UserTasks();
    if (_columnIndexOfId != -1) {
      if (_stmt.isNull(_columnIndexOfId)) {
        _entity.setId(null);
      } else {
        // Integers come back as long and are narrowed to int, so values beyond the int range wrap
        // around.
        _entity.setId((int) (_stmt.getLong(_columnIndexOfId)));
      }
    }
    if (_columnIndexOfUserTaskId != -1) {
      if (_stmt.isNull(_columnIndexOfUserTaskId)) {
        _entity.setUserTaskId(null);
      } else {
        _entity.setUserTaskId((int) (_stmt.getLong(_columnIndexOfUserTaskId)));
      }
    }
    if (_columnIndexOfUserId != -1) {
      if (_stmt.isNull(_columnIndexOfUserId)) {
        _entity.setUserId(null);
      } else {
        _entity.setUserId((int) (_stmt.getLong(_columnIndexOfUserId)));
      }
    }
    if (_columnIndexOfTaskId != -1) {
      if (_stmt.isNull(_columnIndexOfTaskId)) {
        _entity.setTaskId(null);
      } else {
        _entity.setTaskId((int) (_stmt.getLong(_columnIndexOfTaskId)));
      }
    }
    if (_columnIndexOfCropId != -1) {
      if (_stmt.isNull(_columnIndexOfCropId)) {
        _entity.setCropId(null);
      } else {
        _entity.setCropId((int) (_stmt.getLong(_columnIndexOfCropId)));
      }
    }
    if (_columnIndexOfUnitFarmId != -1) {
      if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
        _entity.setUnitFarmId(null);
      } else {
        _entity.setUnitFarmId((int) (_stmt.getLong(_columnIndexOfUnitFarmId)));
      }
    }
    return _entity;
  }
}
