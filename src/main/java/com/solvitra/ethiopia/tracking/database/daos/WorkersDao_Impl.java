/*
 * Stores Workers objects as rows of the SQLite table workers and reads them back, using Room's
 * connection helpers. Writes go through three entity adapters built in the constructor (insert,
 * delete by localId, full update by localId) or through fixed UPDATE and DELETE statements. Each
 * write runs through DBUtil.performBlocking in a writable transaction. Reads prepare a SELECT,
 * bind arguments by position, find result columns by name and copy every column into a new Workers
 * through its setters. Two queries return LiveData that Room runs again whenever the workers table
 * changes. Rows are matched either by localId or by id, the column updateServerWorkerId fills, and
 * each method picks one of the two.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Workers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns off unchecked and deprecation warnings for the whole class. It has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkersDao_Impl implements WorkersDao {
  // The database that every statement and adapter call runs on. The constructor sets it once and
  // all methods share it. Its invalidation tracker also decides when the LiveData queries run
  // again.
  private final RoomDatabase __db;

  // Writes one full row per entity with INSERT OR ABORT. If a row breaks a table constraint, the
  // statement is aborted and the error comes back as an exception; the existing row is not
  // replaced.
  private final EntityInsertAdapter<Workers> __insertAdapterOfWorkers;

  // Deletes the row whose localId equals the entity's localId. No other field of the entity takes
  // part in the match.
  private final EntityDeleteOrUpdateAdapter<Workers> __deleteAdapterOfWorkers;

  // Rewrites all 33 columns of the row found by the entity's localId. A null field in the entity
  // becomes NULL in the table; it does not keep the stored value.
  private final EntityDeleteOrUpdateAdapter<Workers> __updateAdapterOfWorkers;

  // Stores the database and builds the three write adapters once, so every insert, delete and
  // update call reuses the same SQL text and binding code.
  public WorkersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWorkers = new EntityInsertAdapter<Workers>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list and the 33 placeholders follow one fixed order. bind below fills
        // placeholder n with the n-th column named here, so adding, removing or moving a column
        // means changing this string and bind together; otherwise values land in the wrong
        // columns.
        return "INSERT OR ABORT INTO `workers` (`localId`,`id`,`code`,`temporaryCode`,`firstName`,`lastName`,`motherName`,`grandfatherName`,`dateOfBirth`,`email`,`mobile`,`jobTitle`,`address`,`city`,`userTypeId`,`gender`,`workerTypeId`,`unitFarmId`,`campId`,`workerCardDateId`,`supervisorId`,`employmentDate`,`issueDate`,`expiryDate`,`agencyName`,`image`,`path`,`nfcTag`,`isSynced`,`enrolType`,`isSyncedPicture`,`operation`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Workers entity) {
        // Each nullable field is bound the same way: bindNull when the getter returns null,
        // otherwise the typed call. bindLong is used for the Integer fields, bindText for strings
        // and bindBlob for the image bytes.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          // The null check has to come first. Here the Integer from getLocalId is unboxed to a
          // long, and unboxing a null would throw NullPointerException.
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getId());
        }
        if (entity.getCode() == null) {
          statement.bindNull(3);
        } else {
          // code is stored as text exactly as the entity holds it. This class does no trimming or
          // case change, which matters because search lowercases it only when comparing.
          statement.bindText(3, entity.getCode());
        }
        if (entity.getTemporaryCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTemporaryCode());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLastName());
        }
        if (entity.getMotherName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getMotherName());
        }
        if (entity.getGrandfatherName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getGrandfatherName());
        }
        if (entity.getDateOfBirth() == null) {
          statement.bindNull(9);
        } else {
          // dateOfBirth is written as plain text. This class checks no date format, so later reads
          // return whatever string was stored.
          statement.bindText(9, entity.getDateOfBirth());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getEmail());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getMobile());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getJobTitle());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getAddress());
        }
        if (entity.getCity() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getCity());
        }
        if (entity.getUserTypeId() == null) {
          statement.bindNull(15);
        } else {
          // userTypeId and the other Integer id fields are stored as SQLite integers and read back
          // as int.
          statement.bindLong(15, entity.getUserTypeId());
        }
        if (entity.getGender() == null) {
          statement.bindNull(16);
        } else {
          // gender is stored as an integer code, unchanged. No mapping to labels happens here.
          statement.bindLong(16, entity.getGender());
        }
        if (entity.getWorkerTypeId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getWorkerTypeId());
        }
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getUnitFarmId());
        }
        if (entity.getCampId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getCampId());
        }
        if (entity.getWorkerCardDateId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getWorkerCardDateId());
        }
        if (entity.getSupervisorId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getSupervisorId());
        }
        if (entity.getEmploymentDate() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getEmploymentDate());
        }
        if (entity.getIssueDate() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getIssueDate());
        }
        if (entity.getExpiryDate() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getExpiryDate());
        }
        if (entity.getAgencyName() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getAgencyName());
        }
        if (entity.getImage() == null) {
          statement.bindNull(26);
        } else {
          // The image bytes go into the row as a blob. Every full-row read in this class loads
          // them again, so large images make each returned Workers larger.
          statement.bindBlob(26, entity.getImage());
        }
        if (entity.getPath() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getPath());
        }
        if (entity.getNfcTag() == null) {
          statement.bindNull(28);
        } else {
          // nfcTag is stored as text. get(String) later finds a worker by exact equality on this
          // value.
          statement.bindText(28, entity.getNfcTag());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(29);
        } else {
          // isSynced is stored as an integer. updateSync changes it later, and the pending queries
          // compare against it.
          statement.bindLong(29, entity.getIsSynced());
        }
        if (entity.getEnrolType() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getEnrolType());
        }
        if (entity.getIsSyncedPicture() == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, entity.getIsSyncedPicture());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, entity.getOperation());
        }
        // The Boolean deleted field is turned into an integer or null before binding. For example,
        // true binds 1, false binds 0 and null binds NULL. The read side turns any nonzero value
        // back into true.
        final Integer _tmp = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, _tmp);
        }
      }
    };
    // Adapter for delete(Workers). Its query has one placeholder, filled from the entity's
    // localId.
    this.__deleteAdapterOfWorkers = new EntityDeleteOrUpdateAdapter<Workers>() {
      @Override
      @NonNull
      protected String createQuery() {
        // If the entity's localId is null, the condition becomes localId = NULL. That is never
        // true in SQL, so nothing is deleted and no error is raised.
        return "DELETE FROM `workers` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Workers entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    // Adapter for update(Workers). It sets every column from the entity and matches the row by
    // localId.
    this.__updateAdapterOfWorkers = new EntityDeleteOrUpdateAdapter<Workers>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders 1 to 33 follow the insert column order, and placeholder 34 is the WHERE
        // key. localId appears in the SET list too, but it is set to the same value it is matched
        // on, so the key of the updated row stays the same.
        return "UPDATE OR ABORT `workers` SET `localId` = ?,`id` = ?,`code` = ?,`temporaryCode` = ?,`firstName` = ?,`lastName` = ?,`motherName` = ?,`grandfatherName` = ?,`dateOfBirth` = ?,`email` = ?,`mobile` = ?,`jobTitle` = ?,`address` = ?,`city` = ?,`userTypeId` = ?,`gender` = ?,`workerTypeId` = ?,`unitFarmId` = ?,`campId` = ?,`workerCardDateId` = ?,`supervisorId` = ?,`employmentDate` = ?,`issueDate` = ?,`expiryDate` = ?,`agencyName` = ?,`image` = ?,`path` = ?,`nfcTag` = ?,`isSynced` = ?,`enrolType` = ?,`isSyncedPicture` = ?,`operation` = ?,`deleted` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Workers entity) {
        // Binding from here to placeholder 33 repeats the insert adapter's order exactly, so the
        // two methods must change together.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getId());
        }
        if (entity.getCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCode());
        }
        if (entity.getTemporaryCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTemporaryCode());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLastName());
        }
        if (entity.getMotherName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getMotherName());
        }
        if (entity.getGrandfatherName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getGrandfatherName());
        }
        if (entity.getDateOfBirth() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getDateOfBirth());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getEmail());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getMobile());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getJobTitle());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getAddress());
        }
        if (entity.getCity() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getCity());
        }
        if (entity.getUserTypeId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getUserTypeId());
        }
        if (entity.getGender() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getGender());
        }
        if (entity.getWorkerTypeId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getWorkerTypeId());
        }
        if (entity.getUnitFarmId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getUnitFarmId());
        }
        if (entity.getCampId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getCampId());
        }
        if (entity.getWorkerCardDateId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getWorkerCardDateId());
        }
        if (entity.getSupervisorId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getSupervisorId());
        }
        if (entity.getEmploymentDate() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getEmploymentDate());
        }
        if (entity.getIssueDate() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getIssueDate());
        }
        if (entity.getExpiryDate() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getExpiryDate());
        }
        if (entity.getAgencyName() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getAgencyName());
        }
        if (entity.getImage() == null) {
          statement.bindNull(26);
        } else {
          statement.bindBlob(26, entity.getImage());
        }
        if (entity.getPath() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getPath());
        }
        if (entity.getNfcTag() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getNfcTag());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getIsSynced());
        }
        if (entity.getEnrolType() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getEnrolType());
        }
        if (entity.getIsSyncedPicture() == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, entity.getIsSyncedPicture());
        }
        if (entity.getOperation() == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, entity.getOperation());
        }
        // deleted is converted the same way as on insert: true to 1, false to 0, null to NULL.
        final Integer _tmp = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, _tmp);
        }
        // The 34th value repeats localId for the WHERE clause. If it is null, no row matches and
        // the update changes nothing, without an exception.
        if (entity.getLocalId() == null) {
          statement.bindNull(34);
        } else {
          statement.bindLong(34, entity.getLocalId());
        }
      }
    };
  }

  // Inserts one worker in its own writable transaction and returns the SQLite rowid of the new
  // row. A constraint conflict throws instead of returning a value.
  @Override
  public long insert(final Workers worker) {
    // The flags false and true mean not read-only and wrapped in a transaction. The call waits for
    // the write connection and holds it until the insert commits.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfWorkers.insertAndReturnId(_connection, worker);
    });
  }

  // Inserts the whole list in one transaction. If any element hits a constraint conflict, the
  // exception leaves the transaction without success, so the rows already written in this call are
  // rolled back and none of the list is kept. An empty list writes nothing.
  @Override
  public void insert(final List<Workers> workers) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkers.insert(_connection, workers);
      // The lambda must return a value because performBlocking returns a result type. The null is
      // discarded and the method stays void.
      return null;
    });
  }

  // Removes the row whose localId matches the given worker, in a writable transaction.
  @Override
  public void delete(final Workers worker) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle reports how many rows it changed, but the count is ignored. Callers cannot tell
      // whether a row with that localId existed.
      __deleteAdapterOfWorkers.handle(_connection, worker);
      return null;
    });
  }

  // Overwrites the stored row with all fields of the given worker, matched by localId, in a
  // writable transaction.
  @Override
  public void update(final Workers worker) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // If no row has the worker's localId, the table stays the same and no exception is raised.
      __updateAdapterOfWorkers.handle(_connection, worker);
      return null;
    });
  }

  // Returns LiveData holding every worker ordered by firstName. Nothing is read on this call; Room
  // runs the query while the LiveData is observed and runs it again after each change to the
  // workers table.
  @Override
  @NonNull
  public LiveData<List<Workers>> getAllLive() {
    // firstName uses SQLite's default binary ordering, which is case-sensitive. For example, a
    // name starting with "Z" sorts before one starting with "a", and NULL names come first.
    final String _sql = "SELECT * FROM workers ORDER BY firstName";
    // The array names the tables to watch: any write to workers, including the writes in this
    // class, marks the LiveData stale. The false flag runs the query without a surrounding
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"workers"}, false, (_connection) -> {
      // The statement is prepared again on every refresh and closed in the finally block, so no
      // statement is held between refreshes.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, not by position, so the order of columns in the table does
        // not matter for reading. If the result lacks one of these 33 names, getColumnIndexOrThrow
        // throws and no list is returned.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfTemporaryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryCode");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMotherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "motherName");
        final int _columnIndexOfGrandfatherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grandfatherName");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCampId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campId");
        final int _columnIndexOfWorkerCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCardDateId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfAgencyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "agencyName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfEnrolType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrolType");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        // A new list is built on each run. An empty table gives an empty list, never null.
        final List<Workers> _result = new ArrayList<Workers>();
        // step moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          final Workers _item;
          // Each row gets a new Workers made with its no-argument constructor. The fields are then
          // filled one by one through setters.
          _item = new Workers();
          final Integer _tmpLocalId;
          // isNull is checked before reading, so a NULL column becomes a null Integer instead of a
          // number.
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // The 64-bit value is narrowed with (int). Values outside the int range wrap; for
            // example, 4294967297 becomes 1.
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _item.setId(_tmpId);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            // Text columns are read as Java strings, with no trimming.
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
          final String _tmpTemporaryCode;
          if (_stmt.isNull(_columnIndexOfTemporaryCode)) {
            _tmpTemporaryCode = null;
          } else {
            _tmpTemporaryCode = _stmt.getText(_columnIndexOfTemporaryCode);
          }
          _item.setTemporaryCode(_tmpTemporaryCode);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          _item.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          _item.setLastName(_tmpLastName);
          final String _tmpMotherName;
          if (_stmt.isNull(_columnIndexOfMotherName)) {
            _tmpMotherName = null;
          } else {
            _tmpMotherName = _stmt.getText(_columnIndexOfMotherName);
          }
          _item.setMotherName(_tmpMotherName);
          final String _tmpGrandfatherName;
          if (_stmt.isNull(_columnIndexOfGrandfatherName)) {
            _tmpGrandfatherName = null;
          } else {
            _tmpGrandfatherName = _stmt.getText(_columnIndexOfGrandfatherName);
          }
          _item.setGrandfatherName(_tmpGrandfatherName);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _item.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          _item.setEmail(_tmpEmail);
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          _item.setMobile(_tmpMobile);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _item.setJobTitle(_tmpJobTitle);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _item.setAddress(_tmpAddress);
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          _item.setCity(_tmpCity);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _item.setGender(_tmpGender);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _item.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCampId;
          if (_stmt.isNull(_columnIndexOfCampId)) {
            _tmpCampId = null;
          } else {
            _tmpCampId = (int) (_stmt.getLong(_columnIndexOfCampId));
          }
          _item.setCampId(_tmpCampId);
          final Integer _tmpWorkerCardDateId;
          if (_stmt.isNull(_columnIndexOfWorkerCardDateId)) {
            _tmpWorkerCardDateId = null;
          } else {
            _tmpWorkerCardDateId = (int) (_stmt.getLong(_columnIndexOfWorkerCardDateId));
          }
          _item.setWorkerCardDateId(_tmpWorkerCardDateId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _item.setSupervisorId(_tmpSupervisorId);
          final String _tmpEmploymentDate;
          if (_stmt.isNull(_columnIndexOfEmploymentDate)) {
            _tmpEmploymentDate = null;
          } else {
            _tmpEmploymentDate = _stmt.getText(_columnIndexOfEmploymentDate);
          }
          _item.setEmploymentDate(_tmpEmploymentDate);
          final String _tmpIssueDate;
          if (_stmt.isNull(_columnIndexOfIssueDate)) {
            _tmpIssueDate = null;
          } else {
            _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate);
          }
          _item.setIssueDate(_tmpIssueDate);
          final String _tmpExpiryDate;
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate);
          }
          _item.setExpiryDate(_tmpExpiryDate);
          final String _tmpAgencyName;
          if (_stmt.isNull(_columnIndexOfAgencyName)) {
            _tmpAgencyName = null;
          } else {
            _tmpAgencyName = _stmt.getText(_columnIndexOfAgencyName);
          }
          _item.setAgencyName(_tmpAgencyName);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            // The image column is read as a byte array for every row. Listing all workers
            // therefore loads every stored image into memory at once.
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _item.setImage(_tmpImage);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _item.setPath(_tmpPath);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpEnrolType;
          if (_stmt.isNull(_columnIndexOfEnrolType)) {
            _tmpEnrolType = null;
          } else {
            _tmpEnrolType = (int) (_stmt.getLong(_columnIndexOfEnrolType));
          }
          _item.setEnrolType(_tmpEnrolType);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _item.setIsSyncedPicture(_tmpIsSyncedPicture);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            // deleted is first read as an integer, keeping NULL as null, before it becomes a
            // Boolean.
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            // Stored 0 reads back as false. 1 and any other nonzero value, for example 2, read
            // back as true.
            _tmpDeleted = _tmp != 0;
          }
          _item.setDeleted(_tmpDeleted);
          // Rows are added in the order the query returns them, which is firstName order.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when a column lookup or read throws partway
        // through.
        _stmt.close();
      }
    });
  }

  // Returns one page of workers ordered by firstName. Page numbers start at 1, and each page holds
  // at most size rows.
  @Override
  @NonNull
  public List<Workers> getWorkers(final int page, final int size) {
    // In SQLite, LIMIT a, b skips a rows and returns at most b. With page 3 and size 20, the
    // offset is (3 - 1) * 20 = 40, so rows 41 to 60 in firstName order are returned. Page 1 gives
    // offset 0.
    final String _sql = "SELECT * FROM workers ORDER BY firstName LIMIT (? - 1) * ?, ?";
    // The flags true and false mean read-only and no transaction. Reads like this one can run
    // alongside other readers.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The first placeholder is the page number inside the offset expression (? - 1) * ?.
        _stmt.bindLong(_argIndex, page);
        _argIndex = 2;
        // size is bound twice because the SQL uses it twice: once as the multiplier in the offset
        // and once as the row count. Placeholders are numbered from left to right.
        _stmt.bindLong(_argIndex, size);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, size);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfTemporaryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryCode");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMotherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "motherName");
        final int _columnIndexOfGrandfatherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grandfatherName");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCampId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campId");
        final int _columnIndexOfWorkerCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCardDateId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfAgencyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "agencyName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfEnrolType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrolType");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        // The page list starts empty. A page past the last row returns an empty list, not null.
        final List<Workers> _result = new ArrayList<Workers>();
        while (_stmt.step()) {
          final Workers _item;
          _item = new Workers();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _item.setId(_tmpId);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
          final String _tmpTemporaryCode;
          if (_stmt.isNull(_columnIndexOfTemporaryCode)) {
            _tmpTemporaryCode = null;
          } else {
            _tmpTemporaryCode = _stmt.getText(_columnIndexOfTemporaryCode);
          }
          _item.setTemporaryCode(_tmpTemporaryCode);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          _item.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          _item.setLastName(_tmpLastName);
          final String _tmpMotherName;
          if (_stmt.isNull(_columnIndexOfMotherName)) {
            _tmpMotherName = null;
          } else {
            _tmpMotherName = _stmt.getText(_columnIndexOfMotherName);
          }
          _item.setMotherName(_tmpMotherName);
          final String _tmpGrandfatherName;
          if (_stmt.isNull(_columnIndexOfGrandfatherName)) {
            _tmpGrandfatherName = null;
          } else {
            _tmpGrandfatherName = _stmt.getText(_columnIndexOfGrandfatherName);
          }
          _item.setGrandfatherName(_tmpGrandfatherName);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            // dateOfBirth comes back as the exact stored text. No date parsing happens on the way
            // out.
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _item.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          _item.setEmail(_tmpEmail);
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          _item.setMobile(_tmpMobile);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _item.setJobTitle(_tmpJobTitle);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _item.setAddress(_tmpAddress);
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          _item.setCity(_tmpCity);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _item.setGender(_tmpGender);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _item.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCampId;
          if (_stmt.isNull(_columnIndexOfCampId)) {
            _tmpCampId = null;
          } else {
            _tmpCampId = (int) (_stmt.getLong(_columnIndexOfCampId));
          }
          _item.setCampId(_tmpCampId);
          final Integer _tmpWorkerCardDateId;
          if (_stmt.isNull(_columnIndexOfWorkerCardDateId)) {
            _tmpWorkerCardDateId = null;
          } else {
            _tmpWorkerCardDateId = (int) (_stmt.getLong(_columnIndexOfWorkerCardDateId));
          }
          _item.setWorkerCardDateId(_tmpWorkerCardDateId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _item.setSupervisorId(_tmpSupervisorId);
          final String _tmpEmploymentDate;
          if (_stmt.isNull(_columnIndexOfEmploymentDate)) {
            _tmpEmploymentDate = null;
          } else {
            _tmpEmploymentDate = _stmt.getText(_columnIndexOfEmploymentDate);
          }
          _item.setEmploymentDate(_tmpEmploymentDate);
          final String _tmpIssueDate;
          if (_stmt.isNull(_columnIndexOfIssueDate)) {
            _tmpIssueDate = null;
          } else {
            _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate);
          }
          _item.setIssueDate(_tmpIssueDate);
          final String _tmpExpiryDate;
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate);
          }
          _item.setExpiryDate(_tmpExpiryDate);
          final String _tmpAgencyName;
          if (_stmt.isNull(_columnIndexOfAgencyName)) {
            _tmpAgencyName = null;
          } else {
            _tmpAgencyName = _stmt.getText(_columnIndexOfAgencyName);
          }
          _item.setAgencyName(_tmpAgencyName);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            // Each paged row also carries its full image bytes, like the unpaged queries.
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _item.setImage(_tmpImage);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _item.setPath(_tmpPath);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpEnrolType;
          if (_stmt.isNull(_columnIndexOfEnrolType)) {
            _tmpEnrolType = null;
          } else {
            _tmpEnrolType = (int) (_stmt.getLong(_columnIndexOfEnrolType));
          }
          _item.setEnrolType(_tmpEnrolType);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _item.setIsSyncedPicture(_tmpIsSyncedPicture);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            // deleted turns into a Boolean the same way here. Soft-deleted rows are not filtered
            // out of the page, because the query has no condition on deleted.
            _tmpDeleted = _tmp != 0;
          }
          _item.setDeleted(_tmpDeleted);
          // Each mapped row is added in firstName order, which keeps the page in the same order as
          // the SQL result.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every worker ordered by firstName, read directly on the calling thread. The content
  // matches one snapshot of getAllLive, but nothing watches for later changes.
  @Override
  @NonNull
  public List<Workers> get() {
    // No WHERE clause, so rows marked deleted are included along with all others.
    final String _sql = "SELECT * FROM workers ORDER BY firstName";
    // A read-only call with no transaction. Like the other blocking reads, it should not run where
    // waiting on the database is not allowed.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfTemporaryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryCode");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMotherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "motherName");
        final int _columnIndexOfGrandfatherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grandfatherName");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCampId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campId");
        final int _columnIndexOfWorkerCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCardDateId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfAgencyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "agencyName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfEnrolType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrolType");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<Workers> _result = new ArrayList<Workers>();
        while (_stmt.step()) {
          final Workers _item;
          _item = new Workers();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _item.setId(_tmpId);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
          final String _tmpTemporaryCode;
          if (_stmt.isNull(_columnIndexOfTemporaryCode)) {
            _tmpTemporaryCode = null;
          } else {
            _tmpTemporaryCode = _stmt.getText(_columnIndexOfTemporaryCode);
          }
          _item.setTemporaryCode(_tmpTemporaryCode);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          _item.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          _item.setLastName(_tmpLastName);
          final String _tmpMotherName;
          if (_stmt.isNull(_columnIndexOfMotherName)) {
            _tmpMotherName = null;
          } else {
            _tmpMotherName = _stmt.getText(_columnIndexOfMotherName);
          }
          _item.setMotherName(_tmpMotherName);
          final String _tmpGrandfatherName;
          if (_stmt.isNull(_columnIndexOfGrandfatherName)) {
            _tmpGrandfatherName = null;
          } else {
            _tmpGrandfatherName = _stmt.getText(_columnIndexOfGrandfatherName);
          }
          _item.setGrandfatherName(_tmpGrandfatherName);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _item.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          _item.setEmail(_tmpEmail);
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          _item.setMobile(_tmpMobile);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _item.setJobTitle(_tmpJobTitle);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _item.setAddress(_tmpAddress);
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          _item.setCity(_tmpCity);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            // gender is returned as the integer stored, so callers get the same code that was
            // written.
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _item.setGender(_tmpGender);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _item.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCampId;
          if (_stmt.isNull(_columnIndexOfCampId)) {
            _tmpCampId = null;
          } else {
            _tmpCampId = (int) (_stmt.getLong(_columnIndexOfCampId));
          }
          _item.setCampId(_tmpCampId);
          final Integer _tmpWorkerCardDateId;
          if (_stmt.isNull(_columnIndexOfWorkerCardDateId)) {
            _tmpWorkerCardDateId = null;
          } else {
            _tmpWorkerCardDateId = (int) (_stmt.getLong(_columnIndexOfWorkerCardDateId));
          }
          _item.setWorkerCardDateId(_tmpWorkerCardDateId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _item.setSupervisorId(_tmpSupervisorId);
          final String _tmpEmploymentDate;
          if (_stmt.isNull(_columnIndexOfEmploymentDate)) {
            _tmpEmploymentDate = null;
          } else {
            _tmpEmploymentDate = _stmt.getText(_columnIndexOfEmploymentDate);
          }
          _item.setEmploymentDate(_tmpEmploymentDate);
          final String _tmpIssueDate;
          if (_stmt.isNull(_columnIndexOfIssueDate)) {
            _tmpIssueDate = null;
          } else {
            _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate);
          }
          _item.setIssueDate(_tmpIssueDate);
          final String _tmpExpiryDate;
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate);
          }
          _item.setExpiryDate(_tmpExpiryDate);
          final String _tmpAgencyName;
          if (_stmt.isNull(_columnIndexOfAgencyName)) {
            _tmpAgencyName = null;
          } else {
            _tmpAgencyName = _stmt.getText(_columnIndexOfAgencyName);
          }
          _item.setAgencyName(_tmpAgencyName);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _item.setImage(_tmpImage);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            // path is read back as text. updateSyncPicture(int, int, String) can change it apart
            // from the rest of the row.
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _item.setPath(_tmpPath);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpEnrolType;
          if (_stmt.isNull(_columnIndexOfEnrolType)) {
            _tmpEnrolType = null;
          } else {
            _tmpEnrolType = (int) (_stmt.getLong(_columnIndexOfEnrolType));
          }
          _item.setEnrolType(_tmpEnrolType);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _item.setIsSyncedPicture(_tmpIsSyncedPicture);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            // Any nonzero stored value gives true here, the same rule as the other full-row
            // readers.
            _tmpDeleted = _tmp != 0;
          }
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns workers whose isSynced equals the first argument or whose isSyncedPicture equals the
  // second. A row matching both conditions appears only once.
  @Override
  @NonNull
  public List<Workers> get(final int pendingUpload, final int pendingImage) {
    // For example, get(0, 0) returns rows with isSynced = 0 or isSyncedPicture = 0. A NULL in
    // either column never satisfies its side of the OR, and with no ORDER BY the rows come back in
    // whatever order SQLite produces.
    final String _sql = "SELECT * FROM workers WHERE isSynced = ? OR isSyncedPicture = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // pendingUpload fills the isSynced comparison and pendingImage fills the isSyncedPicture
        // comparison. The order follows the placeholders in the SQL.
        _stmt.bindLong(_argIndex, pendingUpload);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pendingImage);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfTemporaryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryCode");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMotherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "motherName");
        final int _columnIndexOfGrandfatherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grandfatherName");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCampId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campId");
        final int _columnIndexOfWorkerCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCardDateId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfAgencyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "agencyName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfEnrolType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrolType");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<Workers> _result = new ArrayList<Workers>();
        while (_stmt.step()) {
          final Workers _item;
          _item = new Workers();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _item.setId(_tmpId);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
          final String _tmpTemporaryCode;
          if (_stmt.isNull(_columnIndexOfTemporaryCode)) {
            _tmpTemporaryCode = null;
          } else {
            _tmpTemporaryCode = _stmt.getText(_columnIndexOfTemporaryCode);
          }
          _item.setTemporaryCode(_tmpTemporaryCode);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          _item.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          _item.setLastName(_tmpLastName);
          final String _tmpMotherName;
          if (_stmt.isNull(_columnIndexOfMotherName)) {
            _tmpMotherName = null;
          } else {
            _tmpMotherName = _stmt.getText(_columnIndexOfMotherName);
          }
          _item.setMotherName(_tmpMotherName);
          final String _tmpGrandfatherName;
          if (_stmt.isNull(_columnIndexOfGrandfatherName)) {
            _tmpGrandfatherName = null;
          } else {
            _tmpGrandfatherName = _stmt.getText(_columnIndexOfGrandfatherName);
          }
          _item.setGrandfatherName(_tmpGrandfatherName);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _item.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          _item.setEmail(_tmpEmail);
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          _item.setMobile(_tmpMobile);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _item.setJobTitle(_tmpJobTitle);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _item.setAddress(_tmpAddress);
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          _item.setCity(_tmpCity);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _item.setGender(_tmpGender);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _item.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCampId;
          if (_stmt.isNull(_columnIndexOfCampId)) {
            _tmpCampId = null;
          } else {
            _tmpCampId = (int) (_stmt.getLong(_columnIndexOfCampId));
          }
          _item.setCampId(_tmpCampId);
          final Integer _tmpWorkerCardDateId;
          if (_stmt.isNull(_columnIndexOfWorkerCardDateId)) {
            _tmpWorkerCardDateId = null;
          } else {
            _tmpWorkerCardDateId = (int) (_stmt.getLong(_columnIndexOfWorkerCardDateId));
          }
          _item.setWorkerCardDateId(_tmpWorkerCardDateId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _item.setSupervisorId(_tmpSupervisorId);
          final String _tmpEmploymentDate;
          if (_stmt.isNull(_columnIndexOfEmploymentDate)) {
            _tmpEmploymentDate = null;
          } else {
            _tmpEmploymentDate = _stmt.getText(_columnIndexOfEmploymentDate);
          }
          _item.setEmploymentDate(_tmpEmploymentDate);
          final String _tmpIssueDate;
          if (_stmt.isNull(_columnIndexOfIssueDate)) {
            _tmpIssueDate = null;
          } else {
            _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate);
          }
          _item.setIssueDate(_tmpIssueDate);
          final String _tmpExpiryDate;
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate);
          }
          _item.setExpiryDate(_tmpExpiryDate);
          final String _tmpAgencyName;
          if (_stmt.isNull(_columnIndexOfAgencyName)) {
            _tmpAgencyName = null;
          } else {
            _tmpAgencyName = _stmt.getText(_columnIndexOfAgencyName);
          }
          _item.setAgencyName(_tmpAgencyName);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _item.setImage(_tmpImage);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _item.setPath(_tmpPath);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            // isSynced is read back so callers can see which of the two conditions selected each
            // row.
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpEnrolType;
          if (_stmt.isNull(_columnIndexOfEnrolType)) {
            _tmpEnrolType = null;
          } else {
            _tmpEnrolType = (int) (_stmt.getLong(_columnIndexOfEnrolType));
          }
          _item.setEnrolType(_tmpEnrolType);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            // isSyncedPicture is read back too, since a row may have been selected only because of
            // this column.
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _item.setIsSyncedPicture(_tmpIsSyncedPicture);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp != 0;
          }
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Looks up a single worker by exact nfcTag. Returns null when no row has that tag.
  @Override
  @Nullable
  public Workers get(final String nfc) {
    // The comparison is case-sensitive under SQLite's default collation. If several rows share a
    // tag, only the first row stepped is returned, and with no ORDER BY that row is not fixed.
    final String _sql = "SELECT * FROM workers WHERE nfcTag = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null nfc binds NULL, and nfcTag = NULL is never true. So null input returns null; it
        // does not find workers that have no tag.
        if (nfc == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, nfc);
        }
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfTemporaryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryCode");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMotherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "motherName");
        final int _columnIndexOfGrandfatherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grandfatherName");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCampId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campId");
        final int _columnIndexOfWorkerCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCardDateId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfAgencyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "agencyName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfEnrolType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrolType");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final Workers _result;
        // Only one step is taken. Any further matching rows are not read.
        if (_stmt.step()) {
          _result = new Workers();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _result.setId(_tmpId);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _result.setCode(_tmpCode);
          final String _tmpTemporaryCode;
          if (_stmt.isNull(_columnIndexOfTemporaryCode)) {
            _tmpTemporaryCode = null;
          } else {
            _tmpTemporaryCode = _stmt.getText(_columnIndexOfTemporaryCode);
          }
          _result.setTemporaryCode(_tmpTemporaryCode);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          _result.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          _result.setLastName(_tmpLastName);
          final String _tmpMotherName;
          if (_stmt.isNull(_columnIndexOfMotherName)) {
            _tmpMotherName = null;
          } else {
            _tmpMotherName = _stmt.getText(_columnIndexOfMotherName);
          }
          _result.setMotherName(_tmpMotherName);
          final String _tmpGrandfatherName;
          if (_stmt.isNull(_columnIndexOfGrandfatherName)) {
            _tmpGrandfatherName = null;
          } else {
            _tmpGrandfatherName = _stmt.getText(_columnIndexOfGrandfatherName);
          }
          _result.setGrandfatherName(_tmpGrandfatherName);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _result.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          _result.setEmail(_tmpEmail);
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          _result.setMobile(_tmpMobile);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _result.setJobTitle(_tmpJobTitle);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _result.setAddress(_tmpAddress);
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          _result.setCity(_tmpCity);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _result.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _result.setGender(_tmpGender);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _result.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _result.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCampId;
          if (_stmt.isNull(_columnIndexOfCampId)) {
            _tmpCampId = null;
          } else {
            _tmpCampId = (int) (_stmt.getLong(_columnIndexOfCampId));
          }
          _result.setCampId(_tmpCampId);
          final Integer _tmpWorkerCardDateId;
          if (_stmt.isNull(_columnIndexOfWorkerCardDateId)) {
            _tmpWorkerCardDateId = null;
          } else {
            _tmpWorkerCardDateId = (int) (_stmt.getLong(_columnIndexOfWorkerCardDateId));
          }
          _result.setWorkerCardDateId(_tmpWorkerCardDateId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _result.setSupervisorId(_tmpSupervisorId);
          final String _tmpEmploymentDate;
          if (_stmt.isNull(_columnIndexOfEmploymentDate)) {
            _tmpEmploymentDate = null;
          } else {
            _tmpEmploymentDate = _stmt.getText(_columnIndexOfEmploymentDate);
          }
          _result.setEmploymentDate(_tmpEmploymentDate);
          final String _tmpIssueDate;
          if (_stmt.isNull(_columnIndexOfIssueDate)) {
            _tmpIssueDate = null;
          } else {
            _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate);
          }
          _result.setIssueDate(_tmpIssueDate);
          final String _tmpExpiryDate;
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate);
          }
          _result.setExpiryDate(_tmpExpiryDate);
          final String _tmpAgencyName;
          if (_stmt.isNull(_columnIndexOfAgencyName)) {
            _tmpAgencyName = null;
          } else {
            _tmpAgencyName = _stmt.getText(_columnIndexOfAgencyName);
          }
          _result.setAgencyName(_tmpAgencyName);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _result.setImage(_tmpImage);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _result.setPath(_tmpPath);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            // nfcTag is still copied from the row, although a match means it equals the argument.
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _result.setNfcTag(_tmpNfcTag);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _result.setIsSynced(_tmpIsSynced);
          final Integer _tmpEnrolType;
          if (_stmt.isNull(_columnIndexOfEnrolType)) {
            _tmpEnrolType = null;
          } else {
            _tmpEnrolType = (int) (_stmt.getLong(_columnIndexOfEnrolType));
          }
          _result.setEnrolType(_tmpEnrolType);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _result.setIsSyncedPicture(_tmpIsSyncedPicture);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _result.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp != 0;
          }
          _result.setDeleted(_tmpDeleted);
        } else {
          // No matching row gives null, which is why the method is marked Nullable.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Finds a worker by the id column, not by localId. A row whose id is still NULL or different
  // from the argument is not found here.
  @Override
  @Nullable
  public Workers get(final int workerId) {
    // Matches the column written by updateServerWorkerId. If several rows share an id, the first
    // one stepped is returned.
    final String _sql = "SELECT * FROM workers WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfTemporaryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryCode");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMotherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "motherName");
        final int _columnIndexOfGrandfatherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grandfatherName");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCampId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campId");
        final int _columnIndexOfWorkerCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCardDateId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfAgencyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "agencyName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfEnrolType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrolType");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final Workers _result;
        // A single step gives at most one worker. If id values repeat, which row comes first is
        // not ordered.
        if (_stmt.step()) {
          _result = new Workers();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            // On a match, the returned id equals workerId; localId is read from its own column.
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _result.setId(_tmpId);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _result.setCode(_tmpCode);
          final String _tmpTemporaryCode;
          if (_stmt.isNull(_columnIndexOfTemporaryCode)) {
            _tmpTemporaryCode = null;
          } else {
            _tmpTemporaryCode = _stmt.getText(_columnIndexOfTemporaryCode);
          }
          _result.setTemporaryCode(_tmpTemporaryCode);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          _result.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          _result.setLastName(_tmpLastName);
          final String _tmpMotherName;
          if (_stmt.isNull(_columnIndexOfMotherName)) {
            _tmpMotherName = null;
          } else {
            _tmpMotherName = _stmt.getText(_columnIndexOfMotherName);
          }
          _result.setMotherName(_tmpMotherName);
          final String _tmpGrandfatherName;
          if (_stmt.isNull(_columnIndexOfGrandfatherName)) {
            _tmpGrandfatherName = null;
          } else {
            _tmpGrandfatherName = _stmt.getText(_columnIndexOfGrandfatherName);
          }
          _result.setGrandfatherName(_tmpGrandfatherName);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _result.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          _result.setEmail(_tmpEmail);
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          _result.setMobile(_tmpMobile);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _result.setJobTitle(_tmpJobTitle);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _result.setAddress(_tmpAddress);
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          _result.setCity(_tmpCity);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _result.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _result.setGender(_tmpGender);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _result.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _result.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCampId;
          if (_stmt.isNull(_columnIndexOfCampId)) {
            _tmpCampId = null;
          } else {
            _tmpCampId = (int) (_stmt.getLong(_columnIndexOfCampId));
          }
          _result.setCampId(_tmpCampId);
          final Integer _tmpWorkerCardDateId;
          if (_stmt.isNull(_columnIndexOfWorkerCardDateId)) {
            _tmpWorkerCardDateId = null;
          } else {
            _tmpWorkerCardDateId = (int) (_stmt.getLong(_columnIndexOfWorkerCardDateId));
          }
          _result.setWorkerCardDateId(_tmpWorkerCardDateId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _result.setSupervisorId(_tmpSupervisorId);
          final String _tmpEmploymentDate;
          if (_stmt.isNull(_columnIndexOfEmploymentDate)) {
            _tmpEmploymentDate = null;
          } else {
            _tmpEmploymentDate = _stmt.getText(_columnIndexOfEmploymentDate);
          }
          _result.setEmploymentDate(_tmpEmploymentDate);
          final String _tmpIssueDate;
          if (_stmt.isNull(_columnIndexOfIssueDate)) {
            _tmpIssueDate = null;
          } else {
            _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate);
          }
          _result.setIssueDate(_tmpIssueDate);
          final String _tmpExpiryDate;
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate);
          }
          _result.setExpiryDate(_tmpExpiryDate);
          final String _tmpAgencyName;
          if (_stmt.isNull(_columnIndexOfAgencyName)) {
            _tmpAgencyName = null;
          } else {
            _tmpAgencyName = _stmt.getText(_columnIndexOfAgencyName);
          }
          _result.setAgencyName(_tmpAgencyName);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _result.setImage(_tmpImage);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _result.setPath(_tmpPath);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _result.setNfcTag(_tmpNfcTag);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _result.setIsSynced(_tmpIsSynced);
          final Integer _tmpEnrolType;
          if (_stmt.isNull(_columnIndexOfEnrolType)) {
            _tmpEnrolType = null;
          } else {
            _tmpEnrolType = (int) (_stmt.getLong(_columnIndexOfEnrolType));
          }
          _result.setEnrolType(_tmpEnrolType);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _result.setIsSyncedPicture(_tmpIsSyncedPicture);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _result.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp != 0;
          }
          _result.setDeleted(_tmpDeleted);
        } else {
          // No row with that id gives null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Case-insensitive substring search on first name, last name, code and temporary code, ordered
  // by firstName.
  @Override
  @NonNull
  public List<Workers> search(final String searchCharacters) {
    // INSTR(a, b) returns the 1-based position of b inside a, or 0 when it is absent, so > 0 means
    // the text contains the search string. Both sides are lowercased first. For example, "wk"
    // matches a code "WK-12", because INSTR('wk-12', 'wk') is 1. SQLite's built-in LOWER folds
    // only ASCII letters. A NULL column makes its condition NULL, so that column does not count as
    // a match.
    final String _sql = "SELECT * FROM workers WHERE INSTR(LOWER(firstName), LOWER(?)) > 0 OR INSTR(LOWER(lastName), LOWER(?)) > 0 OR INSTR(LOWER(code), LOWER(?)) > 0 OR INSTR(LOWER(temporaryCode), LOWER(?)) > 0 ORDER BY firstName";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The same string is bound four times, once for each INSTR call, from left to right in the
        // SQL. A null searchCharacters makes every condition NULL, so the result is an empty list.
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
        _argIndex = 3;
        if (searchCharacters == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, searchCharacters);
        }
        _argIndex = 4;
        if (searchCharacters == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, searchCharacters);
        }
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfTemporaryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryCode");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMotherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "motherName");
        final int _columnIndexOfGrandfatherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grandfatherName");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCampId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campId");
        final int _columnIndexOfWorkerCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCardDateId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfAgencyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "agencyName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfEnrolType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrolType");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<Workers> _result = new ArrayList<Workers>();
        // Every row that satisfies at least one of the four conditions is mapped. Rows marked
        // deleted are not excluded.
        while (_stmt.step()) {
          final Workers _item;
          _item = new Workers();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _item.setId(_tmpId);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
          final String _tmpTemporaryCode;
          if (_stmt.isNull(_columnIndexOfTemporaryCode)) {
            _tmpTemporaryCode = null;
          } else {
            _tmpTemporaryCode = _stmt.getText(_columnIndexOfTemporaryCode);
          }
          _item.setTemporaryCode(_tmpTemporaryCode);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            // firstName can still be null in a result row when the match came from lastName, code
            // or temporaryCode.
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          _item.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          _item.setLastName(_tmpLastName);
          final String _tmpMotherName;
          if (_stmt.isNull(_columnIndexOfMotherName)) {
            _tmpMotherName = null;
          } else {
            _tmpMotherName = _stmt.getText(_columnIndexOfMotherName);
          }
          _item.setMotherName(_tmpMotherName);
          final String _tmpGrandfatherName;
          if (_stmt.isNull(_columnIndexOfGrandfatherName)) {
            _tmpGrandfatherName = null;
          } else {
            _tmpGrandfatherName = _stmt.getText(_columnIndexOfGrandfatherName);
          }
          _item.setGrandfatherName(_tmpGrandfatherName);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _item.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          _item.setEmail(_tmpEmail);
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          _item.setMobile(_tmpMobile);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _item.setJobTitle(_tmpJobTitle);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _item.setAddress(_tmpAddress);
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          _item.setCity(_tmpCity);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _item.setGender(_tmpGender);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _item.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _item.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCampId;
          if (_stmt.isNull(_columnIndexOfCampId)) {
            _tmpCampId = null;
          } else {
            _tmpCampId = (int) (_stmt.getLong(_columnIndexOfCampId));
          }
          _item.setCampId(_tmpCampId);
          final Integer _tmpWorkerCardDateId;
          if (_stmt.isNull(_columnIndexOfWorkerCardDateId)) {
            _tmpWorkerCardDateId = null;
          } else {
            _tmpWorkerCardDateId = (int) (_stmt.getLong(_columnIndexOfWorkerCardDateId));
          }
          _item.setWorkerCardDateId(_tmpWorkerCardDateId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _item.setSupervisorId(_tmpSupervisorId);
          final String _tmpEmploymentDate;
          if (_stmt.isNull(_columnIndexOfEmploymentDate)) {
            _tmpEmploymentDate = null;
          } else {
            _tmpEmploymentDate = _stmt.getText(_columnIndexOfEmploymentDate);
          }
          _item.setEmploymentDate(_tmpEmploymentDate);
          final String _tmpIssueDate;
          if (_stmt.isNull(_columnIndexOfIssueDate)) {
            _tmpIssueDate = null;
          } else {
            _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate);
          }
          _item.setIssueDate(_tmpIssueDate);
          final String _tmpExpiryDate;
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate);
          }
          _item.setExpiryDate(_tmpExpiryDate);
          final String _tmpAgencyName;
          if (_stmt.isNull(_columnIndexOfAgencyName)) {
            _tmpAgencyName = null;
          } else {
            _tmpAgencyName = _stmt.getText(_columnIndexOfAgencyName);
          }
          _item.setAgencyName(_tmpAgencyName);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _item.setImage(_tmpImage);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _item.setPath(_tmpPath);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _item.setNfcTag(_tmpNfcTag);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpEnrolType;
          if (_stmt.isNull(_columnIndexOfEnrolType)) {
            _tmpEnrolType = null;
          } else {
            _tmpEnrolType = (int) (_stmt.getLong(_columnIndexOfEnrolType));
          }
          _item.setEnrolType(_tmpEnrolType);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _item.setIsSyncedPicture(_tmpIsSyncedPicture);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _item.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp != 0;
          }
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        // No match gives an empty list, never null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns only the image bytes of the row with the given localId. The parameter is named
  // workerId, but the query matches localId.
  @Override
  @Nullable
  public byte[] getImage(final int workerId) {
    // Selecting one column avoids mapping the other 32 when only the picture is needed.
    final String _sql = "SELECT image FROM workers WHERE localId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
        final byte[] _result;
        if (_stmt.step()) {
          final byte[] _tmp;
          // Index 0 is used directly because the SELECT returns exactly one column.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getBlob(0);
          }
          _result = _tmp;
        } else {
          // Null comes back both when no row has that localId and when the row's image is NULL.
          // Callers cannot tell these two cases apart.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the full worker whose localId equals the argument, or null. This is the read
  // counterpart of the localId-based update and delete methods.
  @Override
  @Nullable
  public Workers getWorker(final int localId) {
    // localId is used as the key by the update and delete adapters too, so this lookup finds the
    // same row those methods change.
    final String _sql = "SELECT * FROM workers WHERE localId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, localId);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfTemporaryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryCode");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMotherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "motherName");
        final int _columnIndexOfGrandfatherName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grandfatherName");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUnitFarmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unitFarmId");
        final int _columnIndexOfCampId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campId");
        final int _columnIndexOfWorkerCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerCardDateId");
        final int _columnIndexOfSupervisorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supervisorId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfAgencyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "agencyName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfEnrolType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrolType");
        final int _columnIndexOfIsSyncedPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedPicture");
        final int _columnIndexOfOperation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operation");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final Workers _result;
        if (_stmt.step()) {
          _result = new Workers();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // On a match, the returned localId equals the argument.
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _result.setId(_tmpId);
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _result.setCode(_tmpCode);
          final String _tmpTemporaryCode;
          if (_stmt.isNull(_columnIndexOfTemporaryCode)) {
            _tmpTemporaryCode = null;
          } else {
            _tmpTemporaryCode = _stmt.getText(_columnIndexOfTemporaryCode);
          }
          _result.setTemporaryCode(_tmpTemporaryCode);
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          _result.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          _result.setLastName(_tmpLastName);
          final String _tmpMotherName;
          if (_stmt.isNull(_columnIndexOfMotherName)) {
            _tmpMotherName = null;
          } else {
            _tmpMotherName = _stmt.getText(_columnIndexOfMotherName);
          }
          _result.setMotherName(_tmpMotherName);
          final String _tmpGrandfatherName;
          if (_stmt.isNull(_columnIndexOfGrandfatherName)) {
            _tmpGrandfatherName = null;
          } else {
            _tmpGrandfatherName = _stmt.getText(_columnIndexOfGrandfatherName);
          }
          _result.setGrandfatherName(_tmpGrandfatherName);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _result.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          _result.setEmail(_tmpEmail);
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          _result.setMobile(_tmpMobile);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _result.setJobTitle(_tmpJobTitle);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _result.setAddress(_tmpAddress);
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          _result.setCity(_tmpCity);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _result.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _result.setGender(_tmpGender);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _result.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUnitFarmId;
          if (_stmt.isNull(_columnIndexOfUnitFarmId)) {
            _tmpUnitFarmId = null;
          } else {
            _tmpUnitFarmId = (int) (_stmt.getLong(_columnIndexOfUnitFarmId));
          }
          _result.setUnitFarmId(_tmpUnitFarmId);
          final Integer _tmpCampId;
          if (_stmt.isNull(_columnIndexOfCampId)) {
            _tmpCampId = null;
          } else {
            _tmpCampId = (int) (_stmt.getLong(_columnIndexOfCampId));
          }
          _result.setCampId(_tmpCampId);
          final Integer _tmpWorkerCardDateId;
          if (_stmt.isNull(_columnIndexOfWorkerCardDateId)) {
            _tmpWorkerCardDateId = null;
          } else {
            _tmpWorkerCardDateId = (int) (_stmt.getLong(_columnIndexOfWorkerCardDateId));
          }
          _result.setWorkerCardDateId(_tmpWorkerCardDateId);
          final Integer _tmpSupervisorId;
          if (_stmt.isNull(_columnIndexOfSupervisorId)) {
            _tmpSupervisorId = null;
          } else {
            _tmpSupervisorId = (int) (_stmt.getLong(_columnIndexOfSupervisorId));
          }
          _result.setSupervisorId(_tmpSupervisorId);
          final String _tmpEmploymentDate;
          if (_stmt.isNull(_columnIndexOfEmploymentDate)) {
            _tmpEmploymentDate = null;
          } else {
            _tmpEmploymentDate = _stmt.getText(_columnIndexOfEmploymentDate);
          }
          _result.setEmploymentDate(_tmpEmploymentDate);
          final String _tmpIssueDate;
          if (_stmt.isNull(_columnIndexOfIssueDate)) {
            _tmpIssueDate = null;
          } else {
            _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate);
          }
          _result.setIssueDate(_tmpIssueDate);
          final String _tmpExpiryDate;
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate);
          }
          _result.setExpiryDate(_tmpExpiryDate);
          final String _tmpAgencyName;
          if (_stmt.isNull(_columnIndexOfAgencyName)) {
            _tmpAgencyName = null;
          } else {
            _tmpAgencyName = _stmt.getText(_columnIndexOfAgencyName);
          }
          _result.setAgencyName(_tmpAgencyName);
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage);
          }
          _result.setImage(_tmpImage);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _result.setPath(_tmpPath);
          final String _tmpNfcTag;
          if (_stmt.isNull(_columnIndexOfNfcTag)) {
            _tmpNfcTag = null;
          } else {
            _tmpNfcTag = _stmt.getText(_columnIndexOfNfcTag);
          }
          _result.setNfcTag(_tmpNfcTag);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _result.setIsSynced(_tmpIsSynced);
          final Integer _tmpEnrolType;
          if (_stmt.isNull(_columnIndexOfEnrolType)) {
            _tmpEnrolType = null;
          } else {
            _tmpEnrolType = (int) (_stmt.getLong(_columnIndexOfEnrolType));
          }
          _result.setEnrolType(_tmpEnrolType);
          final Integer _tmpIsSyncedPicture;
          if (_stmt.isNull(_columnIndexOfIsSyncedPicture)) {
            _tmpIsSyncedPicture = null;
          } else {
            _tmpIsSyncedPicture = (int) (_stmt.getLong(_columnIndexOfIsSyncedPicture));
          }
          _result.setIsSyncedPicture(_tmpIsSyncedPicture);
          final Integer _tmpOperation;
          if (_stmt.isNull(_columnIndexOfOperation)) {
            _tmpOperation = null;
          } else {
            _tmpOperation = (int) (_stmt.getLong(_columnIndexOfOperation));
          }
          _result.setOperation(_tmpOperation);
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          final Boolean _tmpDeleted;
          if (_tmp == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp != 0;
          }
          _result.setDeleted(_tmpDeleted);
        } else {
          // No row with that localId gives null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the first and last name joined by one space, for the worker with the given id. Returns
  // null when there is no such row.
  @Override
  @Nullable
  public String getName(final int workerId) {
    // For example, firstName "Ana" and lastName "Bekele" give "Ana Bekele". In SQLite, || with a
    // NULL operand yields NULL, so if either name is NULL the whole result is NULL.
    final String _sql = "SELECT firstName || ' ' || lastName FROM workers WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
        final String _result;
        if (_stmt.step()) {
          // A NULL column, caused by a missing name part, becomes a null return just like a
          // missing row.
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

  // Returns the NFC tag of the worker with the given id. Null means either there is no such row or
  // its tag is NULL.
  @Override
  @Nullable
  public String getNFC(final int workerId) {
    // The lookup is by id, not localId, the same key removeNFCTag uses.
    final String _sql = "SELECT nfcTag FROM workers WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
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

  // Returns the id of the first row whose firstName and lastName both equal the arguments exactly.
  // Comparison is case-sensitive.
  @Override
  public int getId(final String first, final String last) {
    // With no ORDER BY, if several workers share both names, which id is returned is not fixed. A
    // null argument binds NULL, which matches no row.
    final String _sql = "SELECT id FROM workers WHERE firstName = ? AND lastName = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (first == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, first);
        }
        _argIndex = 2;
        if (last == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, last);
        }
        final int _result;
        if (_stmt.step()) {
          // Reads column 0 as a long without an isNull check, then narrows it to int.
          _result = (int) (_stmt.getLong(0));
        } else {
          // No match gives 0. So a caller cannot tell "no such worker" from a stored id of 0.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts rows whose isSynced equals the argument. This is the blocking form of getPendingLive.
  @Override
  public int getPending(final int pending) {
    // COUNT(*) always returns exactly one row, even for an empty table, so the result is 0 when
    // nothing matches.
    final String _sql = "SELECT COUNT(*) FROM workers WHERE isSynced = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pending);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          // This branch is reached only if step returns no row, which COUNT(*) does not do.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every id that is neither NULL nor 0, in the order SQLite produces, because there is no
  // ORDER BY.
  @Override
  @NonNull
  public List<Integer> getWorkerId() {
    // The WHERE clause removes NULL and 0 ids, so every row read here has a non-null, nonzero id.
    final String _sql = "SELECT id FROM workers WHERE id IS NOT NULL AND id <> 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Integer> _result = new ArrayList<Integer>();
        // Each returned row adds one id. Repeated ids in the table appear repeatedly in the list.
        while (_stmt.step()) {
          final Integer _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = (int) (_stmt.getLong(0));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // LiveData form of getPending. It counts rows with isSynced equal to sync and updates after any
  // write to the workers table.
  @Override
  @NonNull
  public LiveData<Integer> getPendingLive(final int sync) {
    final String _sql = "SELECT COUNT(*) FROM workers WHERE isSynced = ?";
    // The table list makes the count refresh after every insert, update or delete in workers,
    // including changes to other columns.
    return __db.getInvalidationTracker().createLiveData(new String[]{"workers"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          // COUNT(*) always yields one row, so in practice the LiveData carries a number, not
          // null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts all rows, with no filter on deleted or sync state. Soft-deleted workers are included.
  @Override
  public int getWorkersCount() {
    final String _sql = "SELECT COUNT(*) FROM workers";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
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

  // Deletes every row in workers in one writable transaction. Active LiveData queries on the table
  // then run again and show the empty result.
  @Override
  public void delete() {
    final String _sql = "DELETE FROM workers";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // For a DELETE, step runs the statement and produces no result rows.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Deletes rows whose id column equals the argument. delete(Workers) and hardDelete match localId
  // instead.
  @Override
  public void delete(final int id) {
    // Every row sharing that id is removed. An id of NULL in the table never matches.
    final String _sql = "DELETE FROM workers WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Sets id and workerCardDateId on the row found by localId. Only these two columns change.
  @Override
  public void updateServerWorkerId(final int localId, final int serverWorkerId, final int workerCardDateId) {
    // Placeholders appear as id, workerCardDateId, localId, which is not the order of the method's
    // parameters.
    final String _sql = "UPDATE workers SET id = ?, workerCardDateId = ? WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // serverWorkerId goes first and localId last to follow the SQL. For example,
        // updateServerWorkerId(5, 120, 7) sets id = 120 and workerCardDateId = 7 on the row with
        // localId 5.
        _stmt.bindLong(_argIndex, serverWorkerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workerCardDateId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, localId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Sets isSynced on the row with the given localId. The pending counts and LiveData react to this
  // change.
  @Override
  public void updateSync(final int localId, final int syncStatus) {
    // Only isSynced changes. isSyncedPicture is set apart through updateSyncPicture.
    final String _sql = "UPDATE workers SET isSynced = ? WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // syncStatus is bound before localId because isSynced comes first in the SQL.
        _stmt.bindLong(_argIndex, syncStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, localId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Sets isSyncedPicture on rows whose id equals the argument. This matches id, not the localId
  // that updateSync uses.
  @Override
  public void updateSyncPicture(final int id, final int syncStatus) {
    // path stays as it is here; the three-argument overload also writes path.
    final String _sql = "UPDATE workers SET isSyncedPicture = ? WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, syncStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Sets isSyncedPicture and path together on rows with the given id, in one statement, so both
  // change in the same transaction.
  @Override
  public void updateSyncPicture(final int id, final int syncStatus, final String path) {
    final String _sql = "UPDATE workers SET isSyncedPicture = ?, path = ? WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, syncStatus);
        _argIndex = 2;
        // A null path writes NULL, clearing the stored path; it does not leave it unchanged.
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, path);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Replaces the image bytes of the row whose localId equals the argument. The parameter is named
  // id, but the query matches localId.
  @Override
  public void updateImage(final int id, final byte[] img) {
    final String _sql = "UPDATE workers SET image = ? WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null img writes NULL, removing the stored picture.
        if (img == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindBlob(_argIndex, img);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Clears the NFC tag of rows with the given id. After this, get(String) no longer finds the
  // worker by its old tag.
  @Override
  public void removeNFCTag(final int workerId) {
    // NULL is written in the SQL itself, so only the id is bound.
    final String _sql = "UPDATE workers SET nfcTag = NULL WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workerId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Marks the row with the given localId as deleted and records the operation value. The row stays
  // in the table.
  @Override
  public void softDelete(final int localId, final int operation) {
    // deleted is set to the literal 1, which reads back as true. The reads in this class do not
    // filter on deleted, so the row still appears in lists, searches and counts until hardDelete
    // removes it.
    final String _sql = "UPDATE workers SET deleted = 1, operation = ? WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // operation is bound first and localId second, the order of the placeholders in the SQL.
        _stmt.bindLong(_argIndex, operation);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, localId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Removes the row whose localId equals the argument, despite the parameter name id. It runs the
  // same SQL as delete(Workers), but takes the key directly.
  @Override
  public void hardDelete(final int id) {
    // If no row has that localId, the table stays the same and no error is raised.
    final String _sql = "DELETE FROM workers WHERE localId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list because every column maps to a type SQLite binds directly: integers,
  // text and a blob. deleted is converted inline rather than through a converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
