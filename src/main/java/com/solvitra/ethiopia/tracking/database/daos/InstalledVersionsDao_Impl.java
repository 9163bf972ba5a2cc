/*
 * Reads and writes the installed_versions table for Room using one insert adapter, one update
 * adapter and a first-row query. Each entity carries an id, a name and two integer fields,
 * isSynced and operation, bound as positions 1 to 4 in both adapters. The update binds the id
 * again as position 5 for its WHERE clause. Writes run in a transaction on the shared database,
 * and the read builds one InstalledVersions from the first row or returns null.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.InstalledVersions;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed InstalledVersionsDao over the single installed_versions row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InstalledVersionsDao_Impl implements InstalledVersionsDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<InstalledVersions> __insertAdapterOfInstalledVersions;

  private final EntityDeleteOrUpdateAdapter<InstalledVersions> __updateAdapterOfInstalledVersions;

  public InstalledVersionsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfInstalledVersions = new EntityInsertAdapter<InstalledVersions>() {
      @Override
      protected @NonNull String createQuery() {
        // OR ABORT makes an insert of an id that is already stored fail with a constraint error
        // instead of replacing the row, so changing a stored row goes through update().
        return "INSERT OR ABORT INTO `installed_versions` (`id`,`name`,`isSynced`,`operation`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final InstalledVersions entity) {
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
        // The integer fields are boxed, so a null binds NULL rather than 0.
        if (entity.getIsSynced() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getOperation());
        }
      }
    };
    this.__updateAdapterOfInstalledVersions = new EntityDeleteOrUpdateAdapter<InstalledVersions>() {
      @Override
      protected @NonNull String createQuery() {
        // Keyed on the entity's own id, which is bound in both SET and WHERE. A null id binds NULL
        // in the WHERE clause, which matches nothing, so no row changes.
        return "UPDATE OR ABORT `installed_versions` SET `id` = ?,`name` = ?,`isSynced` = ?,`operation` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final InstalledVersions entity) {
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
        if (entity.getIsSynced() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getOperation());
        }
        // The fifth placeholder feeds the WHERE clause and must stay last to line up with the SQL.
        if (entity.getId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final InstalledVersions installedVersions) {
    // The write flag and the transaction flag are both set, so a failed insert leaves the table as
    // it was.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfInstalledVersions.insert(_connection, installedVersions);
      return null;
    });
  }

  @Override
  public void update(final InstalledVersions installedVersions) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Updating when no row has the id changes nothing and raises no error.
      __updateAdapterOfInstalledVersions.handle(_connection, installedVersions);
      return null;
    });
  }

  @Override
  public InstalledVersions get() {
    // LIMIT 1 has no ORDER BY, so if several rows exist, which one comes back is up to SQLite.
    final String _sql = "SELECT * FROM installed_versions LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // All four column indexes are resolved before stepping, so a table missing any of these
        // columns throws even when it holds no rows.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final InstalledVersions _result;
        // With no row the method returns null, not an entity with empty fields.
        if (_stmt.step()) {
          _result = new InstalledVersions();
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _result.setId(_tmpId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            // getLong is narrowed to int and keeps only the low 32 bits, so a stored 4294967297
            // reads back as 1.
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
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // No type converters are needed because every column maps straight to Integer or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
