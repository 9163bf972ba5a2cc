/*
 * Maps the Crops entity onto the crops table for Room. Three adapters are built once in the
 * constructor to hold the insert, delete and update SQL with their binding code. Each DAO method
 * runs one adapter or one query inside DBUtil.performBlocking on the shared database. Writes pass
 * the write flag and run in a transaction, so a failure on one item of a list insert rolls back
 * the items before it. Reads prepare, step and close their own statements, and they map nullable
 * id and name columns into boxed Integer and String fields, so NULL stays null rather than
 * becoming 0.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Crops;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed CropsDao. Inserts abort on an id that already exists; reads run on a
 * read-only connection.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CropsDao_Impl implements CropsDao {
  private final RoomDatabase __db;

  // Shared by both insert overloads, so the single and list forms use the same SQL and binding.
  private final EntityInsertAdapter<Crops> __insertAdapterOfCrops;

  // Matches rows by id only; the name on the entity plays no part in a delete.
  private final EntityDeleteOrUpdateAdapter<Crops> __deleteAdapterOfCrops;

  private final EntityDeleteOrUpdateAdapter<Crops> __updateAdapterOfCrops;

  public CropsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCrops = new EntityInsertAdapter<Crops>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR ABORT INTO `crops` (`id`,`name`) VALUES (?,?)";
      }

      // Placeholders are filled in column order: id at 1 as a long and name at 2 as text.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Crops entity) {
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
    this.__deleteAdapterOfCrops = new EntityDeleteOrUpdateAdapter<Crops>() {
      @Override
      protected @NonNull String createQuery() {
        // An entity with a null id binds NULL, which matches no row, so nothing is deleted.
        return "DELETE FROM `crops` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Crops entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfCrops = new EntityDeleteOrUpdateAdapter<Crops>() {
      @Override
      protected @NonNull String createQuery() {
        // The id is bound in both SET and WHERE from the same getter, so an update can rewrite
        // only the name and never move a row to another id. A null id matches no row.
        return "UPDATE OR ABORT `crops` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Crops entity) {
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
        // The third placeholder is the WHERE id, bound after the two SET values so that the
        // placeholder order is kept.
        if (entity.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Crops crop) {
    // false then true means not read-only and run inside a transaction, so the insert either
    // commits whole or rolls back.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCrops.insert(_connection, crop);
      return null;
    });
  }

  @Override
  public void insert(final List<Crops> crop) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every element goes through the same prepared statement. An id that is already stored
      // aborts the call, and the transaction undoes the rows of the list inserted before it.
      __insertAdapterOfCrops.insert(_connection, crop);
      return null;
    });
  }

  @Override
  public void delete(final Crops crop) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Deleting a crop that is not stored matches no row and finishes without an error.
      __deleteAdapterOfCrops.handle(_connection, crop);
      return null;
    });
  }

  @Override
  public void update(final Crops crop) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfCrops.handle(_connection, crop);
      return null;
    });
  }

  @Override
  public List<Crops> get() {
    final String _sql = "SELECT * FROM crops";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<Crops> _result = new ArrayList<Crops>();
        while (_stmt.step()) {
          final Crops _item;
          _item = new Crops();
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
  public List<Crops> get(final int id) {
    // Returns a list even though it filters by id. The list is empty when no crop has the id and
    // holds more than one element only if ids repeat.
    final String _sql = "SELECT * FROM crops WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<Crops> _result = new ArrayList<Crops>();
        while (_stmt.step()) {
          final Crops _item;
          _item = new Crops();
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            // Narrowed from long to int, so values outside the int range wrap.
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
    final String _sql = "SELECT name FROM crops WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final String _result;
        // Only the first row is read, and both a NULL name and a missing id give null.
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
  public int getId(final String name) {
    // 0 when no crop has this name.
    final String _sql = "SELECT id FROM crops WHERE name = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, and name = NULL never matches, so the result is 0.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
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
    final String _sql = "DELETE FROM crops";
    // Empties the whole crops table in one statement inside a transaction.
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

  // The list is empty because id and name map straight to SQLite integer and text without type
  // converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
