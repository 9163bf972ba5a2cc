/*
 * Reads and writes unit farm rows, each holding an id, a name and a code, through the RoomDatabase
 * given to the constructor. The list insert reuses one adapter built in the constructor, which
 * binds the model's fields to parameters 1 to 3 in column order. Every query prepares its
 * statement on each call and closes it in a finally block. Writes run through
 * DBUtil.performBlocking as writable calls inside a transaction, and reads run as read-only calls
 * outside one.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.UnitFarms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed UnitFarmsDao. The model's unitFarmId is stored in the id column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitFarmsDao_Impl implements UnitFarmsDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<UnitFarms> __insertAdapterOfUnitFarms;

  public UnitFarmsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE removes any stored row that clashes with the new one on a unique
    // constraint and then inserts, so sending a farm again overwrites it instead of failing.
    this.__insertAdapterOfUnitFarms = new EntityInsertAdapter<UnitFarms>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `unit_farms` (`id`,`name`,`code`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final UnitFarms entity) {
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getUnitFarmId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCode());
        }
      }
    };
  }

  @Override
  public void insert(final List<UnitFarms> unitFarms) {
    // All rows go in one transaction, so a failure part way through rolls back the earlier rows of
    // the list.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUnitFarms.insert(_connection, unitFarms);
      return null;
    });
  }

  @Override
  public List<UnitFarms> get() {
    final String _sql = "SELECT * FROM unit_farms";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name, so the order SELECT * returns does not matter. A
        // missing column throws before any row is read.
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        // With no rows the loop never runs, and an empty list, not null, is returned.
        final List<UnitFarms> _result = new ArrayList<UnitFarms>();
        while (_stmt.step()) {
          final UnitFarms _item;
          _item = new UnitFarms();
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            // The id is read as a long and narrowed to int, and a NULL column stays null in the
            // Integer field.
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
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
    final String _sql = "SELECT name FROM unit_farms WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is a primitive int, so it is always bound as a number and never as NULL. A
        // missing row or a NULL name gives null.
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
    final String _sql = "SELECT id FROM unit_farms WHERE name = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL and matches nothing, so the result is 0.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        final int _result;
        // If several farms share the name, the first row SQLite returns decides the id. A NULL id
        // reads as 0 from getLong in SQLite.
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
    final String _sql = "DELETE FROM unit_farms";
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
