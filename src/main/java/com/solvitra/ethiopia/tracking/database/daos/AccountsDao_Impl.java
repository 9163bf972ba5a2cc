/*
 * Implements AccountsDao on Room's connection API. Writes go through three entity adapters built
 * once in the constructor, while each query method prepares its own SQL, steps it and maps columns
 * by hand. Every method wraps its work in DBUtil.performBlocking on the shared database and blocks
 * the caller until the lambda returns. SELECTs run read-only without a transaction, and INSERT,
 * UPDATE and DELETE run writable inside one. Accounts objects cross the boundary with nullable
 * wrapper fields, each mapped one-to-one to a column, with isSave stored as 0 or 1 because SQLite
 * has no boolean type.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Accounts;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountsDao_Impl implements AccountsDao {
  // Database that all adapters and queries run against; supplied by the caller and never replaced.
  private final RoomDatabase __db;

  // Builds INSERT OR ABORT statements for whole Accounts rows; used only by insert(Accounts).
  private final EntityInsertAdapter<Accounts> __insertionAdapterOfAccounts;

  private final EntityDeleteOrUpdateAdapter<Accounts> __deletionAdapterOfAccounts;

  private final EntityDeleteOrUpdateAdapter<Accounts> __updateAdapterOfAccounts;

  public AccountsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccounts = new EntityInsertAdapter<Accounts>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list order fixes the bind positions below, from id at 1 and username at 2
        // through loggedInAt at 9; reordering one side without the other writes values into the
        // wrong columns.
        return "INSERT OR ABORT INTO `accounts` (`id`,`username`,`password`,`token`,`backendVersion`,`appVersion`,`userTypeId`,`isSave`,`loggedInAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final Accounts entity) {
        // Each nullable field is bound as SQL NULL when null instead of calling bindLong or
        // bindText, because getId() returns an Integer and unboxing a null would throw.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPassword());
        }
        if (entity.getToken() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getToken());
        }
        if (entity.getBackendVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBackendVersion());
        }
        if (entity.getAppVersion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getAppVersion());
        }
        if (entity.getUserTypeId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getUserTypeId());
        }
        // Boolean isSave becomes an INTEGER: true gives 1, false gives 0, and null stays null and
        // binds SQL NULL at position 8.
        final Integer _tmp = entity.getSave() == null ? null : (entity.getSave() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        if (entity.getLoggedInAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getLoggedInAt());
        }
      }
    };
    // Deletes by primary key only; other fields of the passed Accounts are ignored, and an id with
    // no matching row deletes nothing without error.
    this.__deletionAdapterOfAccounts = new EntityDeleteOrUpdateAdapter<Accounts>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `accounts` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final Accounts entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // UPDATE OR ABORT rewrites all nine columns, so fields left null in the passed object
    // overwrite stored values with NULL.
    this.__updateAdapterOfAccounts = new EntityDeleteOrUpdateAdapter<Accounts>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `accounts` SET `id` = ?,`username` = ?,`password` = ?,`token` = ?,`backendVersion` = ?,`appVersion` = ?,`userTypeId` = ?,`isSave` = ?,`loggedInAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final Accounts entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPassword());
        }
        if (entity.getToken() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getToken());
        }
        if (entity.getBackendVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBackendVersion());
        }
        if (entity.getAppVersion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getAppVersion());
        }
        if (entity.getUserTypeId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getUserTypeId());
        }
        final Integer _tmp = entity.getSave() == null ? null : (entity.getSave() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        if (entity.getLoggedInAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getLoggedInAt());
        }
        // Position 10 binds the id again for the WHERE clause. Since it is the same value as
        // position 1, this adapter cannot move a row to a new id, and a null id matches no row.
        if (entity.getId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Accounts accounts) {
    // Writable connection inside a transaction: if the insert aborts on a key clash, the exception
    // propagates and nothing is committed.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertionAdapterOfAccounts.insert(_connection, accounts);
      return null;
    });
  }

  @Override
  public void delete(final Accounts accounts) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deletionAdapterOfAccounts.handle(_connection, accounts);
      return null;
    });
  }

  @Override
  public void update(final Accounts accounts) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfAccounts.handle(_connection, accounts);
      return null;
    });
  }

  // Returns the first row SQLite yields, or null when the table is empty; with no ORDER BY, the
  // query does not fix which row comes first if several exist.
  @Override
  public Accounts get() {
    final String _sql = "SELECT * FROM accounts LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved by name once before stepping; getColumnIndexOrThrow throws
        // if the table lacks a column, for example when the schema and the model drift apart.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _cursorIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _cursorIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
        final int _cursorIndexOfBackendVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backendVersion");
        final int _cursorIndexOfAppVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersion");
        final int _cursorIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _cursorIndexOfSave = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSave");
        final int _cursorIndexOfLoggedInAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "loggedInAt");
        final Accounts _result;
        // One step suffices because LIMIT 1 yields at most one row.
        if (_stmt.step()) {
          final Accounts _tmp;
          _tmp = new Accounts();
          final Integer _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            // SQLite returns a 64-bit long and the (int) cast keeps only the low 32 bits, so a
            // stored 5 stays 5 but 4294967301 would also become 5.
            _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
          }
          _tmp.setId(_tmpId);
          final String _tmpUsername;
          if (_stmt.isNull(_cursorIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_cursorIndexOfUsername);
          }
          _tmp.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_cursorIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_cursorIndexOfPassword);
          }
          _tmp.setPassword(_tmpPassword);
          final String _tmpToken;
          if (_stmt.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _stmt.getText(_cursorIndexOfToken);
          }
          _tmp.setToken(_tmpToken);
          final String _tmpBackendVersion;
          if (_stmt.isNull(_cursorIndexOfBackendVersion)) {
            _tmpBackendVersion = null;
          } else {
            _tmpBackendVersion = _stmt.getText(_cursorIndexOfBackendVersion);
          }
          _tmp.setBackendVersion(_tmpBackendVersion);
          final String _tmpAppVersion;
          if (_stmt.isNull(_cursorIndexOfAppVersion)) {
            _tmpAppVersion = null;
          } else {
            _tmpAppVersion = _stmt.getText(_cursorIndexOfAppVersion);
          }
          _tmp.setAppVersion(_tmpAppVersion);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_cursorIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_cursorIndexOfUserTypeId));
          }
          _tmp.setUserTypeId(_tmpUserTypeId);
          final Integer _tmp_1;
          if (_stmt.isNull(_cursorIndexOfSave)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfSave));
          }
          final Boolean _tmpSave;
          if (_tmp_1 == null) {
            _tmpSave = null;
          } else {
            // Any nonzero integer reads back as true: stored 1 or 2 gives true, 0 gives false, and
            // NULL gives null. This mirrors the 1/0 encoding used when binding.
            _tmpSave = _tmp_1 != 0;
          }
          _tmp.setSave(_tmpSave);
          final String _tmpLoggedInAt;
          if (_stmt.isNull(_cursorIndexOfLoggedInAt)) {
            _tmpLoggedInAt = null;
          } else {
            _tmpLoggedInAt = _stmt.getText(_cursorIndexOfLoggedInAt);
          }
          _tmp.setLoggedInAt(_tmpLoggedInAt);
          _result = _tmp;
        } else {
          // An empty table yields null, so callers must null-check before using the account.
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or read
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public String getToken() {
    final String _sql = "SELECT token FROM accounts LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _result;
        if (_stmt.step()) {
          // The single-column SELECT puts the value at index 0. Null is returned both when no row
          // exists and when the token column is NULL, and callers cannot tell these apart.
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

  // Same single-column pattern as getToken, reading backendVersion; getServerAppVersion and
  // getLoggedInDate below differ only in the column read.
  @Override
  public String getServerBackendVersion() {
    final String _sql = "SELECT backendVersion FROM accounts LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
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
  public String getServerAppVersion() {
    final String _sql = "SELECT appVersion FROM accounts LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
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
  public String getLoggedInDate() {
    // Returns loggedInAt exactly as stored text, with no date parsing or validation here.
    final String _sql = "SELECT loggedInAt FROM accounts LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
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
  public void delete() {
    // With no WHERE clause this removes every account row, unlike delete(Accounts), which matches
    // one id.
    final String _sql = "DELETE FROM accounts";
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

  // Applies to every row in the table, as the statement has no WHERE clause.
  @Override
  public void updateSaveCredential(final boolean status) {
    final String _sql = "UPDATE accounts SET isSave = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The boolean is bound as 1L or 0L, matching how isSave is written by the adapters and
        // decoded in get().
        _stmt.bindLong(_argIndex, status ? 1L : 0L);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateServerBackendVersion(final String version) {
    final String _sql = "UPDATE accounts SET backendVersion = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null version binds SQL NULL, clearing the stored backendVersion rather than leaving it
        // unchanged.
        if (version == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, version);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateServerAppVersion(final String version) {
    final String _sql = "UPDATE accounts SET appVersion = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Same null handling as updateServerBackendVersion: null clears appVersion.
        if (version == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, version);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void clearToken() {
    // NULL is written literally in the SQL, so there is nothing to bind before stepping.
    final String _sql = "UPDATE accounts SET token = null";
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

  // Empty because no type converters are needed: the one non-direct mapping, Boolean isSave, is
  // converted inline.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
