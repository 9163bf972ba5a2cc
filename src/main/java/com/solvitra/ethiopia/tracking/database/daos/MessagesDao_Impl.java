/*
 * Implements the messages DAO on a shared Room database. get() hands a query lambda to the
 * invalidation tracker, which re-runs it to map each row into a Messages object with an Integer
 * id, a String message and a Boolean shown. shown() runs one UPDATE as a blocking write in a
 * transaction, and because that write touches messages, observers of get() then receive the
 * refreshed list.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed MessagesDao. get() re-runs whenever the messages table is written.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesDao_Impl implements MessagesDao {
  private final RoomDatabase __db;

  public MessagesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<Messages>> get() {
    final String _sql = "SELECT * FROM messages";
    // The table array lists which writes trigger a re-query, and false means the query runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are resolved by name before the loop, so the order of SELECT * does not matter.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
        final int _columnIndexOfShown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shown");
        final List<Messages> _result = new ArrayList<Messages>();
        while (_stmt.step()) {
          final Messages _item;
          _item = new Messages();
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _item.setId(_tmpId);
          final String _tmpMessage;
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage);
          }
          _item.setMessage(_tmpMessage);
          final Boolean _tmpShown;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfShown)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfShown));
          }
          // Stored integers become booleans: 0 gives false, any other value such as 1 or 2 gives
          // true, and NULL stays null.
          _tmpShown = _tmp == null ? null : _tmp != 0;
          _item.setShown(_tmpShown);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void shown() {
    final String _sql = "UPDATE messages SET shown = 1";
    // Sets shown to 1 on every row, which get() then maps to true.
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

  // The list is empty because shown is converted inline rather than through a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
