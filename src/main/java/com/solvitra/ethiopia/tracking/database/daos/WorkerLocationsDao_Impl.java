/*
 * Stores worker location reports in the worker_locations table through Room's blocking DBUtil
 * helpers. Three statement adapters are built once in the constructor and turn a WorkerLocations
 * object into an insert, a delete by id or an update by id. The query methods prepare raw SQL,
 * bind their arguments, step through the results and close the statement in finally. Every write
 * runs on a writable connection inside a transaction, and every read runs read-only without one.
 * Each row carries two sync flags, isSynced and isSyncedPicture: the count and list queries match
 * either flag against one caller-given value, and two narrow updates set each flag on its own.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.WorkerLocations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkerLocationsDao_Impl implements WorkerLocationsDao {
  // Every method passes this database to DBUtil.performBlocking, which supplies the connection
  // that each lambda runs on.
  private final RoomDatabase __db;

  // Used by insert; it binds all eleven columns in the order of its column list.
  private final EntityInsertAdapter<WorkerLocations> __insertAdapterOfWorkerLocations;

  // Binds only the id, so it removes the rows whose id equals the entity's id.
  private final EntityDeleteOrUpdateAdapter<WorkerLocations> __deleteAdapterOfWorkerLocations;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeleteOrUpdateAdapter<WorkerLocations> __updateAdapterOfWorkerLocations;

  public WorkerLocationsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWorkerLocations = new EntityInsertAdapter<WorkerLocations>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a constraint conflict, such as a duplicate id, replaces the existing
        // row.
        return "INSERT OR REPLACE INTO `worker_locations` (`id`,`workerId`,`latitude`,`longitude`,`reportedDateTime`,`requestCode`,`taskId`,`comment`,`image`,`isSynced`,`isSyncedPicture`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerLocations entity) {
        // Parameter indices are 1-based and follow the column list in createQuery. Each nullable
        // getter maps null to SQL NULL rather than to a default such as 0.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getWorkerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getWorkerId());
        }
        if (entity.getLatitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getLongitude());
        }
        if (entity.getReportedDateTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getReportedDateTime());
        }
        if (entity.getRequestCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRequestCode());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getTaskId());
        }
        if (entity.getComment() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getComment());
        }
        if (entity.getImage() == null) {
          statement.bindNull(9);
        } else {
          // The image bytes are stored as a BLOB in the same row as the coordinates.
          statement.bindBlob(9, entity.getImage());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getIsSynced());
        }
        if (entity.getIsSyncedPicture() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getIsSyncedPicture());
        }
      }
    };
    this.__deleteAdapterOfWorkerLocations = new EntityDeleteOrUpdateAdapter<WorkerLocations>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `worker_locations` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerLocations entity) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such an entity deletes
        // nothing.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfWorkerLocations = new EntityDeleteOrUpdateAdapter<WorkerLocations>() {
      @Override
      @NonNull
      protected String createQuery() {
        // If the new values break a constraint, OR ABORT undoes this statement's changes and
        // reports an error instead of replacing other rows.
        return "UPDATE OR ABORT `worker_locations` SET `id` = ?,`workerId` = ?,`latitude` = ?,`longitude` = ?,`reportedDateTime` = ?,`requestCode` = ?,`taskId` = ?,`comment` = ?,`image` = ?,`isSynced` = ?,`isSyncedPicture` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WorkerLocations entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getWorkerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getWorkerId());
        }
        if (entity.getLatitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getLongitude());
        }
        if (entity.getReportedDateTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getReportedDateTime());
        }
        if (entity.getRequestCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRequestCode());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getTaskId());
        }
        if (entity.getComment() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getComment());
        }
        if (entity.getImage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindBlob(9, entity.getImage());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getIsSynced());
        }
        if (entity.getIsSyncedPicture() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getIsSyncedPicture());
        }
        // The twelfth parameter is the WHERE key. It comes from the same getter as the SET id, so
        // the id column is rewritten with its current value, and a null id matches no row and
        // updates nothing.
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final WorkerLocations workerLocation) {
    // The flags ask for a writable connection inside a transaction. The lambda returns null
    // because the method has no result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkerLocations.insert(_connection, workerLocation);
      return null;
    });
  }

  @Override
  public void delete(final WorkerLocations workerLocation) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle reports how many rows it affected, but the count is dropped here, so deleting an
      // entity that is not stored passes silently.
      __deleteAdapterOfWorkerLocations.handle(_connection, workerLocation);
      return null;
    });
  }

  @Override
  public void update(final WorkerLocations workerLocation) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfWorkerLocations.handle(_connection, workerLocation);
      return null;
    });
  }

  @Override
  public int getPending(final int sync) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The same value is bound to both placeholders, so a row counts if either flag equals it.
      // For example, with sync = 0 a row with isSynced 1 and isSyncedPicture 0 counts once, not
      // twice, and rows whose flags are NULL never match.
      final String _sql = "SELECT COUNT(*) FROM worker_locations WHERE isSynced = ? OR isSyncedPicture = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sync);
        final int _result;
        // COUNT(*) always yields one row, so the 0 branch only covers a statement that returns
        // nothing.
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
  public List<WorkerLocations> get(final int sync) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Adds taskId > 0 to the filter that getPending uses, so this list can be shorter than that
      // count. Rows whose taskId is 0, negative or NULL are left out.
      final String _sql = "SELECT * FROM worker_locations WHERE (isSynced = ? OR isSyncedPicture = ?) AND taskId > 0";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sync);
        // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
        // throws if the result lacks one of these columns, which ties this method to the table's
        // schema.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfReportedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reportedDateTime");
        final int _columnIndexOfRequestCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestCode");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final List<WorkerLocations> _result = new ArrayList<WorkerLocations>();
        // Each step loads one row. Every column is tested with isNull first, so a NULL stays null
        // in the entity instead of being read as 0.
        while (_stmt.step()) {
          final WorkerLocations _item;
          _item = new WorkerLocations();
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            // SQLite returns INTEGER values as long, and they are narrowed to int to fit the
            // Integer setters.
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _item.setId(_tmpId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final Double _tmpLatitude;
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null;
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          }
          _item.setLatitude(_tmpLatitude);
          final Double _tmpLongitude;
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null;
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          }
          _item.setLongitude(_tmpLongitude);
          final String _tmpReportedDateTime;
          if (_stmt.isNull(_columnIndexOfReportedDateTime)) {
            _tmpReportedDateTime = null;
          } else {
            _tmpReportedDateTime = _stmt.getText(_columnIndexOfReportedDateTime);
          }
          _item.setReportedDateTime(_tmpReportedDateTime);
          final String _tmpRequestCode;
          if (_stmt.isNull(_columnIndexOfRequestCode)) {
            _tmpRequestCode = null;
          } else {
            _tmpRequestCode = _stmt.getText(_columnIndexOfRequestCode);
          }
          _item.setRequestCode(_tmpRequestCode);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          _item.setComment(_tmpComment);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            // The full image bytes are loaded for every returned row.
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _item.setImage(_tmpImage);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _item.setIsSyncedPicture(_tmpIsSyncedPicture);
          _result.add(_item);
        }
        // Returns an empty list, not null, when no row matches.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // With no WHERE clause this removes every stored location, synced or not.
      final String _sql = "DELETE FROM worker_locations";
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
  public void updateWorkerLocation(final int id, final int sync) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Sets only isSynced and leaves isSyncedPicture as it was, so the row still matches get and
      // getPending for the old value until updateWorkerLocationImage changes that flag too. For
      // example, after updateWorkerLocation(5, 1), a row 5 whose isSyncedPicture is 0 is still
      // returned by get(0).
      final String _sql = "UPDATE worker_locations SET isSynced = ? WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        // An id with no row updates nothing and raises no error.
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateWorkerLocationImage(final int id, final int sync) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Does for the picture flag what updateWorkerLocation does for isSynced, leaving isSynced as
      // it was.
      final String _sql = "UPDATE worker_locations SET isSyncedPicture = ? WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Needs no type converters, because every column binds directly as an integer, real, text or
    // blob.
    return Collections.emptyList();
  }
}
