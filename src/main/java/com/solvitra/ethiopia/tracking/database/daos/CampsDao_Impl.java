/*
 * Turns Camps objects into rows of the camps table and back. The constructor builds an insert, a
 * delete and an update adapter whose bind methods fill the SQL parameters from getId and getName.
 * The public methods pass either those adapters or a raw SELECT or DELETE to
 * DBUtil.performBlocking. Null fields are bound as SQL NULL and read back as null, so a Camps with
 * a null name survives a round trip.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Camps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed CampsDao. Each call blocks the caller in DBUtil.performBlocking: writes in a
 * transaction, reads on a read-only connection.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CampsDao_Impl implements CampsDao {
  // The database handed in by DatabaseManager_Impl; every call in this DAO runs against it.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Camps> __insertAdapterOfCamps;

  private final EntityDeleteOrUpdateAdapter<Camps> __deleteAdapterOfCamps;

  private final EntityDeleteOrUpdateAdapter<Camps> __updateAdapterOfCamps;

  public CampsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCamps = new EntityInsertAdapter<Camps>() {
      @Override
      protected @NonNull String createQuery() {
        // OR ABORT makes a duplicate id throw. Inside insert(List), the exception leaves the
        // transaction, so rows inserted earlier in that list are rolled back too.
        return "INSERT OR ABORT INTO `camps` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Camps entity) {
        // SQLite parameters are numbered from 1, so position 1 is id and position 2 is name.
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
    this.__deleteAdapterOfCamps = new EntityDeleteOrUpdateAdapter<Camps>() {
      @Override
      protected @NonNull String createQuery() {
        // Only the id is bound, so the entity's name plays no part. A Camps whose id matches no
        // row deletes nothing and raises no error.
        return "DELETE FROM `camps` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Camps entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfCamps = new EntityDeleteOrUpdateAdapter<Camps>() {
      @Override
      protected @NonNull String createQuery() {
        // id is bound twice, at positions 1 and 3, so the update writes a row's id back unchanged
        // and cannot move a camp to a new id. If no row has that id, nothing changes.
        return "UPDATE OR ABORT `camps` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Camps entity) {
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
        // The third parameter feeds the WHERE clause.
        if (entity.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Camps camp) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCamps.insert(_connection, camp);
      return null;
    });
  }

  @Override
  public void insert(final List<Camps> camps) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The whole list goes in as one transaction; for example, if the third of five camps
      // collides, none of the five remain.
      __insertAdapterOfCamps.insert(_connection, camps);
      return null;
    });
  }

  @Override
  public void delete(final Camps camp) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfCamps.handle(_connection, camp);
      return null;
    });
  }

  @Override
  public void update(final Camps camp) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfCamps.handle(_connection, camp);
      return null;
    });
  }

  @Override
  public List<Camps> get() {
    final String _sql = "SELECT * FROM camps";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, so the order of SELECT * does not matter; a missing column
        // throws here before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<Camps> _result = new ArrayList<Camps>();
        while (_stmt.step()) {
          final Camps _item;
          _item = new Camps();
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            // The stored 64-bit value is cast to int, so only ids within int range read back
            // unchanged.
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
        // An empty table gives an empty list, not null.
        return _result;
      } finally {
        // The finally block closes the statement even when reading a row throws.
        _stmt.close();
      }
    });
  }

  // Returns null both when no row has this id and when the row's name is NULL; for example, campId
  // 7 with no such row steps nothing and yields null.
  @Override
  public String getName(final int campId) {
    final String _sql = "SELECT name FROM camps WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, campId);
        final String _result;
        // Only the first row is read; since id is the primary key, there is at most one.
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
    // Removes every row but keeps the table, unlike delete(Camps), which matches a single id.
    final String _sql = "DELETE FROM camps";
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
    // No type converters are needed because both columns map directly to Integer and String.
    return Collections.emptyList();
  }
}
