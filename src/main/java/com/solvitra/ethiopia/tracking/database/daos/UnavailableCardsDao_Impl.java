/*
 * Keeps a table of unavailable cards and lets callers insert, update, delete, count and clear them
 * through the RoomDatabase given to the constructor. The constructor builds three reusable
 * adapters, each pairing one SQL statement with a bind method that fills its parameters from the
 * entity. The single insert and the list insert share one adapter. Writes run through
 * DBUtil.performBlocking as writable calls inside a transaction, and the count runs as a read-only
 * call without one. Delete and update find their row by clientId, so both act on the row whose
 * clientId equals the entity's id.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.UnavailableCards;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed UnavailableCardsDao. The model's id and nfcTag are stored in the clientId and
 * serialNo columns that the card lookup names.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnavailableCardsDao_Impl implements UnavailableCardsDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<UnavailableCards> __insertAdapterOfUnavailableCards;

  private final EntityDeleteOrUpdateAdapter<UnavailableCards> __deleteAdapterOfUnavailableCards;

  private final EntityDeleteOrUpdateAdapter<UnavailableCards> __updateAdapterOfUnavailableCards;

  public UnavailableCardsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE skips a row that breaks a table constraint and keeps the stored row as it
    // was, instead of failing the call.
    this.__insertAdapterOfUnavailableCards = new EntityInsertAdapter<UnavailableCards>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR IGNORE INTO `unavailable_cards` (`clientId`,`serialNo`,`nfcCardStatusId`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final UnavailableCards entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getNfcTag() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNfcTag());
        }
        if (entity.getNfcCardStatusId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getNfcCardStatusId());
        }
      }
    };
    // A null id binds NULL, which clientId = NULL never matches, so nothing is deleted.
    this.__deleteAdapterOfUnavailableCards = new EntityDeleteOrUpdateAdapter<UnavailableCards>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `unavailable_cards` WHERE `clientId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final UnavailableCards entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // The id is bound twice, as the new clientId in parameter 1 and as the WHERE key in parameter
    // 4. An update therefore rewrites serialNo and nfcCardStatusId of the row with that clientId
    // and leaves its clientId as it was. OR ABORT fails the statement if the new values break a
    // constraint.
    this.__updateAdapterOfUnavailableCards = new EntityDeleteOrUpdateAdapter<UnavailableCards>() {
      @Override
      protected @NonNull String createQuery() {
        return "UPDATE OR ABORT `unavailable_cards` SET `clientId` = ?,`serialNo` = ?,`nfcCardStatusId` = ? WHERE `clientId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final UnavailableCards entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getNfcTag() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNfcTag());
        }
        if (entity.getNfcCardStatusId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getNfcCardStatusId());
        }
        if (entity.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final UnavailableCards unavailableCards) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUnavailableCards.insert(_connection, unavailableCards);
      return null;
    });
  }

  @Override
  public void update(final UnavailableCards unavailableCards) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns the number of rows changed, and that number is dropped, so an update that
      // matches no row passes silently.
      __updateAdapterOfUnavailableCards.handle(_connection, unavailableCards);
      return null;
    });
  }

  @Override
  public void delete(final UnavailableCards unavailableCards) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUnavailableCards.handle(_connection, unavailableCards);
      return null;
    });
  }

  @Override
  public int get(final String serialNo) {
    // COUNT without GROUP BY yields one row, so the result is the number of rows with this
    // serialNo and a non-null clientId. For a serialNo stored on two rows it is 2, and when none
    // match it is 0.
    final String _sql = "SELECT COUNT(clientId) FROM unavailable_cards WHERE serialNo = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null serialNo binds NULL, which matches no row, so the count is 0.
        if (serialNo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serialNo);
        }
        final int _result;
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
    final String _sql = "DELETE FROM unavailable_cards";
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

  @Override
  public void insert(final List<UnavailableCards> unavailableCards) {
    // The list is written in one transaction. Rows that clash with a constraint are skipped one at
    // a time, while any other failure rolls back the whole list.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUnavailableCards.insert(_connection, unavailableCards);
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
