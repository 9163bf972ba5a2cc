/*
 * Implements the nfc_card_status DAO on a shared Room database. One adapter is built in the
 * constructor and binds id and name into an INSERT OR REPLACE statement for every element of a
 * list, inside a single write transaction. get() maps every row into NFCCardStatus objects on a
 * read-only call, and delete() empties the table in one statement. With replacement plus
 * delete-all, a caller can reload the whole set, or overwrite it entry by entry, without
 * constraint errors.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.NFCCardStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed NFCCardStatusDao. The list insert replaces a status with the same id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NFCCardStatusDao_Impl implements NFCCardStatusDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<NFCCardStatus> __insertAdapterOfNFCCardStatus;

  public NFCCardStatusDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfNFCCardStatus = new EntityInsertAdapter<NFCCardStatus>() {
      @Override
      protected @NonNull String createQuery() {
        // OR REPLACE removes any stored row that clashes with the new one on a unique key before
        // inserting, so loading the same id twice keeps the later name.
        return "INSERT OR REPLACE INTO `nfc_card_status` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final NFCCardStatus entity) {
        // A null id binds NULL rather than 0.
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
  public void insert(final List<NFCCardStatus> nfcCardStatuses) {
    // The whole list is written in one transaction, so a failure part way through leaves none of
    // it stored.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfNFCCardStatus.insert(_connection, nfcCardStatuses);
      return null;
    });
  }

  @Override
  public List<NFCCardStatus> get() {
    final String _sql = "SELECT * FROM nfc_card_status";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Both column indexes are found by name before the loop, and a missing column throws
        // straight away.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<NFCCardStatus> _result = new ArrayList<NFCCardStatus>();
        while (_stmt.step()) {
          final NFCCardStatus _item;
          _item = new NFCCardStatus();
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
  public void delete() {
    final String _sql = "DELETE FROM nfc_card_status";
    // Clears every status row in one statement inside a transaction.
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

  // The list is empty because id and name need no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
