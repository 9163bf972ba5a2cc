/*
 * Keeps the worker types, each an id and a name, in the worker_types table through Room's blocking
 * DBUtil helpers. Adapters built once in the constructor handle insert, delete by id and update by
 * id for entities. get, getName and delete() run raw SQL on a statement that they prepare and
 * close themselves. Writes run inside a transaction on a writable connection, and reads run on a
 * read-only connection.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkerTypesDao_Impl implements WorkerTypesDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<WorkerTypes> __insertAdapterOfWorkerTypes;

  private final EntityDeleteOrUpdateAdapter<WorkerTypes> __deleteAdapterOfWorkerTypes;

  private final EntityDeleteOrUpdateAdapter<WorkerTypes> __updateAdapterOfWorkerTypes;

  public WorkerTypesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWorkerTypes = new EntityInsertAdapter<WorkerTypes>() {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR ABORT, inserting an id that already exists fails with an error instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `worker_types` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerTypes entity) {
        // Parameters are 1-based and in column-list order, and a null getter binds SQL NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
      }
    };
    this.__deleteAdapterOfWorkerTypes = new EntityDeleteOrUpdateAdapter<WorkerTypes>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `worker_types` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerTypes entity) {
        // A null id binds NULL, which no `id = ?` comparison matches, so nothing is deleted.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfWorkerTypes = new EntityDeleteOrUpdateAdapter<WorkerTypes>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `worker_types` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerTypes entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        // The third parameter is the WHERE key. It comes from the same id as the SET, so the id is
        // rewritten with its own value, and a null id updates nothing.
        if (entity.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final WorkerTypes workerType) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkerTypes.insert(_connection, workerType);
      return null;
    });
  }

  @Override
  public void insert(final List<WorkerTypes> workerTypes) {
    // The whole list is inserted inside one transaction. If one row aborts, for example because of
    // a duplicate id, the call throws and the rows inserted before it in the same call are rolled
    // back.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkerTypes.insert(_connection, workerTypes);
      return null;
    });
  }

  @Override
  public void delete(final WorkerTypes workerType) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfWorkerTypes.handle(_connection, workerType);
      return null;
    });
  }

  @Override
  public void update(final WorkerTypes workerType) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfWorkerTypes.handle(_connection, workerType);
      return null;
    });
  }

  @Override
  public List<WorkerTypes> get() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The query has no ORDER BY, so the types come back in whatever order SQLite yields them.
      final String _sql = "SELECT * FROM worker_types";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<WorkerTypes> _result = new ArrayList<WorkerTypes>();
        // An empty table gives an empty list.
        while (_stmt.step()) {
          final WorkerTypes _item;
          _item = new WorkerTypes();
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _item.setId(_tmpId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public String getName(final int id) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT name FROM worker_types WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final String _result;
        // Returns null both when no row has this id and when that row's name is NULL, so callers
        // can't tell the two cases apart.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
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
  public void delete() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Clears every worker type.
      final String _sql = "DELETE FROM worker_types";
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
    // The columns are only integers and text, so no converters are needed.
    return Collections.emptyList();
  }
}
