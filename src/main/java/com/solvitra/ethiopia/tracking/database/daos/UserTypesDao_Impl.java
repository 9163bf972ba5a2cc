/*
 * Implements UserTypesDao over the user_types table, which has the columns id and name. The
 * constructor builds three statement adapters: insert-or-replace, delete by id and update by id.
 * The entity methods reuse these adapters. Every public method runs its work through
 * DBUtil.performBlocking. Writes use a writable connection inside a transaction, and reads use a
 * read-only connection without one. Query methods prepare their SQL, bind arguments, step through
 * the rows copying nullable columns into new UserTypes objects, and close the statement in a
 * finally block.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.UserTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserTypesDao_Impl implements UserTypesDao {
  // Every method borrows its connection from this database through DBUtil.performBlocking; it is
  // set once in the constructor.
  private final RoomDatabase __db;

  // Built once and shared by both insert overloads; it binds id and then name to the two
  // placeholders in the order the INSERT lists them.
  private final EntityInsertAdapter<UserTypes> __insertAdapterOfUserTypes;

  private final EntityDeleteOrUpdateAdapter<UserTypes> __deleteAdapterOfUserTypes;

  private final EntityDeleteOrUpdateAdapter<UserTypes> __updateAdapterOfUserTypes;

  public UserTypesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserTypes = new EntityInsertAdapter<UserTypes>() {
      @Override
      protected @NonNull String createQuery() {
        // OR REPLACE makes an insert with an id that already exists replace the existing row.
        return "INSERT OR REPLACE INTO `user_types` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final UserTypes entity) {
        // A null id is bound as SQL NULL rather than skipped, so every placeholder in the
        // statement is always filled.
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
    this.__deleteAdapterOfUserTypes = new EntityDeleteOrUpdateAdapter<UserTypes>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `user_types` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final UserTypes entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfUserTypes = new EntityDeleteOrUpdateAdapter<UserTypes>() {
      @Override
      protected @NonNull String createQuery() {
        // OR ABORT makes a constraint violation, such as setting id to a value another row already
        // holds, fail the statement and roll back its transaction.
        return "UPDATE OR ABORT `user_types` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final UserTypes entity) {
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
        // The third placeholder repeats the id for the WHERE clause, so the row is found and
        // rewritten by the same id. A null id binds NULL here, and id = NULL matches no row, so
        // nothing is updated.
        if (entity.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final UserTypes userType) {
    // Runs on a writable connection inside a transaction and blocks the calling thread until the
    // insert finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserTypes.insert(_connection, userType);
      return null;
    });
  }

  @Override
  public void insert(final List<UserTypes> userTypes) {
    // The whole list goes in one transaction, so one failed row aborts every row in the call.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserTypes.insert(_connection, userTypes);
      return null;
    });
  }

  @Override
  public void delete(final UserTypes userType) {
    // Only the id is bound, so the name on the passed object has no effect on which row is
    // removed.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUserTypes.handle(_connection, userType);
      return null;
    });
  }

  @Override
  public void update(final UserTypes userType) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfUserTypes.handle(_connection, userType);
      return null;
    });
  }

  @Override
  public List<UserTypes> get() {
    final String _sql = "SELECT * FROM user_types";
    // Uses a read-only connection with no transaction and blocks until every row has been read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name, so SELECT * does not depend on column order; a column
        // missing from the result throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<UserTypes> _result = new ArrayList<UserTypes>();
        while (_stmt.step()) {
          final UserTypes _item;
          _item = new UserTypes();
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            // SQLite returns integers as long, and the cast narrows the value to fit the Integer
            // id field.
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
        // An empty table yields an empty list, not null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<UserTypes> getIgnoreId(final int userTypeId) {
    // The test id != ? is never true for a row whose id is NULL, so such rows are also left out.
    // For example, with ids 1, 2 and NULL and userTypeId 1, only the row with id 2 is returned.
    final String _sql = "SELECT * FROM user_types WHERE id != ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userTypeId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<UserTypes> _result = new ArrayList<UserTypes>();
        while (_stmt.step()) {
          final UserTypes _item;
          _item = new UserTypes();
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
  public String getName(final int role) {
    final String _sql = "SELECT name FROM user_types WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, role);
        final String _result;
        // Only the first row is read. Null is returned both when no row has that id and when the
        // matching row's name is NULL, so a caller cannot tell the two cases apart.
        if (_stmt.step()) {
          // The query selects a single column, so its value is at index 0.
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
    // Removes every row in one statement inside a transaction; step() is called once because
    // DELETE produces no result rows.
    final String _sql = "DELETE FROM user_types";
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
