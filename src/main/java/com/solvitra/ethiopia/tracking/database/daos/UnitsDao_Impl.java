/*
 * Keeps units, each holding an id and a name, in the units table through the RoomDatabase given to
 * the constructor. The constructor builds the single insert adapter used by the list insert,
 * binding id and then name. The listing, the lookups and the clear each prepare a statement on
 * every call and close it in a finally block. Writes go through DBUtil.performBlocking as writable
 * calls in a transaction, and reads run as read-only calls without one.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Units;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed UnitsDao. The list insert replaces a unit with the same id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitsDao_Impl implements UnitsDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Units> __insertAdapterOfUnits;

  public UnitsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUnits = new EntityInsertAdapter<Units>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `units` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Units entity) {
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
  }

  @Override
  public void insert(final List<Units> units) {
    // One transaction covers the whole list, so a failure on any unit rolls back the units written
    // before it.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUnits.insert(_connection, units);
      return null;
    });
  }

  @Override
  public List<Units> get() {
    final String _sql = "SELECT * FROM units";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, so the order SELECT * returns does not matter, and a missing
        // column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<Units> _result = new ArrayList<Units>();
        // Each row becomes a new Units. NULL columns leave null fields, and an empty table gives
        // an empty list.
        while (_stmt.step()) {
          final Units _item;
          _item = new Units();
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            // The stored integer is read as a long and narrowed to int.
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
    final String _sql = "SELECT name FROM units WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A missing row and a NULL name both return null.
        _stmt.bindLong(_argIndex, id);
        final String _result;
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
    final String _sql = "SELECT id FROM units WHERE name = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, which name = NULL never matches, so 0 is returned.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        final int _result;
        if (_stmt.step()) {
          // The first matching row decides the id, and a NULL id reads as 0 from getLong in
          // SQLite.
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
    // Clears every unit in one statement inside a transaction, and an empty table is left
    // unchanged.
    final String _sql = "DELETE FROM units";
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
    // No type converters are needed because every column binds as a plain integer or text.
    return Collections.emptyList();
  }
}
