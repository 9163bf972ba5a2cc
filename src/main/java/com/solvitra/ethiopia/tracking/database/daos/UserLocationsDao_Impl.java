/*
 * Stores and reads location reports in the user_locations table through a RoomDatabase. Every
 * write runs inside a transaction, and every read runs read-only without one. The constructor
 * builds three statement adapters with fixed SQL and positional bindings, and insert,
 * delete(entity) and update(entity) hand the entity to them. The remaining methods prepare their
 * own SQL, bind the isSynced or id argument, step the statement and close it in a finally block.
 * The isSynced column is the filter for fetching and counting rows, and it is the only column that
 * update(id, isSynced) changes.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.UserLocations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLocationsDao_Impl implements UserLocationsDao {
  // Database handle shared by every method; each call gets its connection by passing this handle
  // to DBUtil.performBlocking.
  private final RoomDatabase __db;

  // The three adapters are built once in the constructor and reused on every call, so each one
  // keeps a single SQL text and binding order.
  private final EntityInsertAdapter<UserLocations> __insertAdapterOfUserLocations;

  private final EntityDeleteOrUpdateAdapter<UserLocations> __deleteAdapterOfUserLocations;

  private final EntityDeleteOrUpdateAdapter<UserLocations> __updateAdapterOfUserLocations;

  public UserLocationsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserLocations = new EntityInsertAdapter<UserLocations>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, fail the statement with
        // an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `user_locations` (`id`,`latitude`,`longitude`,`reportedDateTime`,`userId`,`isSynced`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserLocations entity) {
        // Placeholders are numbered from 1 in the INSERT's column order. A null field is bound as
        // SQL NULL, because unboxing a null into bindLong or bindDouble would throw a
        // NullPointerException.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getLatitude() == null) {
          statement.bindNull(2);
        } else {
          statement.bindDouble(2, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getLongitude());
        }
        if (entity.getReportedDateTime() == null) {
          statement.bindNull(4);
        } else {
          // The date and time are stored as text exactly as the entity holds them, with no parsing
          // or formatting.
          statement.bindText(4, entity.getReportedDateTime());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getUserId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getIsSynced());
        }
      }
    };
    this.__deleteAdapterOfUserLocations = new EntityDeleteOrUpdateAdapter<UserLocations>() {
      @Override
      protected String createQuery() {
        // With a null id, `id = NULL` is never true in SQL, so no row is deleted.
        return "DELETE FROM `user_locations` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserLocations entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfUserLocations = new EntityDeleteOrUpdateAdapter<UserLocations>() {
      @Override
      protected String createQuery() {
        // Every column is overwritten, and the seventh placeholder selects the row. Both the SET
        // id and the WHERE id come from getId, so this statement never changes a row's id.
        return "UPDATE OR ABORT `user_locations` SET `id` = ?,`latitude` = ?,`longitude` = ?,`reportedDateTime` = ?,`userId` = ?,`isSynced` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserLocations entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getLatitude() == null) {
          statement.bindNull(2);
        } else {
          statement.bindDouble(2, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getLongitude());
        }
        if (entity.getReportedDateTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getReportedDateTime());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getUserId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getIsSynced());
        }
        // This seventh binding feeds the WHERE clause; a null id here matches no row, so nothing
        // is updated.
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final UserLocations userLocation) {
    // The flags are read-only false and in-transaction true. The insert therefore runs in a write
    // transaction, and an exception from the adapter rolls it back before it reaches the caller.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserLocations.insert(_connection, userLocation);
      return null;
    });
  }

  @Override
  public void delete(final UserLocations userLocation) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUserLocations.handle(_connection, userLocation);
      return null;
    });
  }

  @Override
  public void update(final UserLocations userLocation) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfUserLocations.handle(_connection, userLocation);
      return null;
    });
  }

  @Override
  public List<UserLocations> get(final int isSynced) {
    final String _sql = "SELECT * FROM user_locations WHERE isSynced = ?";
    // The read runs read-only and outside a transaction, and the list the block returns becomes
    // the method's result.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isSynced);
        // Column positions are looked up once, before stepping. If a named column is missing from
        // the result, the lookup throws rather than leaving that field unset.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfReportedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reportedDateTime");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final List<UserLocations> _result = new ArrayList<UserLocations>();
        // Each step moves to the next row. When no row matches, the loop never runs and an empty
        // list is returned, not null.
        while (_stmt.step()) {
          final UserLocations _item;
          _item = new UserLocations();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.setId(null);
          } else {
            // SQLite hands integers back as long, and the cast narrows them to int, so a stored
            // value above Integer.MAX_VALUE wraps; for example, 2147483648 becomes -2147483648.
            _item.setId((int) (_stmt.getLong(_columnIndexOfId)));
          }
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _item.setLatitude(null);
          } else {
            _item.setLatitude(_stmt.getDouble(_columnIndexOfLatitude));
          }
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _item.setLongitude(null);
          } else {
            _item.setLongitude(_stmt.getDouble(_columnIndexOfLongitude));
          }
          if (_stmt.isNull(_columnIndexOfReportedDateTime)) {
            _item.setReportedDateTime(null);
          } else {
            _item.setReportedDateTime(_stmt.getText(_columnIndexOfReportedDateTime));
          }
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _item.setUserId(null);
          } else {
            _item.setUserId((int) (_stmt.getLong(_columnIndexOfUserId)));
          }
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _item.setIsSynced(null);
          } else {
            _item.setIsSynced((int) (_stmt.getLong(_columnIndexOfIsSynced)));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when binding or reading throws.
        _stmt.close();
      }
    });
  }

  @Override
  public int getPending(final int isSynced) {
    final String _sql = "SELECT COUNT(*) FROM user_locations WHERE isSynced = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isSynced);
        final int _result;
        // COUNT(*) always yields one row, so the 0 branch is only a fallback. With no matching
        // rows the row holds 0, and the method returns 0 either way.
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
  public void update(final int id, final int isSynced) {
    final String _sql = "UPDATE user_locations SET isSynced = ? WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholder 1 takes isSynced and placeholder 2 takes id, in the order they appear in the
        // SQL; swapped, they would mark the wrong row. For example, update(5, 1) runs SET isSynced
        // = 1 WHERE id = 5.
        _stmt.bindLong(_argIndex, isSynced);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void delete() {
    // With no WHERE clause this removes every row in the table, inside one transaction.
    final String _sql = "DELETE FROM user_locations";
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
    // No type converters are involved, because every field maps to a plain integer, real or text
    // column.
    return Collections.emptyList();
  }
}
