/*
 * Stores and reads name/value text pairs in the settings table through the RoomDatabase given to
 * the constructor. The constructor builds one insert adapter that binds name and value as
 * parameters 1 and 2, and the list insert reuses it. The lookup and the full delete each prepare
 * their own statement on every call and close it in a finally block. Writes run through
 * DBUtil.performBlocking as writable calls inside a transaction, and reads run as read-only calls
 * without one.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Settings;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed SettingsDao. The list insert replaces a setting with the same name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Settings> __insertAdapterOfSettings;

  public SettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // A null name or value is bound as SQL NULL instead of throwing in the bind step.
    this.__insertAdapterOfSettings = new EntityInsertAdapter<Settings>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `settings` (`name`,`value`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Settings entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getValue());
        }
      }
    };
  }

  @Override
  public void insert(final List<Settings> settings) {
    // The whole list is written in one transaction, so if any row fails, the rows written before
    // it are rolled back; an empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSettings.insert(_connection, settings);
      return null;
    });
  }

  @Override
  public String get(final String name) {
    final String _sql = "SELECT value FROM settings WHERE name = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, and name = NULL is never true in SQL, so the lookup then returns
        // null.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        final String _result;
        // Only the first matching row is read, and a stored NULL value also comes back as null.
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
    final String _sql = "DELETE FROM settings";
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

  // Empty because name and value bind directly as text.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
