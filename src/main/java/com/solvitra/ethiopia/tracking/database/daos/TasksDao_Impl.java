/*
 * Stores and queries farm task rows in the `tasks` SQLite table through Room, implementing
 * TasksDao. Writes take one of two routes: three statement adapters built once in the constructor
 * (whole-row insert, delete and update), or fixed SQL that changes a few columns. Every write runs
 * in a blocking, read-write transaction. Reads prepare one statement per call, bind int or text
 * arguments by position, step through the rows and close the statement in a finally block. Results
 * fill either the Tasks entity, which keeps SQL NULL as Java null, or the Task, Task2 and
 * TaskSelection wrappers, where positional reads turn NULL numbers into 0.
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

import com.solvitra.ethiopia.tracking.activities.tasks.AssignTaskWorkerFragment;
import com.solvitra.ethiopia.tracking.activities.times.CheckInFragment;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.wrapper.Task;
import com.solvitra.ethiopia.tracking.wrapper.Task2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method except the three LiveData ones blocks its calling thread until SQLite answers,
 * because each goes through DBUtil.performBlocking. The LiveData methods hand their query to
 * Room's invalidation tracker instead, which runs it again whenever one of the named tables
 * changes. The class keeps no mutable state: the database handle and the three adapters are final
 * and shared by all calls, so concurrent use relies on Room's connection handling rather than on
 * locking here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TasksDao_Impl implements TasksDao {
  // The one database handle every method, adapter call and LiveData below runs against.
  private final RoomDatabase __db;

  // Holds the 13-column INSERT OR REPLACE and its binder; both insert overloads share it, so a
  // single Tasks and a list of them are written with identical column mapping.
  private final EntityInsertAdapter<Tasks> __insertAdapterOfTasks;

  // Deletes by localId alone; every other field of the Tasks passed in is ignored, so a Tasks
  // carrying only the right localId is enough to remove the row.
  private final EntityDeleteOrUpdateAdapter<Tasks> __deleteAdapterOfTasks;

  // Rewrites all 13 columns of the row whose localId matches the entity's localId; used only by
  // update(Tasks).
  private final EntityDeleteOrUpdateAdapter<Tasks> __updateAdapterOfTasks;

  // Only wires the adapters; no SQL runs here. Each adapter's createQuery string and bind method
  // must agree on placeholder count and order, because binding is purely positional. A column
  // added to one without the other shifts every later value into the wrong column without any
  // error.
  public TasksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTasks = new EntityInsertAdapter<Tasks>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list order must match bind indices 1 through 13 below. OR REPLACE makes a
        // constraint conflict, such as a duplicate localId, replace the existing row.
        return "INSERT OR REPLACE INTO `tasks` (`localId`,`taskId`,`name`,`code`,`categoryId`,`unitId`,`status`,`isUnitFarmTask`,`unitFarmId`,`cropId`,`isSynced`,`operation`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Tasks entity) {
        // Each nullable field is checked before binding because bindLong takes a primitive long,
        // and unboxing a null Integer would throw NullPointerException. Null fields are therefore
        // written as SQL NULL instead. A null localId is bound as NULL at position 1 as well; what
        // SQLite then stores depends on how the table defines that column.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getTaskId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          // name and code are the only two String fields among the 13 columns, so they are the
          // only ones bound with bindText.
          statement.bindText(3, entity.getName());
        }
        if (entity.getCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCode());
        }
        if (entity.getCategoryId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCategoryId());
        }
        if (entity.getUnitId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUnitId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getStatus());
        }
        if (entity.getIsUnitFarmTask() == null) {
          statement.bindNull(8);
        } else {
          // isUnitFarmTask goes through bindLong like the id columns, so the entity keeps it as a
          // number rather than a boolean; only deleted, at position 13, needs a Boolean
          // conversion.
          statement.bindLong(8, entity.getIsUnitFarmTask());
        }
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getUnitFarmId());
        }
        if (entity.getCropId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCropId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getOperation());
        }
        // deleted is the one Boolean field, so it is first folded into a three-way Integer: true
        // to 1, false to 0, null to null. The read methods below reverse this exactly (1 to true,
        // 0 to false, NULL to null), so a Tasks keeps its deleted state across a write and a read.
        final Integer _tmp = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp);
        }
      }
    };
    this.__deleteAdapterOfTasks = new EntityDeleteOrUpdateAdapter<Tasks>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the key column is bound. When localId is null the WHERE clause becomes `localId =
        // NULL`, which is never true in SQL, so no row is removed and no error is raised.
        return "DELETE FROM `tasks` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Tasks entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    this.__updateAdapterOfTasks = new EntityDeleteOrUpdateAdapter<Tasks>() {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT stops just this statement and undoes its changes on a constraint
        // violation. Unlike the insert path's OR REPLACE, an update therefore never removes some
        // other conflicting row. The SET list also writes localId, with the same value the WHERE
        // clause matches, so the key stays as it was.
        return "UPDATE OR ABORT `tasks` SET `localId` = ?,`taskId` = ?,`name` = ?,`code` = ?,`categoryId` = ?,`unitId` = ?,`status` = ?,`isUnitFarmTask` = ?,`unitFarmId` = ?,`cropId` = ?,`isSynced` = ?,`operation` = ?,`deleted` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Tasks entity) {
        // Positions 1 to 13 follow the same order and null handling as the insert adapter's bind,
        // so the two can be checked side by side when a column changes.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getTaskId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCode());
        }
        if (entity.getCategoryId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCategoryId());
        }
        if (entity.getUnitId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUnitId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getStatus());
        }
        if (entity.getIsUnitFarmTask() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getIsUnitFarmTask());
        }
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getUnitFarmId());
        }
        if (entity.getCropId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCropId());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getIsSynced());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getOperation());
        }
        final Integer _tmp = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp);
        }
        // Position 14 is the WHERE key and reads getLocalId again, so it always equals position 1.
        // With a null localId the WHERE clause matches nothing, and the update changes zero rows
        // without error.
        if (entity.getLocalId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getLocalId());
        }
      }
    };
  }

  @Override
  public long insert(final Tasks task) {
    // The two booleans ask for a writable connection inside a transaction. insertAndReturnId
    // returns the rowid SQLite reports for the row just written. Under OR REPLACE, a row that
    // conflicts on a unique key is deleted first and the new row takes its place.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfTasks.insertAndReturnId(_connection, task);
    });
  }

  @Override
  public void insert(final List<Tasks> tasks) {
    // All rows of the list are written inside one transaction, so an exception part way through
    // rolls back the rows already written by this call. An empty list writes nothing. No ids come
    // back here, so callers that need the new row's id must use the single-row overload.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfTasks.insert(_connection, tasks);
      return null;
    });
  }

  @Override
  public void delete(final Tasks task) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns the number of affected rows, but that count is dropped here, so callers
      // cannot tell whether any row matched.
      __deleteAdapterOfTasks.handle(_connection, task);
      return null;
    });
  }

  @Override
  public void update(final Tasks task) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // As with delete, the changed-row count from handle is discarded, so an update whose localId
      // matches no row passes silently.
      __updateAdapterOfTasks.handle(_connection, task);
      return null;
    });
  }

  @Override
  public LiveData<Integer> getPendingLive(final int sync) {
    // COUNT(*) always yields exactly one non-null row, so the null branch below is only a
    // fallback. When no row has the given isSynced value, observers receive 0 rather than null.
    final String _sql = "SELECT COUNT(*) FROM tasks WHERE isSynced = ?";
    // The LiveData re-runs this lambda whenever the tasks table is invalidated, and only then. The
    // false argument means the count is read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tasks"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        final Integer _result;
        if (_stmt.step() && !_stmt.isNull(0)) {
          _result = (int) (_stmt.getLong(0));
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
  public List<Task> get(final int supervisorId) {
    // Each task row joins every crop_tasks row with the same taskId, and each of those joins every
    // supervisor_crops row for that crop. The WHERE clause tests sc.supervisorId, so a task
    // survives only through a crop this supervisor has, or when it has no crop link at all
    // (ct.cropId NULL). A task linked to two of the supervisor's crops therefore appears twice,
    // once per cropId. Rows come newest localId first.
    final String _sql = "SELECT t.localId, t.taskId, t.name, t.code, t.categoryId, t.unitId, ct.cropId, t.isSynced, t.operation, t.deleted, 0 AS 'workerTaskId' FROM tasks t LEFT JOIN crop_tasks ct ON t.taskId = ct.taskId LEFT JOIN supervisor_crops sc ON ct.cropId = sc.cropId WHERE sc.supervisorId = ? OR ct.cropId IS NULL ORDER BY t.localId DESC; ";
    // true, false: a read-only connection with no transaction; the whole list is built before the
    // call returns.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supervisorId);
        final List<Task> _result = new ArrayList<Task>();
        while (_stmt.step()) {
          final Task _item = new Task();
          // Columns are read by position and must match the SELECT list order exactly, from 0
          // (localId) to 10 (workerTaskId). getLong on a NULL column returns 0. A task with no
          // crop link therefore comes back with cropId 0, and any NULL id, status or flag also
          // becomes 0 rather than null.
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setTaskId((int) (_stmt.getLong(1)));
          _item.setName(_stmt.isNull(2) ? null : _stmt.getText(2));
          _item.setCode(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCategoryId((int) (_stmt.getLong(4)));
          _item.setUnitId((int) (_stmt.getLong(5)));
          _item.setCropId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          // deleted is read as a plain int here, so NULL and 0 both become false; only the Tasks
          // entity readers below keep a three-way value.
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          // Column 10 is the literal 0 from the SELECT, so workerTaskId is always 0 in this
          // result.
          _item.setWorkerTaskId((int) (_stmt.getLong(10)));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Tasks> get() {
    // Rows whose taskId is still NULL are skipped, so only tasks that carry a taskId are listed,
    // sorted by name. SELECT * has no fixed column order in the code, so each column's position is
    // looked up by name once, before the loop. getColumnIndexOrThrow throws if the table lacks any
    // of the 13 names.
    final String _sql = "SELECT * FROM tasks WHERE taskId IS NOT NULL ORDER BY name";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfUnitId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfIsUnitFarmTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnitFarmTask");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<Tasks> _result = new ArrayList<Tasks>();
        while (_stmt.step()) {
          final Tasks _item = new Tasks();
          final Integer _tmpLocalId;
          // Unlike the positional Task readers, every numeric column is checked with isNull first.
          // A NULL therefore stays null in the boxed Integer fields of Tasks and passes back
          // through the insert and update adapters unchanged.
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          _item.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
          _item.setCode(_stmt.isNull(_columnIndexOfCode) ? null : _stmt.getText(_columnIndexOfCode));
          final Integer _tmpCategoryId;
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          }
          _item.setCategoryId(_tmpCategoryId);
          final Integer _tmpUnitId;
          if (_stmt.isNull(_columnIndexOfUnitId)) {
            _tmpUnitId = null;
          } else {
            _tmpUnitId = (int) (_stmt.getLong(_columnIndexOfUnitId));
          }
          _item.setUnitId(_tmpUnitId);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Integer _tmpIsUnitFarmTask;
          if (_stmt.isNull(_columnIndexOfIsUnitFarmTask)) {
            _tmpIsUnitFarmTask = null;
          } else {
            _tmpIsUnitFarmTask = (int) (_stmt.getLong(_columnIndexOfIsUnitFarmTask));
          }
          _item.setIsUnitFarmTask(_tmpIsUnitFarmTask);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          // Reverses the write-side mapping: NULL to null, 0 to false, and any other number to
          // true, so a stored 2 also reads as true.
          _tmpDeleted = _tmp == null ? null : _tmp != 0;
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
  public List<AssignTaskWorkerFragment.TaskSelection> getCropTasks(final int supervisorId) {
    // Same joins and filter as get(int), reduced to the ids needed for selection. The constant 0
    // AS selection makes every entry start unselected. There is one entry per task-and-crop pair,
    // so a task linked to two of the supervisor's crops yields two entries with different
    // cropTaskId values.
    final String _sql = "SELECT t.taskId, ct.cropId,  ct.cropTaskId, 0 as 'selection' FROM tasks t LEFT JOIN crop_tasks ct ON t.taskId = ct.taskId LEFT JOIN supervisor_crops sc ON ct.cropId = sc.cropId WHERE sc.supervisorId = ? OR ct.cropId IS NULL ORDER BY t.localId DESC; ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supervisorId);
        final List<AssignTaskWorkerFragment.TaskSelection> _result = new ArrayList<AssignTaskWorkerFragment.TaskSelection>();
        while (_stmt.step()) {
          final int _tmpTaskId;
          _tmpTaskId = (int) (_stmt.getLong(0));
          final int _tmpCropId;
          _tmpCropId = (int) (_stmt.getLong(1));
          final int _tmpCropTaskId;
          _tmpCropTaskId = (int) (_stmt.getLong(2));
          final int _tmpSelection;
          _tmpSelection = (int) (_stmt.getLong(3));
          // The constructor takes (taskId, selection, cropTaskId, cropId), not the SELECT order
          // (taskId, cropId, cropTaskId, selection). Both crop ids are int, so reordering one side
          // without the other would swap them with no error. For a task without a crop link,
          // cropId and cropTaskId both arrive as 0.
          _result.add(new AssignTaskWorkerFragment.TaskSelection(_tmpTaskId,_tmpSelection,_tmpCropTaskId,_tmpCropId));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<AssignTaskWorkerFragment.TaskSelection> getCropTasks(final int supervisorId, final int cropId) {
    // ct.cropId and sc.supervisorId are both tested for equality, so rows the LEFT JOINs padded
    // with NULL can never pass. The query therefore behaves like inner joins: it returns only
    // tasks linked to that crop, and only if the supervisor has that crop. There is no ORDER BY,
    // so list order is whatever SQLite produces.
    final String _sql = "SELECT t.taskId, ct.cropId,  ct.cropTaskId, 0 as 'selection' FROM tasks t LEFT JOIN crop_tasks ct ON t.taskId = ct.taskId LEFT JOIN supervisor_crops sc ON ct.cropId = sc.cropId WHERE sc.supervisorId = ? AND ct.cropId = ?; ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supervisorId);
        // Placeholders are bound in text order, supervisorId first and then cropId. Swapping the
        // two arguments at a call site gives an empty or wrong list rather than an error.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, cropId);
        final List<AssignTaskWorkerFragment.TaskSelection> _result = new ArrayList<AssignTaskWorkerFragment.TaskSelection>();
        while (_stmt.step()) {
          final int _tmpTaskId;
          _tmpTaskId = (int) (_stmt.getLong(0));
          final int _tmpCropId;
          _tmpCropId = (int) (_stmt.getLong(1));
          final int _tmpCropTaskId;
          _tmpCropTaskId = (int) (_stmt.getLong(2));
          final int _tmpSelection;
          _tmpSelection = (int) (_stmt.getLong(3));
          _result.add(new AssignTaskWorkerFragment.TaskSelection(_tmpTaskId,_tmpSelection,_tmpCropTaskId,_tmpCropId));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CheckInFragment.TaskSelection> getCropTasksCheckIn(final int supervisorId, final int cropId) {
    // Same filter as getCropTasks(int, int), but it also carries t.name for display and sorts by
    // it.
    final String _sql = "SELECT t.taskId, ct.cropId,  ct.cropTaskId, t.name AS 'taskName' FROM tasks t LEFT JOIN crop_tasks ct ON t.taskId = ct.taskId LEFT JOIN supervisor_crops sc ON ct.cropId = sc.cropId WHERE sc.supervisorId = ? AND ct.cropId = ? ORDER BY t.name; ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supervisorId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, cropId);
        final List<CheckInFragment.TaskSelection> _result = new ArrayList<CheckInFragment.TaskSelection>();
        while (_stmt.step()) {
          final int _tmpTaskId;
          _tmpTaskId = (int) (_stmt.getLong(0));
          final int _tmpCropId;
          _tmpCropId = (int) (_stmt.getLong(1));
          final int _tmpCropTaskId;
          _tmpCropTaskId = (int) (_stmt.getLong(2));
          final String _tmpTaskName;
          // taskName keeps NULL as null, unlike the three ids, which become 0.
          if (_stmt.isNull(3)) {
            _tmpTaskName = null;
          } else {
            _tmpTaskName = _stmt.getText(3);
          }
          // This constructor's order is (taskId, taskName, cropTaskId, cropId), which again
          // differs from the SELECT column order.
          _result.add(new CheckInFragment.TaskSelection(_tmpTaskId,_tmpTaskName,_tmpCropTaskId,_tmpCropId));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Tasks getTask(final int taskId) {
    // taskId is matched directly. If several rows share that taskId, only the first row SQLite
    // returns is mapped; with no match the method returns null.
    final String _sql = "SELECT * FROM tasks WHERE taskId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfUnitId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfIsUnitFarmTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnitFarmTask");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final Tasks _result;
        // step() is called once: true means a row exists and it is mapped, while false leaves the
        // result null.
        if (_stmt.step()) {
          _result = new Tasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpTaskId_1;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId_1 = null;
          } else {
            _tmpTaskId_1 = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _result.setTaskId(_tmpTaskId_1);
          _result.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
          _result.setCode(_stmt.isNull(_columnIndexOfCode) ? null : _stmt.getText(_columnIndexOfCode));
          final Integer _tmpCategoryId;
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          }
          _result.setCategoryId(_tmpCategoryId);
          final Integer _tmpUnitId;
          if (_stmt.isNull(_columnIndexOfUnitId)) {
            _tmpUnitId = null;
          } else {
            _tmpUnitId = (int) (_stmt.getLong(_columnIndexOfUnitId));
          }
          _result.setUnitId(_tmpUnitId);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _result.setStatus(_tmpStatus);
          final Integer _tmpIsUnitFarmTask;
          if (_stmt.isNull(_columnIndexOfIsUnitFarmTask)) {
            _tmpIsUnitFarmTask = null;
          } else {
            _tmpIsUnitFarmTask = (int) (_stmt.getLong(_columnIndexOfIsUnitFarmTask));
          }
          _result.setIsUnitFarmTask(_tmpIsUnitFarmTask);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _result.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _result.setCropId(_tmpCropId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp == null ? null : _tmp != 0;
          _result.setDeleted(_tmpDeleted);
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
  public LiveData<List<Task>> getAll(final int supervisorId) {
    // Same query and mapping as get(int), delivered as LiveData. The result depends on three
    // tables, so all three are watched. A change to crop_tasks or supervisor_crops, such as a
    // supervisor gaining a crop, re-runs the query even if tasks itself is untouched.
    final String _sql = "SELECT t.localId, t.taskId, t.name, t.code, t.categoryId, t.unitId, ct.cropId, t.isSynced, t.operation, t.deleted, 0 AS 'workerTaskId' FROM tasks t LEFT JOIN crop_tasks ct ON t.taskId = ct.taskId LEFT JOIN supervisor_crops sc ON ct.cropId = sc.cropId WHERE sc.supervisorId = ? OR ct.cropId IS NULL ORDER BY t.localId DESC; ";
    return __db.getInvalidationTracker().createLiveData(new String[] {"tasks",
        "crop_tasks", "supervisor_crops"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supervisorId);
        final List<Task> _result = new ArrayList<Task>();
        while (_stmt.step()) {
          final Task _item = new Task();
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setTaskId((int) (_stmt.getLong(1)));
          _item.setName(_stmt.isNull(2) ? null : _stmt.getText(2));
          _item.setCode(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCategoryId((int) (_stmt.getLong(4)));
          _item.setUnitId((int) (_stmt.getLong(5)));
          _item.setCropId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          _item.setWorkerTaskId((int) (_stmt.getLong(10)));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Task> getTasks(final int supervisorId, final int cropId) {
    // Same filter as getCropTasks(int, int), plus t.deleted IS NOT NULL. Rows whose deleted is
    // NULL are dropped, while rows with deleted 0 or 1 both remain, so the deleted field in the
    // results can be true or false. Results are sorted by name.
    final String _sql = "SELECT t.localId, t.taskId, t.name, t.code, t.categoryId, t.unitId, ct.cropId, t.isSynced, t.operation, t.deleted, 0 AS 'workerTaskId' FROM tasks t LEFT JOIN crop_tasks ct ON t.taskId = ct.taskId LEFT JOIN supervisor_crops sc ON ct.cropId = sc.cropId WHERE sc.supervisorId = ? AND ct.cropId = ? AND t.deleted IS NOT NULL ORDER BY t.name";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supervisorId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, cropId);
        final List<Task> _result = new ArrayList<Task>();
        while (_stmt.step()) {
          final Task _item = new Task();
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setTaskId((int) (_stmt.getLong(1)));
          _item.setName(_stmt.isNull(2) ? null : _stmt.getText(2));
          _item.setCode(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCategoryId((int) (_stmt.getLong(4)));
          _item.setUnitId((int) (_stmt.getLong(5)));
          _item.setCropId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          _item.setWorkerTaskId((int) (_stmt.getLong(10)));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Tasks> getTasks(final int cropId) {
    // Matches the cropId column stored on the task row itself, not the crop_tasks link table the
    // supervisor queries use, so the two kinds of crop lookup can return different sets. The order
    // is unspecified.
    final String _sql = "SELECT * FROM tasks WHERE cropId =?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cropId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfUnitId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfIsUnitFarmTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnitFarmTask");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<Tasks> _result = new ArrayList<Tasks>();
        while (_stmt.step()) {
          final Tasks _item = new Tasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          _item.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
          _item.setCode(_stmt.isNull(_columnIndexOfCode) ? null : _stmt.getText(_columnIndexOfCode));
          final Integer _tmpCategoryId;
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          }
          _item.setCategoryId(_tmpCategoryId);
          final Integer _tmpUnitId;
          if (_stmt.isNull(_columnIndexOfUnitId)) {
            _tmpUnitId = null;
          } else {
            _tmpUnitId = (int) (_stmt.getLong(_columnIndexOfUnitId));
          }
          _item.setUnitId(_tmpUnitId);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Integer _tmpIsUnitFarmTask;
          if (_stmt.isNull(_columnIndexOfIsUnitFarmTask)) {
            _tmpIsUnitFarmTask = null;
          } else {
            _tmpIsUnitFarmTask = (int) (_stmt.getLong(_columnIndexOfIsUnitFarmTask));
          }
          _item.setIsUnitFarmTask(_tmpIsUnitFarmTask);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp == null ? null : _tmp != 0;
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
  public List<Task2> getTasks() {
    // Every task row, joined by id to its crop, unit farm and unit, sorted by name. The LEFT JOINs
    // keep tasks whose crop, unit farm or unit is absent. IFNULL turns a missing crop or unit-farm
    // id into 0 and a missing crop or unit-farm name into an empty string. unitName has no IFNULL,
    // so it comes back null when no unit matches.
    final String _sql = "SELECT t.localId, 0 AS 'workerTaskId', t.taskId, t.name, t.code, t.categoryId, t.unitId, t.isSynced, t.operation, t.deleted, IFNULL(t.cropId, 0) AS 'cropId', IFNULL(t.unitFarmId, 0) AS 'unitFarmId', IFNULL(uf.name, '') AS 'unitFarmName', IFNULL(c.name, '') AS 'cropName', t.isUnitFarmTask, u.name AS 'unitName'  FROM tasks t LEFT JOIN crops c ON c.id = t.cropId LEFT JOIN unit_farms uf ON uf.id = t.unitFarmId LEFT JOIN units u ON u.id = t.unitId ORDER BY t.name;";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Task2> _result = new ArrayList<Task2>();
        while (_stmt.step()) {
          // Task2 positions differ from Task: workerTaskId sits at index 1, and the crop and
          // unit-farm fields follow deleted. These index numbers must not be copied from the Task
          // readers.
          final Task2 _item = new Task2();
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setWorkerTaskId((int) (_stmt.getLong(1)));
          _item.setTaskId((int) (_stmt.getLong(2)));
          _item.setName(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCode(_stmt.isNull(4) ? null : _stmt.getText(4));
          _item.setCategoryId((int) (_stmt.getLong(5)));
          _item.setUnitId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          _item.setCropId((int) (_stmt.getLong(10)));
          _item.setUnitFarmId((int) (_stmt.getLong(11)));
          _item.setUnitFarmName(_stmt.isNull(12) ? null : _stmt.getText(12));
          _item.setCropName(_stmt.isNull(13) ? null : _stmt.getText(13));
          // isUnitFarmTask is not wrapped in IFNULL, but getLong still turns a NULL into 0.
          _item.setIsUnitFarmTask((int) (_stmt.getLong(14)));
          _item.setUnitName(_stmt.isNull(15) ? null : _stmt.getText(15));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<Task>> getTasksLive(final int supervisorId, final int cropId) {
    // LiveData form of getTasks(int, int), with the same SQL and mapping, re-run whenever tasks,
    // crop_tasks or supervisor_crops change.
    final String _sql = "SELECT t.localId, t.taskId, t.name, t.code, t.categoryId, t.unitId, ct.cropId, t.isSynced, t.operation, t.deleted, 0 AS 'workerTaskId' FROM tasks t LEFT JOIN crop_tasks ct ON t.taskId = ct.taskId LEFT JOIN supervisor_crops sc ON ct.cropId = sc.cropId WHERE sc.supervisorId = ? AND ct.cropId = ? AND t.deleted IS NOT NULL ORDER BY t.name";
    return __db.getInvalidationTracker().createLiveData(new String[] {"tasks",
        "crop_tasks", "supervisor_crops"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supervisorId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, cropId);
        final List<Task> _result = new ArrayList<Task>();
        while (_stmt.step()) {
          final Task _item = new Task();
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setTaskId((int) (_stmt.getLong(1)));
          _item.setName(_stmt.isNull(2) ? null : _stmt.getText(2));
          _item.setCode(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCategoryId((int) (_stmt.getLong(4)));
          _item.setUnitId((int) (_stmt.getLong(5)));
          _item.setCropId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          _item.setWorkerTaskId((int) (_stmt.getLong(10)));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Tasks getTaskById(final int id) {
    // Looks up by localId, the key the delete and update adapters use, whereas getTask and
    // getTaskByTaskId match taskId. Returns null when no row has that localId.
    final String _sql = "SELECT * FROM tasks WHERE localId = ? ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfUnitId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfIsUnitFarmTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnitFarmTask");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final Tasks _result;
        if (_stmt.step()) {
          _result = new Tasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _result.setTaskId(_tmpTaskId);
          _result.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
          _result.setCode(_stmt.isNull(_columnIndexOfCode) ? null : _stmt.getText(_columnIndexOfCode));
          final Integer _tmpCategoryId;
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          }
          _result.setCategoryId(_tmpCategoryId);
          final Integer _tmpUnitId;
          if (_stmt.isNull(_columnIndexOfUnitId)) {
            _tmpUnitId = null;
          } else {
            _tmpUnitId = (int) (_stmt.getLong(_columnIndexOfUnitId));
          }
          _result.setUnitId(_tmpUnitId);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _result.setStatus(_tmpStatus);
          final Integer _tmpIsUnitFarmTask;
          if (_stmt.isNull(_columnIndexOfIsUnitFarmTask)) {
            _tmpIsUnitFarmTask = null;
          } else {
            _tmpIsUnitFarmTask = (int) (_stmt.getLong(_columnIndexOfIsUnitFarmTask));
          }
          _result.setIsUnitFarmTask(_tmpIsUnitFarmTask);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _result.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _result.setCropId(_tmpCropId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp == null ? null : _tmp != 0;
          _result.setDeleted(_tmpDeleted);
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
  public Tasks getTaskByTaskId(final int taskId) {
    // Same SQL, first-row rule and null-on-no-match result as getTask.
    final String _sql = "SELECT * FROM tasks WHERE taskId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfUnitId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfIsUnitFarmTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnitFarmTask");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final Tasks _result;
        if (_stmt.step()) {
          _result = new Tasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _result.setTaskId(_tmpTaskId);
          _result.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
          _result.setCode(_stmt.isNull(_columnIndexOfCode) ? null : _stmt.getText(_columnIndexOfCode));
          final Integer _tmpCategoryId;
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          }
          _result.setCategoryId(_tmpCategoryId);
          final Integer _tmpUnitId;
          if (_stmt.isNull(_columnIndexOfUnitId)) {
            _tmpUnitId = null;
          } else {
            _tmpUnitId = (int) (_stmt.getLong(_columnIndexOfUnitId));
          }
          _result.setUnitId(_tmpUnitId);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _result.setStatus(_tmpStatus);
          final Integer _tmpIsUnitFarmTask;
          if (_stmt.isNull(_columnIndexOfIsUnitFarmTask)) {
            _tmpIsUnitFarmTask = null;
          } else {
            _tmpIsUnitFarmTask = (int) (_stmt.getLong(_columnIndexOfIsUnitFarmTask));
          }
          _result.setIsUnitFarmTask(_tmpIsUnitFarmTask);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _result.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _result.setCropId(_tmpCropId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp == null ? null : _tmp != 0;
          _result.setDeleted(_tmpDeleted);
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
  public List<Task> getWorkerTasks(final int workerId) {
    // Two branches for one worker. The first takes worker_tasks rows with no cropTaskId, joins the
    // task directly by taskId, and reports cropId 0. The second takes rows with a cropTaskId,
    // reaches the task through crop_tasks, and reports the cropId stored on the worker_tasks row.
    // UNION, unlike UNION ALL, drops rows identical in all eleven columns; workerTaskId is one of
    // them, so distinct assignments are kept. There is no ORDER BY.
    final String _sql = "SELECT t.localId, wt.workerTaskId, t.taskId, t.name, t.code, t.categoryId, t.unitId, t.isSynced, t.operation, t.deleted, 0 AS 'cropId'"
            + "FROM worker_tasks wt "
            + "LEFT JOIN tasks t ON wt.taskId = t.taskId "
            + "WHERE wt.workerId = ? AND wt.cropTaskId IS NULL "
            + "UNION "
            + "SELECT t.localId, wt.workerTaskId, t.taskId, t.name, t.code, t.categoryId, t.unitId, t.isSynced, t.operation, t.deleted, wt.cropId "
            + "FROM worker_tasks wt "
            + "LEFT JOIN crop_tasks ct ON wt.cropTaskId = ct.cropTaskId "
            + "LEFT JOIN tasks t ON ct.taskId = t.taskId "
            + "LEFT JOIN crops c ON ct.cropId = c.id "
            + "WHERE wt.workerId = ? AND wt.cropTaskId IS NOT NULL ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The same workerId fills both placeholders, one per UNION branch, because the SQL uses
        // two anonymous ? marks.
        _stmt.bindLong(_argIndex, workerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workerId);
        final List<Task> _result = new ArrayList<Task>();
        while (_stmt.step()) {
          final Task _item = new Task();
          // A worker_tasks row whose task is absent still yields a row. Its task columns are NULL,
          // so the ids arrive here as 0 and name and code as null.
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setWorkerTaskId((int) (_stmt.getLong(1)));
          _item.setTaskId((int) (_stmt.getLong(2)));
          _item.setName(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCode(_stmt.isNull(4) ? null : _stmt.getText(4));
          _item.setCategoryId((int) (_stmt.getLong(5)));
          _item.setUnitId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          // Column 10 is the literal 0 in the first branch and wt.cropId in the second; a NULL
          // wt.cropId also reads as 0.
          _item.setCropId((int) (_stmt.getLong(10)));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public String getName(final int id) {
    // Returns null both when no row has that localId and when the row's name is NULL, so callers
    // cannot tell the two cases apart.
    final String _sql = "SELECT name FROM tasks WHERE localId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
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
  public String getNameByTaskId(final int taskId) {
    // Works like getName but is keyed by taskId; if several rows share that taskId, the first
    // row's name is returned.
    final String _sql = "SELECT name FROM tasks WHERE taskId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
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
  public List<Tasks> getPendingTasks(final int sync) {
    // Returns full entity rows whose isSynced equals sync exactly. A NULL isSynced never equals a
    // bound value, so such rows are never returned for any argument.
    final String _sql = "SELECT * FROM tasks WHERE isSynced = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfUnitId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfIsUnitFarmTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnitFarmTask");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<Tasks> _result = new ArrayList<Tasks>();
        while (_stmt.step()) {
          final Tasks _item = new Tasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          _item.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
          _item.setCode(_stmt.isNull(_columnIndexOfCode) ? null : _stmt.getText(_columnIndexOfCode));
          final Integer _tmpCategoryId;
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          }
          _item.setCategoryId(_tmpCategoryId);
          final Integer _tmpUnitId;
          if (_stmt.isNull(_columnIndexOfUnitId)) {
            _tmpUnitId = null;
          } else {
            _tmpUnitId = (int) (_stmt.getLong(_columnIndexOfUnitId));
          }
          _item.setUnitId(_tmpUnitId);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Integer _tmpIsUnitFarmTask;
          if (_stmt.isNull(_columnIndexOfIsUnitFarmTask)) {
            _tmpIsUnitFarmTask = null;
          } else {
            _tmpIsUnitFarmTask = (int) (_stmt.getLong(_columnIndexOfIsUnitFarmTask));
          }
          _item.setIsUnitFarmTask(_tmpIsUnitFarmTask);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp == null ? null : _tmp != 0;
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
  public int getPending(final int pending) {
    // Blocking counterpart of getPendingLive, using the same SQL. COUNT(*) returns one row, so
    // step() yields true and the 0 fallback is only a guard. The count is narrowed from long to
    // int.
    final String _sql = "SELECT COUNT(*) FROM tasks WHERE isSynced = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pending);
        final int _result;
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
  public List<Tasks> getTasksOfUnitFarm(final int unitFarmId) {
    // Returns full entity rows whose unitFarmId column equals the argument. A NULL unitFarmId
    // never matches, not even for an argument of 0.
    final String _sql = "SELECT * FROM tasks WHERE unitFarmId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, unitFarmId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfUnitId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfIsUnitFarmTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnitFarmTask");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCropId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cropId");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<Tasks> _result = new ArrayList<Tasks>();
        while (_stmt.step()) {
          final Tasks _item = new Tasks();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = (int) (_stmt.getLong(_columnIndexOfTaskId));
          }
          _item.setTaskId(_tmpTaskId);
          _item.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
          _item.setCode(_stmt.isNull(_columnIndexOfCode) ? null : _stmt.getText(_columnIndexOfCode));
          final Integer _tmpCategoryId;
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          }
          _item.setCategoryId(_tmpCategoryId);
          final Integer _tmpUnitId;
          if (_stmt.isNull(_columnIndexOfUnitId)) {
            _tmpUnitId = null;
          } else {
            _tmpUnitId = (int) (_stmt.getLong(_columnIndexOfUnitId));
          }
          _item.setUnitId(_tmpUnitId);
          final Integer _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          }
          _item.setStatus(_tmpStatus);
          final Integer _tmpIsUnitFarmTask;
          if (_stmt.isNull(_columnIndexOfIsUnitFarmTask)) {
            _tmpIsUnitFarmTask = null;
          } else {
            _tmpIsUnitFarmTask = (int) (_stmt.getLong(_columnIndexOfIsUnitFarmTask));
          }
          _item.setIsUnitFarmTask(_tmpIsUnitFarmTask);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCropId;
          if (_stmt.isNull(_columnIndexOfCropId)) {
            _tmpCropId = null;
          } else {
            _tmpCropId = (int) (_stmt.getLong(_columnIndexOfCropId));
          }
          _item.setCropId(_tmpCropId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          _tmpDeleted = _tmp == null ? null : _tmp != 0;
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
  public List<Task2> getTasksByCropId(final int cropId) {
    // Same column list as getTasks(), so the same Task2 mapping applies, but filtered to one
    // cropId and without the unit_farms join. unitFarmName is the literal empty string for every
    // row, while unitFarmId still carries the task's own value. The WHERE clause requires t.cropId
    // to equal the argument, so the IFNULL on cropId never takes effect here.
    final String _sql = "SELECT t.localId, 0 AS 'workerTaskId', t.taskId, t.name, t.code, t.categoryId, t.unitId, t.isSynced, t.operation, t.deleted, IFNULL(t.cropId, 0) AS 'cropId', IFNULL(t.unitFarmId, 0) AS 'unitFarmId', '' AS 'unitFarmName', IFNULL(c.name, '') AS 'cropName', t.isUnitFarmTask, u.name AS 'unitName'  FROM tasks t LEFT JOIN crops c ON c.id = t.cropId LEFT JOIN units u ON u.id = t.unitId WHERE t.cropId = ? ORDER BY t.name;";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cropId);
        final List<Task2> _result = new ArrayList<Task2>();
        while (_stmt.step()) {
          final Task2 _item = new Task2();
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setWorkerTaskId((int) (_stmt.getLong(1)));
          _item.setTaskId((int) (_stmt.getLong(2)));
          _item.setName(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCode(_stmt.isNull(4) ? null : _stmt.getText(4));
          _item.setCategoryId((int) (_stmt.getLong(5)));
          _item.setUnitId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          _item.setCropId((int) (_stmt.getLong(10)));
          _item.setUnitFarmId((int) (_stmt.getLong(11)));
          _item.setUnitFarmName(_stmt.isNull(12) ? null : _stmt.getText(12));
          _item.setCropName(_stmt.isNull(13) ? null : _stmt.getText(13));
          _item.setIsUnitFarmTask((int) (_stmt.getLong(14)));
          _item.setUnitName(_stmt.isNull(15) ? null : _stmt.getText(15));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Task2> getTasksByUnitFarmId(final int unitFarmId) {
    // Mirror of getTasksByCropId for unit farms: crops is not joined and cropName is always the
    // empty string. cropId still reads the task's own column, turned into 0 when NULL. Only rows
    // whose unitFarmId equals the argument pass.
    final String _sql = "SELECT t.localId, 0 AS 'workerTaskId', t.taskId, t.name, t.code, t.categoryId, t.unitId, t.isSynced, t.operation, t.deleted, IFNULL(t.cropId, 0) AS 'cropId', IFNULL(t.unitFarmId, 0) AS 'unitFarmId', IFNULL(uf.name, '') AS 'unitFarmName', '' AS 'cropName', t.isUnitFarmTask, u.name AS 'unitName'  FROM tasks t LEFT JOIN unit_farms uf ON uf.id = t.unitFarmId LEFT JOIN units u ON u.id = t.unitId WHERE t.unitFarmId = ? ORDER BY t.name;";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, unitFarmId);
        final List<Task2> _result = new ArrayList<Task2>();
        while (_stmt.step()) {
          final Task2 _item = new Task2();
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setWorkerTaskId((int) (_stmt.getLong(1)));
          _item.setTaskId((int) (_stmt.getLong(2)));
          _item.setName(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCode(_stmt.isNull(4) ? null : _stmt.getText(4));
          _item.setCategoryId((int) (_stmt.getLong(5)));
          _item.setUnitId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          _item.setCropId((int) (_stmt.getLong(10)));
          _item.setUnitFarmId((int) (_stmt.getLong(11)));
          _item.setUnitFarmName(_stmt.isNull(12) ? null : _stmt.getText(12));
          _item.setCropName(_stmt.isNull(13) ? null : _stmt.getText(13));
          _item.setIsUnitFarmTask((int) (_stmt.getLong(14)));
          _item.setUnitName(_stmt.isNull(15) ? null : _stmt.getText(15));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Task2> searchTasks(final String searchCharacters) {
    // Case-insensitive substring match. LOWER is applied to both sides, then INSTR gives the
    // 1-based position of the search text, so a result above 0 means it occurs. Example: "WEED"
    // lowers to "weed", found at position 1 of "weeding", so a task named "Weeding" is listed. A
    // task matches on name or code; if one of them is NULL, the other can still match. SQLite's
    // built-in LOWER folds only ASCII letters.
    final String _sql = "SELECT t.localId, 0 AS 'workerTaskId', t.taskId, t.name, t.code, t.categoryId, t.unitId, t.isSynced, t.operation, t.deleted, IFNULL(t.cropId, 0) AS 'cropId', IFNULL(t.unitFarmId, 0) AS 'unitFarmId', IFNULL(uf.name, '') AS 'unitFarmName', IFNULL(c.name, '') AS 'cropName', t.isUnitFarmTask, u.name AS 'unitName'  FROM tasks t LEFT JOIN crops c ON c.id = t.cropId LEFT JOIN unit_farms uf ON uf.id = t.unitFarmId LEFT JOIN units u ON u.id = t.unitId WHERE INSTR(LOWER(t.name), LOWER(?)) > 0 OR INSTR(LOWER(t.code), LOWER(?)) > 0 ORDER BY t.name;";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The same text is bound to both placeholders, one for name and one for code. A null
        // search string is bound as NULL; INSTR then yields NULL, the comparison is never true,
        // and the result is an empty list.
        if (searchCharacters == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, searchCharacters);
        }
        _argIndex = 2;
        if (searchCharacters == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, searchCharacters);
        }
        final List<Task2> _result = new ArrayList<Task2>();
        while (_stmt.step()) {
          final Task2 _item = new Task2();
          _item.setLocalId((int) (_stmt.getLong(0)));
          _item.setWorkerTaskId((int) (_stmt.getLong(1)));
          _item.setTaskId((int) (_stmt.getLong(2)));
          _item.setName(_stmt.isNull(3) ? null : _stmt.getText(3));
          _item.setCode(_stmt.isNull(4) ? null : _stmt.getText(4));
          _item.setCategoryId((int) (_stmt.getLong(5)));
          _item.setUnitId((int) (_stmt.getLong(6)));
          _item.setIsSynced((int) (_stmt.getLong(7)));
          _item.setOperation((int) (_stmt.getLong(8)));
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(9));
          _tmpDeleted = _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          _item.setCropId((int) (_stmt.getLong(10)));
          _item.setUnitFarmId((int) (_stmt.getLong(11)));
          _item.setUnitFarmName(_stmt.isNull(12) ? null : _stmt.getText(12));
          _item.setCropName(_stmt.isNull(13) ? null : _stmt.getText(13));
          _item.setIsUnitFarmTask((int) (_stmt.getLong(14)));
          _item.setUnitName(_stmt.isNull(15) ? null : _stmt.getText(15));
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
    // Removes every row of tasks in one statement inside a transaction. Tables that other queries
    // join, such as crop_tasks and worker_tasks, are not touched here.
    final String _sql = "DELETE FROM tasks";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // step() executes the DELETE; there is no result row to read.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final int id) {
    // Matches taskId, not localId, so the parameter named id is a taskId and every row carrying it
    // is removed. Rows whose taskId is still NULL cannot be removed this way.
    final String _sql = "DELETE FROM tasks WHERE taskId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateTaskId(final int localTaskId, final int newTaskId, final int sync) {
    // Assigns a taskId to the row found by localId and sets isSynced to the caller's value in one
    // statement, so both columns change together. A localId with no row changes nothing and raises
    // no error. Placeholders are bound in text order: newTaskId, sync, then localTaskId.
    final String _sql = "UPDATE tasks SET taskId = ?, isSynced = ? WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newTaskId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, localTaskId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateTaskId(final int localTaskId, final int newTaskId) {
    // Works like the three-argument form, but isSynced and operation are written as the fixed
    // values 2 and 0; only taskId and the localId key come from the caller.
    final String _sql = "UPDATE tasks SET taskId = ?,  isSynced = 2, operation = 0 WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newTaskId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, localTaskId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void uploaded(final int localTaskId, final int sync) {
    // Changes only isSynced on the row with that localId and leaves taskId and operation as they
    // are, unlike updateTaskId, which also writes taskId.
    final String _sql = "UPDATE tasks SET isSynced = ? WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, localTaskId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because no type converter is needed: the only field that is neither integer nor text,
    // deleted, is converted inline in the adapters and readers above.
    return Collections.emptyList();
  }
}
