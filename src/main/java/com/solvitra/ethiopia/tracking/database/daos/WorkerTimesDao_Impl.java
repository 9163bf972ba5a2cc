/*
 * Maps rows of the worker_times table to WorkerTimes objects and back, and answers the check-in
 * and check-out questions asked about them: open entries, entries on a given day, pending sync
 * counts and entries due for automatic check-out. Three statement adapters are built once in the
 * constructor and handle whole-entity insert, delete and update keyed on localId. Every query
 * method prepares its own SQL, binds arguments by 1-based position, steps through the rows and
 * closes the statement in a finally block. Writes run through DBUtil.performBlocking inside a
 * transaction, plain reads run without one, and two methods return LiveData that re-runs its query
 * when the tables it watches change. Every entity column is bound as a nullable value, and the two
 * Boolean fields are stored as 1, 0 or NULL and read back as true for any nonzero number.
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

import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.wrapper.CheckInOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The suppressed warnings are compile-time only and change nothing about how the statements run.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkerTimesDao_Impl implements WorkerTimesDao {
  // This is the database whose connections every method borrows, either through
  // DBUtil.performBlocking or through its invalidation tracker. The DAO never opens or closes the
  // database itself.
  private final RoomDatabase __db;

  // Holds the 25-column INSERT and the binder that copies a WorkerTimes into it. insert() is the
  // only method that uses it.
  private final EntityInsertAdapter<WorkerTimes> __insertAdapterOfWorkerTimes;

  // Deletes one row by localId. Only getLocalId() is read from the entity, so the other fields may
  // hold anything when deleting.
  private final EntityDeleteOrUpdateAdapter<WorkerTimes> __deleteAdapterOfWorkerTimes;

  // Rewrites all 25 columns of the row whose localId equals the entity's localId. Unlike
  // updateTime and autoCloseTask, it never changes only part of a row.
  private final EntityDeleteOrUpdateAdapter<WorkerTimes> __updateAdapterOfWorkerTimes;

  // Wires the three adapters to the given database without touching it. The adapters only supply
  // SQL text and binders, which run later when insert, delete or update is called.
  public WorkerTimesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWorkerTimes = new EntityInsertAdapter<WorkerTimes>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The order of this column list fixes the placeholder numbers used by bind below: localId
        // is parameter 1 and deleted is parameter 25. With OR ABORT, a constraint conflict such as
        // a repeated localId fails the statement with an exception that propagates out of
        // performBlocking. The existing row is neither replaced nor skipped.
        return "INSERT OR ABORT INTO `worker_times` (`localId`,`workerTimeId`,`workerName`,`workerCode`,`startedAt`,`nfcTag`,`completedAt`,`completedHours`,`unitPrice`,`checkInLatitude`,`checkInLongitude`,`checkOutLatitude`,`checkOutLongitude`,`taskId`,`cropId`,`unitFarmId`,`workerId`,`requestCode`,`status`,`autoCheckOut`,`oldCompletedAt`,`fixedCheckOutUserId`,`isSynced`,`operation`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final WorkerTimes entity) {
        // Each field is bound to the placeholder whose position matches its column in the INSERT
        // list. A null field becomes SQL NULL rather than a default such as 0 or an empty string.
        // Binding a wrong index would store a value in a neighbouring column without any error, so
        // a new column needs an entry here at the same position as in the column list.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          // localId is narrowed to long by bindLong. A null localId is passed to SQLite as NULL,
          // and the key the row then receives depends on the table definition.
          statement.bindLong(1, entity.getLocalId());
        }
        // workerTimeId is a separate value from localId. updateTime() can later write it on its
        // own, so a row may be inserted with NULL here and receive the value afterwards.
        if (entity.getWorkerTimeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getWorkerTimeId());
        }
        if (entity.getWorkerName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getWorkerName());
        }
        if (entity.getWorkerCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getWorkerCode());
        }
        // startedAt and completedAt are stored as text. The queries below pass startedAt to
        // strftime and julianday, so a row only matches those date and duration filters when its
        // text is in a form SQLite can parse.
        if (entity.getStartedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getStartedAt());
        }
        // nfcTag is plain text, and no query in this DAO filters on it.
        if (entity.getNfcTag() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getNfcTag());
        }
        if (entity.getCompletedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCompletedAt());
        }
        // completedHours is kept as text rather than a number, so no SQL in this DAO does
        // arithmetic on it. autoCloseTask writes it together with completedAt.
        if (entity.getCompletedHours() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCompletedHours());
        }
        // unitPrice and the four coordinates are bound as doubles. A null Double stays NULL
        // instead of becoming 0.0, so a missing coordinate stays distinguishable from a real zero.
        if (entity.getUnitPrice() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getUnitPrice());
        }
        if (entity.getCheckInLatitude() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getCheckInLatitude());
        }
        if (entity.getCheckInLongitude() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getCheckInLongitude());
        }
        if (entity.getCheckOutLatitude() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getCheckOutLatitude());
        }
        if (entity.getCheckOutLongitude() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getCheckOutLongitude());
        }
        // taskId, cropId and unitFarmId are the keys that get() joins against the tasks, crops and
        // unit_farms tables. taskId is also the value getAllPending requires to be above 0.
        if (entity.getTaskId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getTaskId());
        }
        if (entity.getCropId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getCropId());
        }
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getUnitFarmId());
        }
        // workerId is the key used by getOpenTask, isTaskStarted, isWorkerWorking and the
        // per-worker getWorkerTimes overload. All of them compare it with an int, so a NULL here
        // keeps the row out of those lookups.
        if (entity.getWorkerId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getWorkerId());
        }
        // requestCode is stored as text and is read back into CheckInOut by get().
        if (entity.getRequestCode() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getRequestCode());
        }
        // status is an integer. getPendingAutoCheckOutTasks only selects rows where it equals 1.
        if (entity.getStatus() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getStatus());
        }
        // SQLite has no boolean type, so the Boolean becomes 1 for true, 0 for false and null for
        // null before binding. For example, Boolean.FALSE binds 0, which also keeps the row out of
        // getPendingAutoCheckOutTasks, because that query wants autoCheckOut IS NULL.
        final Integer _tmp = entity.getAutoCheckOut() == null ? null : (entity.getAutoCheckOut() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp);
        }
        // oldCompletedAt and the fields that follow are carried through insert and update
        // unchanged. No query in this DAO reads them for filtering.
        if (entity.getOldCompletedAt() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getOldCompletedAt());
        }
        if (entity.getFixedCheckOutUserId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getFixedCheckOutUserId());
        }
        // isSynced is bound as a plain integer. The pending count and pending list queries compare
        // it to the caller's sync value, so the numbers callers pass must be the same numbers
        // stored here.
        if (entity.getIsSynced() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getIsSynced());
        }
        // operation is stored as an integer, and no query in this DAO filters on it.
        if (entity.getOperation() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getOperation());
        }
        // deleted uses the same 1/0/NULL encoding as autoCheckOut. It is only stored and read
        // back; no query here filters on it.
        final Integer _tmp_1 = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_1);
        }
      }
    };
    this.__deleteAdapterOfWorkerTimes = new EntityDeleteOrUpdateAdapter<WorkerTimes>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only localId identifies the row. If no row has that key, the statement changes nothing
        // and raises no error.
        return "DELETE FROM `worker_times` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final WorkerTimes entity) {
        // A null localId binds NULL. Because `localId = NULL` is never true in SQL, the delete
        // then matches no row at all.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    this.__updateAdapterOfWorkerTimes = new EntityDeleteOrUpdateAdapter<WorkerTimes>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list repeats all 25 columns in insert order, and a 26th placeholder picks the
        // row by localId. Parameters 1 and 26 both come from getLocalId(), so the key is rewritten
        // to its own value and the row keeps its id. OR ABORT makes a constraint failure throw
        // instead of being ignored.
        return "UPDATE OR ABORT `worker_times` SET `localId` = ?,`workerTimeId` = ?,`workerName` = ?,`workerCode` = ?,`startedAt` = ?,`nfcTag` = ?,`completedAt` = ?,`completedHours` = ?,`unitPrice` = ?,`checkInLatitude` = ?,`checkInLongitude` = ?,`checkOutLatitude` = ?,`checkOutLongitude` = ?,`taskId` = ?,`cropId` = ?,`unitFarmId` = ?,`workerId` = ?,`requestCode` = ?,`status` = ?,`autoCheckOut` = ?,`oldCompletedAt` = ?,`fixedCheckOutUserId` = ?,`isSynced` = ?,`operation` = ?,`deleted` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final WorkerTimes entity) {
        // Parameters 1 to 25 are bound exactly as in the insert adapter. Both binders must be
        // changed together whenever a column is added, removed or reordered, or the two writes
        // will disagree about which value goes in which column.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getWorkerTimeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getWorkerTimeId());
        }
        if (entity.getWorkerName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getWorkerName());
        }
        if (entity.getWorkerCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getWorkerCode());
        }
        if (entity.getStartedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getStartedAt());
        }
        if (entity.getNfcTag() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getNfcTag());
        }
        if (entity.getCompletedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCompletedAt());
        }
        if (entity.getCompletedHours() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCompletedHours());
        }
        if (entity.getUnitPrice() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getUnitPrice());
        }
        if (entity.getCheckInLatitude() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getCheckInLatitude());
        }
        if (entity.getCheckInLongitude() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getCheckInLongitude());
        }
        if (entity.getCheckOutLatitude() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getCheckOutLatitude());
        }
        if (entity.getCheckOutLongitude() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getCheckOutLongitude());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getTaskId());
        }
        if (entity.getCropId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getCropId());
        }
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getUnitFarmId());
        }
        if (entity.getWorkerId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getWorkerId());
        }
        if (entity.getRequestCode() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getRequestCode());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getStatus());
        }
        // autoCheckOut is encoded here the same way as on insert, so an update that carries
        // Boolean.FALSE or TRUE takes the row out of the automatic check-out query.
        final Integer _tmp = entity.getAutoCheckOut() == null ? null : (entity.getAutoCheckOut() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp);
        }
        if (entity.getOldCompletedAt() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getOldCompletedAt());
        }
        if (entity.getFixedCheckOutUserId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getFixedCheckOutUserId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getOperation());
        }
        final Integer _tmp_1 = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_1);
        }
        // The WHERE placeholder is bound last, after the 25 SET values. A null localId here makes
        // the update match nothing, so an entity that has no key is left unsaved without any
        // error.
        if (entity.getLocalId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getLocalId());
        }
      }
    };
  }

  @Override
  public long insert(final WorkerTimes workerTime) {
    // Runs the insert on a writable connection inside a transaction and blocks until it completes.
    // Room rejects such blocking calls on the main thread unless the database was built to allow
    // them.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the rowid that SQLite reports for the new row. When localId is the integer primary
      // key, this is the stored localId, which is the key that update, delete, updateTime and
      // autoCloseTask later use to address the row.
      return __insertAdapterOfWorkerTimes.insertAndReturnId(_connection, workerTime);
    });
  }

  @Override
  public void delete(final WorkerTimes workerTime) {
    // Deletes the single row whose localId matches the entity, in its own write transaction. A
    // missing row is not an error.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity through the delete binder and executes the statement once. The
      // lambda returns null only because performBlocking expects a value.
      __deleteAdapterOfWorkerTimes.handle(_connection, workerTime);
      return null;
    });
  }

  @Override
  public void update(final WorkerTimes workerTime) {
    // Overwrites every column of the matching row with the entity's current values, so a field
    // left null on the object becomes NULL in the database. updateTime and autoCloseTask instead
    // change only a few named columns.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfWorkerTimes.handle(_connection, workerTime);
      return null;
    });
  }

  @Override
  public LiveData<List<CheckInOut>> get(final String date) {
    // Builds the check-in and check-out list. LEFT JOINs keep a worker_times row even when its
    // crop, unit farm or task is missing; the names are NULL instead of the row being dropped. The
    // WHERE returns rows that started on the bound day, plus every row whose completedAt is NULL
    // or empty whatever day it started. For example, with day D bound, an entry started the day
    // before D and not yet completed is listed, while one completed the day before D is not. The
    // highest localId comes first.
    final String _sql = "SELECT wrt.startedAt, wrt.workerName, wrt.workerCode, wrt.completedAt,c.name as 'cropName', t.name as 'taskName', wrt.workerId, wrt.requestCode, uf.name as 'unitFarmName', wrt.isSynced as 'uploaded', wrt.autoCheckOut FROM worker_times wrt LEFT JOIN crops c ON wrt.cropId = c.id LEFT JOIN unit_farms uf ON wrt.unitFarmId = uf.id LEFT JOIN tasks t ON wrt.taskId = t.taskId WHERE strftime('%Y-%m-%d', wrt.startedAt) = ? OR (wrt.completedAt IS NULL OR wrt.completedAt = '') ORDER BY wrt.localId DESC";
    // The LiveData re-runs the query whenever any of these four tables is invalidated, because
    // crop, farm and task names come from the joins. Leaving a table out of this array would leave
    // changed names stale in the list. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"worker_times",
        "crops", "unit_farms", "tasks"}, false, (_connection) -> {
      // A fresh statement is prepared on every refresh and closed in the finally block, so no
      // statement lives beyond one evaluation.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null date binds NULL. Since `strftime(...) = NULL` is never true, only the open rows
        // matched by the second condition come back.
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        final List<CheckInOut> _result = new ArrayList<CheckInOut>();
        // Columns are read by position because this query names its own columns. Positions 0 to 10
        // follow the SELECT list, so reordering that list means renumbering every getter below.
        while (_stmt.step()) {
          final CheckInOut _item;
          _item = new CheckInOut();
          final String _tmpStartedAt;
          // A NULL text column, including a name from an unmatched LEFT JOIN, stays null on the
          // CheckInOut rather than becoming an empty string.
          if (_stmt.isNull(0)) {
            _tmpStartedAt = null;
          } else {
            _tmpStartedAt = _stmt.getText(0);
          }
          _item.setStartedAt(_tmpStartedAt);
          final String _tmpWorkerName;
          if (_stmt.isNull(1)) {
            _tmpWorkerName = null;
          } else {
            _tmpWorkerName = _stmt.getText(1);
          }
          _item.setWorkerName(_tmpWorkerName);
          final String _tmpWorkerCode;
          if (_stmt.isNull(2)) {
            _tmpWorkerCode = null;
          } else {
            _tmpWorkerCode = _stmt.getText(2);
          }
          _item.setWorkerCode(_tmpWorkerCode);
          final String _tmpCompletedAt;
          if (_stmt.isNull(3)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(3);
          }
          _item.setCompletedAt(_tmpCompletedAt);
          // cropName comes from the crops alias c. A row whose cropId has no match in crops gets
          // null here.
          final String _tmpCropName;
          if (_stmt.isNull(4)) {
            _tmpCropName = null;
          } else {
            _tmpCropName = _stmt.getText(4);
          }
          _item.setCropName(_tmpCropName);
          final String _tmpTaskName;
          if (_stmt.isNull(5)) {
            _tmpTaskName = null;
          } else {
            _tmpTaskName = _stmt.getText(5);
          }
          _item.setTaskName(_tmpTaskName);
          // workerId, uploaded and autoCheckOut are read into int fields without a null check, so
          // SQL NULL arrives as 0. The cast from long would also wrap a stored value beyond the
          // int range.
          final int _tmpWorkerId;
          _tmpWorkerId = (int) (_stmt.getLong(6));
          _item.setWorkerId(_tmpWorkerId);
          final String _tmpRequestCode;
          if (_stmt.isNull(7)) {
            _tmpRequestCode = null;
          } else {
            _tmpRequestCode = _stmt.getText(7);
          }
          _item.setRequestCode(_tmpRequestCode);
          final String _tmpUnitFarmName;
          if (_stmt.isNull(8)) {
            _tmpUnitFarmName = null;
          } else {
            _tmpUnitFarmName = _stmt.getText(8);
          }
          _item.setUnitFarmName(_tmpUnitFarmName);
          // uploaded is the isSynced column under another name. It is passed through unchanged, so
          // its meaning follows whatever numbers isSynced holds.
          final int _tmpUploaded;
          _tmpUploaded = (int) (_stmt.getLong(9));
          _item.setUploaded(_tmpUploaded);
          // Unlike the entity readers, this reader keeps autoCheckOut as an int. NULL and 0 both
          // become 0 and 1 stays 1, so the list cannot tell a value that was never set from false.
          final int _tmpAutoCheckOut;
          _tmpAutoCheckOut = (int) (_stmt.getLong(10));
          _item.setAutoCheckOut(_tmpAutoCheckOut);
          // Each matching row adds one new CheckInOut. If nothing matches, the observers receive
          // an empty list, not null.
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed even when reading a row throws, so a failed refresh leaves no
        // statement open on the connection.
        _stmt.close();
      }
    });
  }

  @Override
  public List<WorkerTimes> getWorkerTimes(final String date) {
    // Lists completed entries (completedAt not NULL) that started on the given day, highest
    // localId first. An empty-string completedAt counts as completed here, whereas get() lists
    // such a row as open. startedAt text that strftime cannot parse gives NULL and excludes the
    // row.
    final String _sql = "SELECT * FROM worker_times wrt WHERE wrt.completedAt IS NOT NULL AND strftime('%Y-%m-%d', wrt.startedAt) = ? ORDER BY wrt.localId DESC";
    // For reads, the first flag is true and the second false: a read-only connection and no
    // transaction. The call blocks until the whole list has been built.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null date matches no row, so the method then returns an empty list.
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        // With SELECT *, column positions depend on the table definition, so each index is looked
        // up by name once before the loop. A column missing from the table throws here, instead of
        // reading wrong data on every row.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTimeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTimeId");
        final int _columnIndexOfWorkerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerName");
        final int _columnIndexOfWorkerCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCode");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
        final int _columnIndexOfCompletedHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedHours");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitPrice");
        final int _columnIndexOfCheckInLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLatitude");
        final int _columnIndexOfCheckInLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLongitude");
        final int _columnIndexOfCheckOutLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLatitude");
        final int _columnIndexOfCheckOutLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLongitude");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfRequestCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestCode");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfAutoCheckOut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoCheckOut");
        final int _columnIndexOfOldCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oldCompletedAt");
        final int _columnIndexOfFixedCheckOutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixedCheckOutUserId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerTimes> _result = new ArrayList<WorkerTimes>();
        // Builds one WorkerTimes per row. Every field goes through a null check, so NULL columns
        // stay null on the entity rather than turning into 0 or 0.0.
        while (_stmt.step()) {
          final WorkerTimes _item;
          _item = new WorkerTimes();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // Integer columns are read as long and narrowed to int. A stored value beyond the int
            // range would wrap; for example, 2147483648 becomes -2147483648.
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTimeId;
          if (_stmt.isNull(_columnIndexOfWorkerTimeId)) {
            _tmpWorkerTimeId = null;
          } else {
            _tmpWorkerTimeId = (int) (_stmt.getLong(_columnIndexOfWorkerTimeId));
          }
          _item.setWorkerTimeId(_tmpWorkerTimeId);
          final String _tmpWorkerName;
          if (_stmt.isNull(_columnIndexOfWorkerName)) {
            _tmpWorkerName = null;
          } else {
            _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName);
          }
          _item.setWorkerName(_tmpWorkerName);
          final String _tmpWorkerCode;
          if (_stmt.isNull(_columnIndexOfWorkerCode)) {
            _tmpWorkerCode = null;
          } else {
            _tmpWorkerCode = _stmt.getText(_columnIndexOfWorkerCode);
          }
          _item.setWorkerCode(_tmpWorkerCode);
          final String _tmpStartedAt;
          if (_stmt.isNull(_columnIndexOfStartedAt)) {
            _tmpStartedAt = null;
          } else {
            _tmpStartedAt = _stmt.getText(_columnIndexOfStartedAt);
          }
          _item.setStartedAt(_tmpStartedAt);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final String _tmpCompletedAt;
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(_columnIndexOfCompletedAt);
          }
          _item.setCompletedAt(_tmpCompletedAt);
          final String _tmpCompletedHours;
          if (_stmt.isNull(_columnIndexOfCompletedHours)) {
            _tmpCompletedHours = null;
          } else {
            _tmpCompletedHours = _stmt.getText(_columnIndexOfCompletedHours);
          }
          _item.setCompletedHours(_tmpCompletedHours);
          // Doubles are read with getDouble and boxed, so null stays distinct from 0.0.
          final Double _tmpUnitPrice;
          if (_stmt.isNull(_columnIndexOfUnitPrice)) {
            _tmpUnitPrice = null;
          } else {
            _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          }
          _item.setUnitPrice(_tmpUnitPrice);
          final Double _tmpCheckInLatitude;
          if (_stmt.isNull(_columnIndexOfCheckInLatitude)) {
            _tmpCheckInLatitude = null;
          } else {
            _tmpCheckInLatitude = _stmt.getDouble(_columnIndexOfCheckInLatitude);
          }
          _item.setCheckInLatitude(_tmpCheckInLatitude);
          final Double _tmpCheckInLongitude;
          if (_stmt.isNull(_columnIndexOfCheckInLongitude)) {
            _tmpCheckInLongitude = null;
          } else {
            _tmpCheckInLongitude = _stmt.getDouble(_columnIndexOfCheckInLongitude);
          }
          _item.setCheckInLongitude(_tmpCheckInLongitude);
          final Double _tmpCheckOutLatitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLatitude)) {
            _tmpCheckOutLatitude = null;
          } else {
            _tmpCheckOutLatitude = _stmt.getDouble(_columnIndexOfCheckOutLatitude);
          }
          _item.setCheckOutLatitude(_tmpCheckOutLatitude);
          final Double _tmpCheckOutLongitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLongitude)) {
            _tmpCheckOutLongitude = null;
          } else {
            _tmpCheckOutLongitude = _stmt.getDouble(_columnIndexOfCheckOutLongitude);
          }
          _item.setCheckOutLongitude(_tmpCheckOutLongitude);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final String _tmpRequestCode;
          if (_stmt.isNull(_columnIndexOfRequestCode)) {
            _tmpRequestCode = null;
          } else {
            _tmpRequestCode = _stmt.getText(_columnIndexOfRequestCode);
          }
          _item.setRequestCode(_tmpRequestCode);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Boolean _tmpAutoCheckOut;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfAutoCheckOut)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfAutoCheckOut));
          }
          // Boolean columns are decoded from an integer: NULL gives null, 0 gives false and any
          // other number gives true. A stored 2 or -1 therefore reads as true.
          _tmpAutoCheckOut = _tmp == null ? null : _tmp != 0;
          _item.setAutoCheckOut(_tmpAutoCheckOut);
          final String _tmpOldCompletedAt;
          if (_stmt.isNull(_columnIndexOfOldCompletedAt)) {
            _tmpOldCompletedAt = null;
          } else {
            _tmpOldCompletedAt = _stmt.getText(_columnIndexOfOldCompletedAt);
          }
          _item.setOldCompletedAt(_tmpOldCompletedAt);
          final Integer _tmpFixedCheckOutUserId;
          if (_stmt.isNull(_columnIndexOfFixedCheckOutUserId)) {
            _tmpFixedCheckOutUserId = null;
          } else {
            _tmpFixedCheckOutUserId = (int) (_stmt.getLong(_columnIndexOfFixedCheckOutUserId));
          }
          _item.setFixedCheckOutUserId(_tmpFixedCheckOutUserId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Boolean _tmpDeleted;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          // deleted is decoded the same way as autoCheckOut. The finished entity is then appended
          // in scan order, which is the ORDER BY localId DESC order.
          _tmpDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        // If no row matches, the result is an empty ArrayList, never null.
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row read
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<WorkerTimes> getWorkerTimes(final int workerId, final String date) {
    // Uses the same filter as the date-only overload plus a workerId match. Because `workerId = ?`
    // is bound from an int, rows whose workerId is NULL can never match.
    final String _sql = "SELECT * FROM worker_times wrt WHERE wrt.completedAt IS NOT NULL AND workerId = ? AND strftime('%Y-%m-%d', wrt.startedAt) = ? ORDER BY wrt.localId DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholders are filled in the order they appear in the SQL, workerId first and then the
        // date. Swapping them would compare workerId with the date text and match nothing.
        _stmt.bindLong(_argIndex, workerId);
        _argIndex = 2;
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        // Column indexes are resolved again for this statement rather than shared with the other
        // readers, so each method only relies on the columns its own query returns.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTimeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTimeId");
        final int _columnIndexOfWorkerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerName");
        final int _columnIndexOfWorkerCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCode");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
        final int _columnIndexOfCompletedHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedHours");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitPrice");
        final int _columnIndexOfCheckInLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLatitude");
        final int _columnIndexOfCheckInLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLongitude");
        final int _columnIndexOfCheckOutLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLatitude");
        final int _columnIndexOfCheckOutLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLongitude");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfRequestCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestCode");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfAutoCheckOut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoCheckOut");
        final int _columnIndexOfOldCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oldCompletedAt");
        final int _columnIndexOfFixedCheckOutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixedCheckOutUserId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerTimes> _result = new ArrayList<WorkerTimes>();
        // The row mapping is identical to the date-only overload. A change to how one field is
        // read must be repeated in every reader in this class.
        while (_stmt.step()) {
          final WorkerTimes _item;
          _item = new WorkerTimes();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTimeId;
          if (_stmt.isNull(_columnIndexOfWorkerTimeId)) {
            _tmpWorkerTimeId = null;
          } else {
            _tmpWorkerTimeId = (int) (_stmt.getLong(_columnIndexOfWorkerTimeId));
          }
          _item.setWorkerTimeId(_tmpWorkerTimeId);
          final String _tmpWorkerName;
          if (_stmt.isNull(_columnIndexOfWorkerName)) {
            _tmpWorkerName = null;
          } else {
            _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName);
          }
          _item.setWorkerName(_tmpWorkerName);
          final String _tmpWorkerCode;
          if (_stmt.isNull(_columnIndexOfWorkerCode)) {
            _tmpWorkerCode = null;
          } else {
            _tmpWorkerCode = _stmt.getText(_columnIndexOfWorkerCode);
          }
          _item.setWorkerCode(_tmpWorkerCode);
          final String _tmpStartedAt;
          if (_stmt.isNull(_columnIndexOfStartedAt)) {
            _tmpStartedAt = null;
          } else {
            _tmpStartedAt = _stmt.getText(_columnIndexOfStartedAt);
          }
          _item.setStartedAt(_tmpStartedAt);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final String _tmpCompletedAt;
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(_columnIndexOfCompletedAt);
          }
          _item.setCompletedAt(_tmpCompletedAt);
          final String _tmpCompletedHours;
          if (_stmt.isNull(_columnIndexOfCompletedHours)) {
            _tmpCompletedHours = null;
          } else {
            _tmpCompletedHours = _stmt.getText(_columnIndexOfCompletedHours);
          }
          _item.setCompletedHours(_tmpCompletedHours);
          final Double _tmpUnitPrice;
          if (_stmt.isNull(_columnIndexOfUnitPrice)) {
            _tmpUnitPrice = null;
          } else {
            _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          }
          _item.setUnitPrice(_tmpUnitPrice);
          final Double _tmpCheckInLatitude;
          if (_stmt.isNull(_columnIndexOfCheckInLatitude)) {
            _tmpCheckInLatitude = null;
          } else {
            _tmpCheckInLatitude = _stmt.getDouble(_columnIndexOfCheckInLatitude);
          }
          _item.setCheckInLatitude(_tmpCheckInLatitude);
          final Double _tmpCheckInLongitude;
          if (_stmt.isNull(_columnIndexOfCheckInLongitude)) {
            _tmpCheckInLongitude = null;
          } else {
            _tmpCheckInLongitude = _stmt.getDouble(_columnIndexOfCheckInLongitude);
          }
          _item.setCheckInLongitude(_tmpCheckInLongitude);
          final Double _tmpCheckOutLatitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLatitude)) {
            _tmpCheckOutLatitude = null;
          } else {
            _tmpCheckOutLatitude = _stmt.getDouble(_columnIndexOfCheckOutLatitude);
          }
          _item.setCheckOutLatitude(_tmpCheckOutLatitude);
          final Double _tmpCheckOutLongitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLongitude)) {
            _tmpCheckOutLongitude = null;
          } else {
            _tmpCheckOutLongitude = _stmt.getDouble(_columnIndexOfCheckOutLongitude);
          }
          _item.setCheckOutLongitude(_tmpCheckOutLongitude);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final String _tmpRequestCode;
          if (_stmt.isNull(_columnIndexOfRequestCode)) {
            _tmpRequestCode = null;
          } else {
            _tmpRequestCode = _stmt.getText(_columnIndexOfRequestCode);
          }
          _item.setRequestCode(_tmpRequestCode);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Boolean _tmpAutoCheckOut;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfAutoCheckOut)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfAutoCheckOut));
          }
          // As in the other readers, NULL stays null, 0 becomes false and any other value becomes
          // true.
          _tmpAutoCheckOut = _tmp == null ? null : _tmp != 0;
          _item.setAutoCheckOut(_tmpAutoCheckOut);
          final String _tmpOldCompletedAt;
          if (_stmt.isNull(_columnIndexOfOldCompletedAt)) {
            _tmpOldCompletedAt = null;
          } else {
            _tmpOldCompletedAt = _stmt.getText(_columnIndexOfOldCompletedAt);
          }
          _item.setOldCompletedAt(_tmpOldCompletedAt);
          final Integer _tmpFixedCheckOutUserId;
          if (_stmt.isNull(_columnIndexOfFixedCheckOutUserId)) {
            _tmpFixedCheckOutUserId = null;
          } else {
            _tmpFixedCheckOutUserId = (int) (_stmt.getLong(_columnIndexOfFixedCheckOutUserId));
          }
          _item.setFixedCheckOutUserId(_tmpFixedCheckOutUserId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Boolean _tmpDeleted;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        // A worker with no completed entries on that day yields an empty list.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<WorkerTimes> getOpenTasks(final String date) {
    // Returns entries still open (completedAt IS NULL) that started strictly before the given day.
    // The comparison is on text. strftime yields zero-padded year-month-day strings, which sort in
    // calendar order, so '<' means earlier only when the bound date uses the same four-digit-year,
    // two-digit-month and two-digit-day layout. Rows with an empty-string completedAt are not open
    // here, and rows whose startedAt cannot be parsed give NULL and are left out.
    final String _sql = "SELECT * FROM worker_times wrt WHERE wrt.completedAt IS NULL AND strftime('%Y-%m-%d', wrt.startedAt) < ? ORDER BY wrt.localId DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null date makes `x < NULL` unknown for every row, so the result is an empty list.
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTimeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTimeId");
        final int _columnIndexOfWorkerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerName");
        final int _columnIndexOfWorkerCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCode");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
        final int _columnIndexOfCompletedHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedHours");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitPrice");
        final int _columnIndexOfCheckInLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLatitude");
        final int _columnIndexOfCheckInLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLongitude");
        final int _columnIndexOfCheckOutLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLatitude");
        final int _columnIndexOfCheckOutLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLongitude");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfRequestCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestCode");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfAutoCheckOut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoCheckOut");
        final int _columnIndexOfOldCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oldCompletedAt");
        final int _columnIndexOfFixedCheckOutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixedCheckOutUserId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerTimes> _result = new ArrayList<WorkerTimes>();
        // Rows are mapped field by field exactly as in getWorkerTimes, with the highest localId
        // first.
        while (_stmt.step()) {
          final WorkerTimes _item;
          _item = new WorkerTimes();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTimeId;
          if (_stmt.isNull(_columnIndexOfWorkerTimeId)) {
            _tmpWorkerTimeId = null;
          } else {
            _tmpWorkerTimeId = (int) (_stmt.getLong(_columnIndexOfWorkerTimeId));
          }
          _item.setWorkerTimeId(_tmpWorkerTimeId);
          final String _tmpWorkerName;
          if (_stmt.isNull(_columnIndexOfWorkerName)) {
            _tmpWorkerName = null;
          } else {
            _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName);
          }
          _item.setWorkerName(_tmpWorkerName);
          final String _tmpWorkerCode;
          if (_stmt.isNull(_columnIndexOfWorkerCode)) {
            _tmpWorkerCode = null;
          } else {
            _tmpWorkerCode = _stmt.getText(_columnIndexOfWorkerCode);
          }
          _item.setWorkerCode(_tmpWorkerCode);
          final String _tmpStartedAt;
          if (_stmt.isNull(_columnIndexOfStartedAt)) {
            _tmpStartedAt = null;
          } else {
            _tmpStartedAt = _stmt.getText(_columnIndexOfStartedAt);
          }
          _item.setStartedAt(_tmpStartedAt);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final String _tmpCompletedAt;
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(_columnIndexOfCompletedAt);
          }
          _item.setCompletedAt(_tmpCompletedAt);
          final String _tmpCompletedHours;
          if (_stmt.isNull(_columnIndexOfCompletedHours)) {
            _tmpCompletedHours = null;
          } else {
            _tmpCompletedHours = _stmt.getText(_columnIndexOfCompletedHours);
          }
          _item.setCompletedHours(_tmpCompletedHours);
          final Double _tmpUnitPrice;
          if (_stmt.isNull(_columnIndexOfUnitPrice)) {
            _tmpUnitPrice = null;
          } else {
            _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          }
          _item.setUnitPrice(_tmpUnitPrice);
          final Double _tmpCheckInLatitude;
          if (_stmt.isNull(_columnIndexOfCheckInLatitude)) {
            _tmpCheckInLatitude = null;
          } else {
            _tmpCheckInLatitude = _stmt.getDouble(_columnIndexOfCheckInLatitude);
          }
          _item.setCheckInLatitude(_tmpCheckInLatitude);
          final Double _tmpCheckInLongitude;
          if (_stmt.isNull(_columnIndexOfCheckInLongitude)) {
            _tmpCheckInLongitude = null;
          } else {
            _tmpCheckInLongitude = _stmt.getDouble(_columnIndexOfCheckInLongitude);
          }
          _item.setCheckInLongitude(_tmpCheckInLongitude);
          final Double _tmpCheckOutLatitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLatitude)) {
            _tmpCheckOutLatitude = null;
          } else {
            _tmpCheckOutLatitude = _stmt.getDouble(_columnIndexOfCheckOutLatitude);
          }
          _item.setCheckOutLatitude(_tmpCheckOutLatitude);
          final Double _tmpCheckOutLongitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLongitude)) {
            _tmpCheckOutLongitude = null;
          } else {
            _tmpCheckOutLongitude = _stmt.getDouble(_columnIndexOfCheckOutLongitude);
          }
          _item.setCheckOutLongitude(_tmpCheckOutLongitude);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final String _tmpRequestCode;
          if (_stmt.isNull(_columnIndexOfRequestCode)) {
            _tmpRequestCode = null;
          } else {
            _tmpRequestCode = _stmt.getText(_columnIndexOfRequestCode);
          }
          _item.setRequestCode(_tmpRequestCode);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Boolean _tmpAutoCheckOut;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfAutoCheckOut)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfAutoCheckOut));
          }
          _tmpAutoCheckOut = _tmp == null ? null : _tmp != 0;
          _item.setAutoCheckOut(_tmpAutoCheckOut);
          final String _tmpOldCompletedAt;
          if (_stmt.isNull(_columnIndexOfOldCompletedAt)) {
            _tmpOldCompletedAt = null;
          } else {
            _tmpOldCompletedAt = _stmt.getText(_columnIndexOfOldCompletedAt);
          }
          _item.setOldCompletedAt(_tmpOldCompletedAt);
          final Integer _tmpFixedCheckOutUserId;
          if (_stmt.isNull(_columnIndexOfFixedCheckOutUserId)) {
            _tmpFixedCheckOutUserId = null;
          } else {
            _tmpFixedCheckOutUserId = (int) (_stmt.getLong(_columnIndexOfFixedCheckOutUserId));
          }
          _item.setFixedCheckOutUserId(_tmpFixedCheckOutUserId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Boolean _tmpDeleted;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        // If there are no earlier open entries, the method returns an empty list.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public WorkerTimes getOpenTask(final int workerId) {
    // LIMIT 1 has no ORDER BY, so when a worker has more than one row with NULL completedAt, SQL
    // does not define which one is returned. Unlike isTaskStarted and isWorkerWorking, this query
    // does not require startedAt to be set.
    final String _sql = "SELECT * FROM worker_times WHERE workerId = ? AND completedAt IS NULL LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // workerId is the only placeholder, bound from the int argument.
        _stmt.bindLong(_argIndex, workerId);
        // Indexes are looked up even when no row follows, so a missing column still throws here,
        // before step() is called.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTimeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTimeId");
        final int _columnIndexOfWorkerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerName");
        final int _columnIndexOfWorkerCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCode");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
        final int _columnIndexOfCompletedHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedHours");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitPrice");
        final int _columnIndexOfCheckInLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLatitude");
        final int _columnIndexOfCheckInLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLongitude");
        final int _columnIndexOfCheckOutLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLatitude");
        final int _columnIndexOfCheckOutLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLongitude");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfRequestCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestCode");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfAutoCheckOut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoCheckOut");
        final int _columnIndexOfOldCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oldCompletedAt");
        final int _columnIndexOfFixedCheckOutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixedCheckOutUserId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final WorkerTimes _result;
        // At most one row is read. When step() returns false there is no open entry and the method
        // returns null, so callers must check for null before using the result.
        if (_stmt.step()) {
          _result = new WorkerTimes();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTimeId;
          if (_stmt.isNull(_columnIndexOfWorkerTimeId)) {
            _tmpWorkerTimeId = null;
          } else {
            _tmpWorkerTimeId = (int) (_stmt.getLong(_columnIndexOfWorkerTimeId));
          }
          _result.setWorkerTimeId(_tmpWorkerTimeId);
          final String _tmpWorkerName;
          if (_stmt.isNull(_columnIndexOfWorkerName)) {
            _tmpWorkerName = null;
          } else {
            _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName);
          }
          _result.setWorkerName(_tmpWorkerName);
          final String _tmpWorkerCode;
          if (_stmt.isNull(_columnIndexOfWorkerCode)) {
            _tmpWorkerCode = null;
          } else {
            _tmpWorkerCode = _stmt.getText(_columnIndexOfWorkerCode);
          }
          _result.setWorkerCode(_tmpWorkerCode);
          final String _tmpStartedAt;
          if (_stmt.isNull(_columnIndexOfStartedAt)) {
            _tmpStartedAt = null;
          } else {
            _tmpStartedAt = _stmt.getText(_columnIndexOfStartedAt);
          }
          _result.setStartedAt(_tmpStartedAt);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _result.setNfcTag(_tmpNfcTag);
          final String _tmpCompletedAt;
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(_columnIndexOfCompletedAt);
          }
          _result.setCompletedAt(_tmpCompletedAt);
          final String _tmpCompletedHours;
          if (_stmt.isNull(_columnIndexOfCompletedHours)) {
            _tmpCompletedHours = null;
          } else {
            _tmpCompletedHours = _stmt.getText(_columnIndexOfCompletedHours);
          }
          _result.setCompletedHours(_tmpCompletedHours);
          final Double _tmpUnitPrice;
          if (_stmt.isNull(_columnIndexOfUnitPrice)) {
            _tmpUnitPrice = null;
          } else {
            _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          }
          _result.setUnitPrice(_tmpUnitPrice);
          final Double _tmpCheckInLatitude;
          if (_stmt.isNull(_columnIndexOfCheckInLatitude)) {
            _tmpCheckInLatitude = null;
          } else {
            _tmpCheckInLatitude = _stmt.getDouble(_columnIndexOfCheckInLatitude);
          }
          _result.setCheckInLatitude(_tmpCheckInLatitude);
          final Double _tmpCheckInLongitude;
          if (_stmt.isNull(_columnIndexOfCheckInLongitude)) {
            _tmpCheckInLongitude = null;
          } else {
            _tmpCheckInLongitude = _stmt.getDouble(_columnIndexOfCheckInLongitude);
          }
          _result.setCheckInLongitude(_tmpCheckInLongitude);
          final Double _tmpCheckOutLatitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLatitude)) {
            _tmpCheckOutLatitude = null;
          } else {
            _tmpCheckOutLatitude = _stmt.getDouble(_columnIndexOfCheckOutLatitude);
          }
          _result.setCheckOutLatitude(_tmpCheckOutLatitude);
          final Double _tmpCheckOutLongitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLongitude)) {
            _tmpCheckOutLongitude = null;
          } else {
            _tmpCheckOutLongitude = _stmt.getDouble(_columnIndexOfCheckOutLongitude);
          }
          _result.setCheckOutLongitude(_tmpCheckOutLongitude);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _result.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _result.setCropId(_tmpCropId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _result.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _result.setWorkerId(_tmpWorkerId);
          final String _tmpRequestCode;
          if (_stmt.isNull(_columnIndexOfRequestCode)) {
            _tmpRequestCode = null;
          } else {
            _tmpRequestCode = _stmt.getText(_columnIndexOfRequestCode);
          }
          _result.setRequestCode(_tmpRequestCode);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _result.setStatus(_tmpStatus);
          final Boolean _tmpAutoCheckOut;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfAutoCheckOut)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfAutoCheckOut));
          }
          _tmpAutoCheckOut = _tmp == null ? null : _tmp != 0;
          // autoCheckOut on the single result uses the same NULL, 0 and nonzero decoding as the
          // list readers.
          _result.setAutoCheckOut(_tmpAutoCheckOut);
          final String _tmpOldCompletedAt;
          if (_stmt.isNull(_columnIndexOfOldCompletedAt)) {
            _tmpOldCompletedAt = null;
          } else {
            _tmpOldCompletedAt = _stmt.getText(_columnIndexOfOldCompletedAt);
          }
          _result.setOldCompletedAt(_tmpOldCompletedAt);
          final Integer _tmpFixedCheckOutUserId;
          if (_stmt.isNull(_columnIndexOfFixedCheckOutUserId)) {
            _tmpFixedCheckOutUserId = null;
          } else {
            _tmpFixedCheckOutUserId = (int) (_stmt.getLong(_columnIndexOfFixedCheckOutUserId));
          }
          _result.setFixedCheckOutUserId(_tmpFixedCheckOutUserId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _result.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _result.setOperation(_tmpOperation);
          final Boolean _tmpDeleted;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
          _result.setDeleted(_tmpDeleted);
        } else {
          // null is the only signal for no open entry; no exception is thrown for an empty result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int isTaskStarted(final int workerId, final int taskId) {
    // Counts open entries for this worker and task that have a start time. Callers can treat any
    // value above 0 as started. The count is not capped at 1 and reports every matching open row.
    final String _sql = "SELECT COUNT(*) FROM worker_times WHERE workerId = ? AND taskId = ? AND startedAt IS NOT NULL AND completedAt IS NULL";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // workerId fills the first placeholder and taskId the second, matching their order in the
        // WHERE clause.
        _stmt.bindLong(_argIndex, workerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, taskId);
        final int _result;
        // COUNT(*) returns exactly one row even when nothing matches, so a worker with no open
        // entry for the task gets 0 from the query itself. The else branch is only a fallback.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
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
  public int isWorkerWorking(final int workerId) {
    // Performs the same count as isTaskStarted without the task filter: entries for this worker
    // that have started and are not completed. For example, one open entry on one task and one on
    // another task give 2.
    final String _sql = "SELECT COUNT(*) FROM worker_times WHERE workerId = ? AND startedAt IS NOT NULL AND completedAt IS NULL";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
        final int _result;
        // The single COUNT row is narrowed to int, and a worker with no rows gives 0.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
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
  public LiveData<Integer> getPendingLive(final int sync) {
    // Counts rows whose isSynced equals the given value across all tasks. Unlike getAllPending, it
    // does not require taskId > 0.
    final String _sql = "SELECT COUNT(*) FROM worker_times WHERE isSynced = ?";
    // Only worker_times is watched because the count reads no other table. The LiveData re-queries
    // after committed changes to it, including those made by updateTime and autoCloseTask.
    return __db.getInvalidationTracker().createLiveData(new String[] {"worker_times"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          // COUNT(*) is not NULL, so this branch yields a number for a normal result. The null
          // paths only fill the boxed Integer when no value is read.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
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
  public List<WorkerTimes> getAllPending(final int sync) {
    // Returns rows with the given isSynced value whose taskId is above 0. A NULL taskId fails
    // `taskId > 0` and is left out, as are 0 and negative ids. There is no ORDER BY, so the list
    // comes back in whatever order SQLite scans.
    final String _sql = "SELECT * FROM worker_times WHERE taskId > 0 AND isSynced = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // sync is compared with isSynced as an integer. A row whose isSynced is NULL matches no
        // value passed here.
        _stmt.bindLong(_argIndex, sync);
        // Same name-based lookup as the other SELECT * readers, so this method keeps working if
        // the table's column order changes.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTimeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTimeId");
        final int _columnIndexOfWorkerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerName");
        final int _columnIndexOfWorkerCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCode");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
        final int _columnIndexOfCompletedHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedHours");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitPrice");
        final int _columnIndexOfCheckInLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLatitude");
        final int _columnIndexOfCheckInLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLongitude");
        final int _columnIndexOfCheckOutLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLatitude");
        final int _columnIndexOfCheckOutLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLongitude");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfRequestCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestCode");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfAutoCheckOut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoCheckOut");
        final int _columnIndexOfOldCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oldCompletedAt");
        final int _columnIndexOfFixedCheckOutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixedCheckOutUserId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerTimes> _result = new ArrayList<WorkerTimes>();
        // Each qualifying row becomes one WorkerTimes with every column copied, including
        // workerTimeId and localId.
        while (_stmt.step()) {
          final WorkerTimes _item;
          _item = new WorkerTimes();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTimeId;
          if (_stmt.isNull(_columnIndexOfWorkerTimeId)) {
            _tmpWorkerTimeId = null;
          } else {
            _tmpWorkerTimeId = (int) (_stmt.getLong(_columnIndexOfWorkerTimeId));
          }
          _item.setWorkerTimeId(_tmpWorkerTimeId);
          final String _tmpWorkerName;
          if (_stmt.isNull(_columnIndexOfWorkerName)) {
            _tmpWorkerName = null;
          } else {
            _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName);
          }
          _item.setWorkerName(_tmpWorkerName);
          final String _tmpWorkerCode;
          if (_stmt.isNull(_columnIndexOfWorkerCode)) {
            _tmpWorkerCode = null;
          } else {
            _tmpWorkerCode = _stmt.getText(_columnIndexOfWorkerCode);
          }
          _item.setWorkerCode(_tmpWorkerCode);
          final String _tmpStartedAt;
          if (_stmt.isNull(_columnIndexOfStartedAt)) {
            _tmpStartedAt = null;
          } else {
            _tmpStartedAt = _stmt.getText(_columnIndexOfStartedAt);
          }
          _item.setStartedAt(_tmpStartedAt);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final String _tmpCompletedAt;
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(_columnIndexOfCompletedAt);
          }
          _item.setCompletedAt(_tmpCompletedAt);
          final String _tmpCompletedHours;
          if (_stmt.isNull(_columnIndexOfCompletedHours)) {
            _tmpCompletedHours = null;
          } else {
            _tmpCompletedHours = _stmt.getText(_columnIndexOfCompletedHours);
          }
          _item.setCompletedHours(_tmpCompletedHours);
          final Double _tmpUnitPrice;
          if (_stmt.isNull(_columnIndexOfUnitPrice)) {
            _tmpUnitPrice = null;
          } else {
            _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          }
          _item.setUnitPrice(_tmpUnitPrice);
          final Double _tmpCheckInLatitude;
          if (_stmt.isNull(_columnIndexOfCheckInLatitude)) {
            _tmpCheckInLatitude = null;
          } else {
            _tmpCheckInLatitude = _stmt.getDouble(_columnIndexOfCheckInLatitude);
          }
          _item.setCheckInLatitude(_tmpCheckInLatitude);
          final Double _tmpCheckInLongitude;
          if (_stmt.isNull(_columnIndexOfCheckInLongitude)) {
            _tmpCheckInLongitude = null;
          } else {
            _tmpCheckInLongitude = _stmt.getDouble(_columnIndexOfCheckInLongitude);
          }
          _item.setCheckInLongitude(_tmpCheckInLongitude);
          final Double _tmpCheckOutLatitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLatitude)) {
            _tmpCheckOutLatitude = null;
          } else {
            _tmpCheckOutLatitude = _stmt.getDouble(_columnIndexOfCheckOutLatitude);
          }
          _item.setCheckOutLatitude(_tmpCheckOutLatitude);
          final Double _tmpCheckOutLongitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLongitude)) {
            _tmpCheckOutLongitude = null;
          } else {
            _tmpCheckOutLongitude = _stmt.getDouble(_columnIndexOfCheckOutLongitude);
          }
          _item.setCheckOutLongitude(_tmpCheckOutLongitude);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final String _tmpRequestCode;
          if (_stmt.isNull(_columnIndexOfRequestCode)) {
            _tmpRequestCode = null;
          } else {
            _tmpRequestCode = _stmt.getText(_columnIndexOfRequestCode);
          }
          _item.setRequestCode(_tmpRequestCode);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Boolean _tmpAutoCheckOut;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfAutoCheckOut)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfAutoCheckOut));
          }
          _tmpAutoCheckOut = _tmp == null ? null : _tmp != 0;
          _item.setAutoCheckOut(_tmpAutoCheckOut);
          final String _tmpOldCompletedAt;
          if (_stmt.isNull(_columnIndexOfOldCompletedAt)) {
            _tmpOldCompletedAt = null;
          } else {
            _tmpOldCompletedAt = _stmt.getText(_columnIndexOfOldCompletedAt);
          }
          _item.setOldCompletedAt(_tmpOldCompletedAt);
          final Integer _tmpFixedCheckOutUserId;
          if (_stmt.isNull(_columnIndexOfFixedCheckOutUserId)) {
            _tmpFixedCheckOutUserId = null;
          } else {
            _tmpFixedCheckOutUserId = (int) (_stmt.getLong(_columnIndexOfFixedCheckOutUserId));
          }
          _item.setFixedCheckOutUserId(_tmpFixedCheckOutUserId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Boolean _tmpDeleted;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getPending(final int sync) {
    // Blocking counterpart of getPendingLive. It counts every row with the given isSynced value,
    // including rows with a NULL or non-positive taskId, so it can exceed
    // getAllPending(sync).size(). For example, three rows with isSynced = 0, one of them with a
    // NULL taskId, give getPending(0) = 3, while getAllPending(0) returns two entities.
    final String _sql = "SELECT COUNT(*) FROM worker_times WHERE isSynced = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        final int _result;
        // COUNT(*) always produces a row, so the value comes from the query; the 0 in the else
        // branch is only a fallback.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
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
  public List<WorkerTimes> getPendingAutoCheckOutTasks(final String dateNow, final int minutes) {
    // The julianday difference is in days. Multiplying by 24 * 60 gives minutes, and CAST AS
    // INTEGER truncates toward zero. For example, dateNow 9.5 hours after startedAt gives 0.39583
    // days × 1440 = 570 minutes, which passes for minutes = 540, while a gap of 59.9 minutes
    // becomes 59 and fails for minutes = 60. Only rows with status = 1 and autoCheckOut still NULL
    // qualify; completedAt is not part of the filter.
    final String _sql = "SELECT * FROM worker_times WHERE status = 1 AND autoCheckOut IS NULL AND (CAST ((julianday(?) - julianday(startedAt)) * 24 * 60 AS INTEGER)) >= ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // dateNow must be text that julianday understands. A null or unparseable value makes the
        // difference NULL, and the query then returns no rows.
        if (dateNow == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dateNow);
        }
        _argIndex = 2;
        // minutes is the threshold, bound as the second placeholder to match its place in the
        // WHERE clause. A negative value would select every qualifying row whose start time is at
        // or before dateNow plus that many minutes.
        _stmt.bindLong(_argIndex, minutes);
        // Same name-based column lookup as the other SELECT * readers.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfWorkerTimeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTimeId");
        final int _columnIndexOfWorkerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerName");
        final int _columnIndexOfWorkerCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCode");
        final int _columnIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startedAt");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
        final int _columnIndexOfCompletedHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedHours");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitPrice");
        final int _columnIndexOfCheckInLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLatitude");
        final int _columnIndexOfCheckInLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkInLongitude");
        final int _columnIndexOfCheckOutLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLatitude");
        final int _columnIndexOfCheckOutLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkOutLongitude");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfWorkerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerId");
        final int _columnIndexOfRequestCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestCode");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfAutoCheckOut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoCheckOut");
        final int _columnIndexOfOldCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oldCompletedAt");
        final int _columnIndexOfFixedCheckOutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixedCheckOutUserId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<WorkerTimes> _result = new ArrayList<WorkerTimes>();
        // Rows are mapped like the other readers. autoCheckOut on every returned entity is null,
        // because the query only admits rows where it IS NULL.
        while (_stmt.step()) {
          final WorkerTimes _item;
          _item = new WorkerTimes();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpWorkerTimeId;
          if (_stmt.isNull(_columnIndexOfWorkerTimeId)) {
            _tmpWorkerTimeId = null;
          } else {
            _tmpWorkerTimeId = (int) (_stmt.getLong(_columnIndexOfWorkerTimeId));
          }
          _item.setWorkerTimeId(_tmpWorkerTimeId);
          final String _tmpWorkerName;
          if (_stmt.isNull(_columnIndexOfWorkerName)) {
            _tmpWorkerName = null;
          } else {
            _tmpWorkerName = _stmt.getText(_columnIndexOfWorkerName);
          }
          _item.setWorkerName(_tmpWorkerName);
          final String _tmpWorkerCode;
          if (_stmt.isNull(_columnIndexOfWorkerCode)) {
            _tmpWorkerCode = null;
          } else {
            _tmpWorkerCode = _stmt.getText(_columnIndexOfWorkerCode);
          }
          _item.setWorkerCode(_tmpWorkerCode);
          final String _tmpStartedAt;
          if (_stmt.isNull(_columnIndexOfStartedAt)) {
            _tmpStartedAt = null;
          } else {
            _tmpStartedAt = _stmt.getText(_columnIndexOfStartedAt);
          }
          _item.setStartedAt(_tmpStartedAt);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final String _tmpCompletedAt;
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(_columnIndexOfCompletedAt);
          }
          _item.setCompletedAt(_tmpCompletedAt);
          final String _tmpCompletedHours;
          if (_stmt.isNull(_columnIndexOfCompletedHours)) {
            _tmpCompletedHours = null;
          } else {
            _tmpCompletedHours = _stmt.getText(_columnIndexOfCompletedHours);
          }
          _item.setCompletedHours(_tmpCompletedHours);
          final Double _tmpUnitPrice;
          if (_stmt.isNull(_columnIndexOfUnitPrice)) {
            _tmpUnitPrice = null;
          } else {
            _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          }
          _item.setUnitPrice(_tmpUnitPrice);
          final Double _tmpCheckInLatitude;
          if (_stmt.isNull(_columnIndexOfCheckInLatitude)) {
            _tmpCheckInLatitude = null;
          } else {
            _tmpCheckInLatitude = _stmt.getDouble(_columnIndexOfCheckInLatitude);
          }
          _item.setCheckInLatitude(_tmpCheckInLatitude);
          final Double _tmpCheckInLongitude;
          if (_stmt.isNull(_columnIndexOfCheckInLongitude)) {
            _tmpCheckInLongitude = null;
          } else {
            _tmpCheckInLongitude = _stmt.getDouble(_columnIndexOfCheckInLongitude);
          }
          _item.setCheckInLongitude(_tmpCheckInLongitude);
          final Double _tmpCheckOutLatitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLatitude)) {
            _tmpCheckOutLatitude = null;
          } else {
            _tmpCheckOutLatitude = _stmt.getDouble(_columnIndexOfCheckOutLatitude);
          }
          _item.setCheckOutLatitude(_tmpCheckOutLatitude);
          final Double _tmpCheckOutLongitude;
          if (_stmt.isNull(_columnIndexOfCheckOutLongitude)) {
            _tmpCheckOutLongitude = null;
          } else {
            _tmpCheckOutLongitude = _stmt.getDouble(_columnIndexOfCheckOutLongitude);
          }
          _item.setCheckOutLongitude(_tmpCheckOutLongitude);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpWorkerId;
          if (_stmt.isNull(_columnIndexOfWorkerId)) {
            _tmpWorkerId = null;
          } else {
            _tmpWorkerId = (int) (_stmt.getLong(_columnIndexOfWorkerId));
          }
          _item.setWorkerId(_tmpWorkerId);
          final String _tmpRequestCode;
          if (_stmt.isNull(_columnIndexOfRequestCode)) {
            _tmpRequestCode = null;
          } else {
            _tmpRequestCode = _stmt.getText(_columnIndexOfRequestCode);
          }
          _item.setRequestCode(_tmpRequestCode);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Boolean _tmpAutoCheckOut;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfAutoCheckOut)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfAutoCheckOut));
          }
          _tmpAutoCheckOut = _tmp == null ? null : _tmp != 0;
          _item.setAutoCheckOut(_tmpAutoCheckOut);
          final String _tmpOldCompletedAt;
          if (_stmt.isNull(_columnIndexOfOldCompletedAt)) {
            _tmpOldCompletedAt = null;
          } else {
            _tmpOldCompletedAt = _stmt.getText(_columnIndexOfOldCompletedAt);
          }
          _item.setOldCompletedAt(_tmpOldCompletedAt);
          final Integer _tmpFixedCheckOutUserId;
          if (_stmt.isNull(_columnIndexOfFixedCheckOutUserId)) {
            _tmpFixedCheckOutUserId = null;
          } else {
            _tmpFixedCheckOutUserId = (int) (_stmt.getLong(_columnIndexOfFixedCheckOutUserId));
          }
          _item.setFixedCheckOutUserId(_tmpFixedCheckOutUserId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Boolean _tmpDeleted;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        // If no entry qualifies, the caller receives an empty list.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete() {
    // Removes every row of worker_times in one statement, including rows not yet synced. It has no
    // link to delete(WorkerTimes) beyond sharing the name.
    final String _sql = "DELETE FROM worker_times";
    // Runs in a write transaction, after which LiveData queries watching worker_times refresh and
    // receive the now empty results.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // step() executes the DELETE; a statement that returns no rows needs only this one call.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateTime(final int id, final int workerTimeId, final int sync) {
    // Records the outcome of a sync for one row, setting isSynced and workerTimeId and leaving all
    // other columns untouched. id is compared with localId, not with workerTimeId.
    final String _sql = "UPDATE worker_times SET isSynced = ?, workerTimeId = ? WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholders are bound in SQL order: sync, then workerTimeId, then id. This differs from
        // the order of the method's parameters, so a reordering of the SQL must be matched here.
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workerTimeId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        // If no row has this localId, the update changes nothing and raises no error.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void autoCloseTask(final int id, final String completedAt, final String completedHours,
      final int sync) {
    // Writes the completion text, duration text and sync flag for one row and leaves every other
    // column, including autoCheckOut and status, as it was. Afterwards completedAt is no longer
    // NULL, so the row drops out of getOpenTask, getOpenTasks and the two counters.
    // getPendingAutoCheckOutTasks does not look at completedAt, so it still depends only on status
    // and autoCheckOut.
    final String _sql = "UPDATE worker_times SET isSynced = ?, completedAt = ?, completedHours = ? WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        // A null completedAt writes NULL, which leaves the row in, or returns it to, the open
        // state that the IS NULL queries look for.
        if (completedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, completedAt);
        }
        _argIndex = 3;
        if (completedHours == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, completedHours);
        }
        _argIndex = 4;
        // id is bound last, matching the WHERE placeholder that selects the row by localId.
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Reports that no type converters are needed. The only non-primitive mapping, Boolean to integer
  // and back, is done inline in the binders and readers above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
