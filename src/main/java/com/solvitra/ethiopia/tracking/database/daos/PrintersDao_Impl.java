/*
 * Persists a Printers record in the printers table through Room. The record holds a name, an IP
 * address, a port and the three text fields searchedAt, connectedAt and printedAt. Two adapters
 * built in the constructor carry the insert and update SQL. get() reads the first row once on a
 * blocking read-only call, while getLive() wraps the same query and mapping in LiveData driven by
 * Room's invalidation tracker. Both reads fill a fresh Printers column by column and yield null
 * when the table is empty. insert, update and delete() run inside a transaction on the shared
 * database.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Printers;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed PrintersDao. getLive() re-runs whenever the printers table is written.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrintersDao_Impl implements PrintersDao {
  // Database shared by every method, both for blocking calls and for the invalidation tracker
  // behind getLive().
  private final RoomDatabase __db;

  // Built once and reused by insert(); its statement text and binding are fixed at construction.
  private final EntityInsertAdapter<Printers> __insertAdapterOfPrinters;

  private final EntityDeleteOrUpdateAdapter<Printers> __updateAdapterOfPrinters;

  public PrintersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPrinters = new EntityInsertAdapter<Printers>() {
      @Override
      protected @NonNull String createQuery() {
        // Seven columns in a fixed order, so bind() must fill placeholders 1 to 7 in the same
        // order: ipAddress goes to 3 as text and port to 4 as a long. OR ABORT rejects a second
        // printer whose id is already stored.
        return "INSERT OR ABORT INTO `printers` (`id`,`name`,`ipAddress`,`port`,`searchedAt`,`connectedAt`,`printedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Printers entity) {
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
        if (entity.getIpAddress() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getIpAddress());
        }
        // Port is a boxed Integer, so a null binds NULL, not 0.
        if (entity.getPort() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getPort());
        }
        // The three At fields are stored as text exactly as the entity holds them, with no parsing
        // or formatting here.
        if (entity.getSearchedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSearchedAt());
        }
        if (entity.getConnectedAt() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getConnectedAt());
        }
        if (entity.getPrintedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPrintedAt());
        }
      }
    };
    this.__updateAdapterOfPrinters = new EntityDeleteOrUpdateAdapter<Printers>() {
      @Override
      protected @NonNull String createQuery() {
        // Rewrites all seven columns of the row with the entity's id. The WHERE clause uses the
        // same id, so the id itself cannot change this way, and a null id updates nothing.
        return "UPDATE OR ABORT `printers` SET `id` = ?,`name` = ?,`ipAddress` = ?,`port` = ?,`searchedAt` = ?,`connectedAt` = ?,`printedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Printers entity) {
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
        if (entity.getIpAddress() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getIpAddress());
        }
        if (entity.getPort() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getPort());
        }
        if (entity.getSearchedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSearchedAt());
        }
        if (entity.getConnectedAt() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getConnectedAt());
        }
        if (entity.getPrintedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPrintedAt());
        }
        // Placeholder 8 is the WHERE id and must come after the seven SET values.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Printers printers) {
    // The write flag and the transaction flag are both set, so a failed insert leaves the table
    // unchanged.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPrinters.insert(_connection, printers);
      return null;
    });
  }

  @Override
  public void update(final Printers printers) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // When no row has the entity's id, nothing changes and no error surfaces, so calling update
      // before any insert leaves the table empty.
      __updateAdapterOfPrinters.handle(_connection, printers);
      return null;
    });
  }

  @Override
  public Printers get() {
    // LIMIT 1 without ORDER BY, so with more than one stored printer this query does not fix which
    // row is returned.
    final String _sql = "SELECT * FROM printers LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // All seven indexes are resolved by name before stepping, and any absent column throws at
        // once, even on an empty table.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfIpAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ipAddress");
        final int _columnIndexOfPort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "port");
        final int _columnIndexOfSearchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "searchedAt");
        final int _columnIndexOfConnectedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectedAt");
        final int _columnIndexOfPrintedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "printedAt");
        final Printers _result;
        // An empty table gives null, so callers must check the result before using it.
        if (_stmt.step()) {
          _result = new Printers();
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
          final String _tmpIpAddress;
          if (_stmt.isNull(_columnIndexOfIpAddress)) {
            _tmpIpAddress = null;
          } else {
            _tmpIpAddress = _stmt.getText(_columnIndexOfIpAddress);
          }
          _result.setIpAddress(_tmpIpAddress);
          final Integer _tmpPort;
          if (_stmt.isNull(_columnIndexOfPort)) {
            _tmpPort = null;
          } else {
            // Narrowed from long to int; values that fit in int are unchanged and larger ones
            // wrap.
            _tmpPort = (int) (_stmt.getLong(_columnIndexOfPort));
          }
          _result.setPort(_tmpPort);
          final String _tmpSearchedAt;
          if (_stmt.isNull(_columnIndexOfSearchedAt)) {
            _tmpSearchedAt = null;
          } else {
            _tmpSearchedAt = _stmt.getText(_columnIndexOfSearchedAt);
          }
          _result.setSearchedAt(_tmpSearchedAt);
          final String _tmpConnectedAt;
          if (_stmt.isNull(_columnIndexOfConnectedAt)) {
            _tmpConnectedAt = null;
          } else {
            _tmpConnectedAt = _stmt.getText(_columnIndexOfConnectedAt);
          }
          _result.setConnectedAt(_tmpConnectedAt);
          final String _tmpPrintedAt;
          if (_stmt.isNull(_columnIndexOfPrintedAt)) {
            _tmpPrintedAt = null;
          } else {
            _tmpPrintedAt = _stmt.getText(_columnIndexOfPrintedAt);
          }
          _result.setPrintedAt(_tmpPrintedAt);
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
  public LiveData<Printers> getLive() {
    final String _sql = "SELECT * FROM printers LIMIT 1";
    // The table array names the writes that trigger a re-query, and false runs the query outside a
    // transaction. Room runs the lambda while the LiveData is observed, not at this call.
    return __db.getInvalidationTracker().createLiveData(new String[] {"printers"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Same column lookup and mapping as get(), so a column added to the table has to be
        // handled in both places.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfIpAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ipAddress");
        final int _columnIndexOfPort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "port");
        final int _columnIndexOfSearchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "searchedAt");
        final int _columnIndexOfConnectedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectedAt");
        final int _columnIndexOfPrintedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "printedAt");
        final Printers _result;
        // An empty table posts null to observers, for example after delete().
        if (_stmt.step()) {
          _result = new Printers();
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
          final String _tmpIpAddress;
          if (_stmt.isNull(_columnIndexOfIpAddress)) {
            _tmpIpAddress = null;
          } else {
            _tmpIpAddress = _stmt.getText(_columnIndexOfIpAddress);
          }
          _result.setIpAddress(_tmpIpAddress);
          final Integer _tmpPort;
          if (_stmt.isNull(_columnIndexOfPort)) {
            _tmpPort = null;
          } else {
            _tmpPort = (int) (_stmt.getLong(_columnIndexOfPort));
          }
          _result.setPort(_tmpPort);
          final String _tmpSearchedAt;
          if (_stmt.isNull(_columnIndexOfSearchedAt)) {
            _tmpSearchedAt = null;
          } else {
            _tmpSearchedAt = _stmt.getText(_columnIndexOfSearchedAt);
          }
          _result.setSearchedAt(_tmpSearchedAt);
          final String _tmpConnectedAt;
          if (_stmt.isNull(_columnIndexOfConnectedAt)) {
            _tmpConnectedAt = null;
          } else {
            _tmpConnectedAt = _stmt.getText(_columnIndexOfConnectedAt);
          }
          _result.setConnectedAt(_tmpConnectedAt);
          final String _tmpPrintedAt;
          if (_stmt.isNull(_columnIndexOfPrintedAt)) {
            _tmpPrintedAt = null;
          } else {
            _tmpPrintedAt = _stmt.getText(_columnIndexOfPrintedAt);
          }
          _result.setPrintedAt(_tmpPrintedAt);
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
    final String _sql = "DELETE FROM printers";
    // Clears every printer in one transaction, and observers of getLive() then receive null.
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

  // The list is empty because every column maps straight to Integer or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
