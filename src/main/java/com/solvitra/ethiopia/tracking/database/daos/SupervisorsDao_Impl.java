/*
 * Stores and reads supervisor rows in the `supervisors` table through Room, implementing
 * SupervisorsDao. The constructor builds three statement adapters once: an insert that writes all
 * 21 columns, a delete keyed on `localId`, and an update that rewrites all 21 columns for the row
 * with the same `localId`. Every public method runs its work through DBUtil.performBlocking on the
 * shared RoomDatabase and blocks the caller until it finishes. Writes run in a transaction; the
 * two reads do not. get() and getId() each read a single row chosen with `LIMIT 1` and no
 * ordering. delete() with no argument empties the table.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Supervisors;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SupervisorsDao_Impl implements SupervisorsDao {
  // Database shared by every method; each call takes its own connection from it through
  // DBUtil.performBlocking.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert() call; it turns one Supervisors
  // object into the 21-column INSERT below.
  private final EntityInsertAdapter<Supervisors> __insertAdapterOfSupervisors;

  // Deletes the single row whose `localId` equals the entity's localId; no other field is
  // consulted.
  private final EntityDeleteOrUpdateAdapter<Supervisors> __deleteAdapterOfSupervisors;

  // Rewrites every column of the row whose `localId` equals the entity's localId, using the same
  // bind order as the insert adapter plus one extra key parameter.
  private final EntityDeleteOrUpdateAdapter<Supervisors> __updateAdapterOfSupervisors;

  public SupervisorsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSupervisors = new EntityInsertAdapter<Supervisors>() {
      @Override
      protected @NonNull String createQuery() {
        // OR ABORT means a constraint conflict fails the statement and surfaces as an exception
        // instead of replacing the row. The 21 placeholders are bound by position, so the column
        // order here must match the bind indices 1 to 21 below.
        return "INSERT OR ABORT INTO `supervisors` (`localId`,`id`,`code`,`firstName`,`lastName`,`email`,`mobile`,`gender`,`dateOfBirth`,`jobTitle`,`address`,`userTypeId`,`workerTypeId`,`userCardDateId`,`employmentDate`,`issueDate`,`expiryDate`,`image`,`path`,`nfcTag`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Supervisors entity) {
        // Each field is a boxed or reference type: null is written as SQL NULL, otherwise the
        // value is bound with the matching type. Integers such as localId, gender and isSynced are
        // bound as long, text fields as text, and image as a blob.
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
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLastName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getEmail());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getMobile());
        }
        if (entity.getGender() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getGender());
        }
        if (entity.getDateOfBirth() == null) {
          statement.bindNull(9);
        } else {
          // Dates such as dateOfBirth, employmentDate, issueDate and expiryDate are stored as
          // plain text, exactly as the entity holds them, with no parsing or format check.
          statement.bindText(9, entity.getDateOfBirth());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getJobTitle());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getAddress());
        }
        if (entity.getUserTypeId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getUserTypeId());
        }
        if (entity.getWorkerTypeId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getWorkerTypeId());
        }
        if (entity.getUserCardDateId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getUserCardDateId());
        }
        if (entity.getEmploymentDate() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getEmploymentDate());
        }
        if (entity.getIssueDate() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getIssueDate());
        }
        if (entity.getExpiryDate() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getExpiryDate());
        }
        if (entity.getImage() == null) {
          statement.bindNull(18);
        } else {
          // The image byte array is written as a BLOB column in the same row, so the whole image
          // goes through this single statement.
          statement.bindBlob(18, entity.getImage());
        }
        if (entity.getPath() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getPath());
        }
        if (entity.getNfcTag() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getNfcTag());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getIsSynced());
        }
      }
    };
    this.__deleteAdapterOfSupervisors = new EntityDeleteOrUpdateAdapter<Supervisors>() {
      @Override
      protected @NonNull String createQuery() {
        // If the entity's localId is null, the bound value is NULL and `localId = NULL` is never
        // true in SQL, so nothing is deleted and no error is raised.
        return "DELETE FROM `supervisors` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Supervisors entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    this.__updateAdapterOfSupervisors = new EntityDeleteOrUpdateAdapter<Supervisors>() {
      @Override
      protected @NonNull String createQuery() {
        // localId is both set and used as the key. It is set from parameter 1 and matched by
        // parameter 22, and both take the same value, so the key never changes through this
        // statement.
        return "UPDATE OR ABORT `supervisors` SET `localId` = ?,`id` = ?,`code` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`mobile` = ?,`gender` = ?,`dateOfBirth` = ?,`jobTitle` = ?,`address` = ?,`userTypeId` = ?,`workerTypeId` = ?,`userCardDateId` = ?,`employmentDate` = ?,`issueDate` = ?,`expiryDate` = ?,`image` = ?,`path` = ?,`nfcTag` = ?,`isSynced` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Supervisors entity) {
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
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLastName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getEmail());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getMobile());
        }
        if (entity.getGender() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getGender());
        }
        if (entity.getDateOfBirth() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getDateOfBirth());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getJobTitle());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getAddress());
        }
        if (entity.getUserTypeId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getUserTypeId());
        }
        if (entity.getWorkerTypeId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getWorkerTypeId());
        }
        if (entity.getUserCardDateId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getUserCardDateId());
        }
        if (entity.getEmploymentDate() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getEmploymentDate());
        }
        if (entity.getIssueDate() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getIssueDate());
        }
        if (entity.getExpiryDate() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getExpiryDate());
        }
        if (entity.getImage() == null) {
          statement.bindNull(18);
        } else {
          statement.bindBlob(18, entity.getImage());
        }
        if (entity.getPath() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getPath());
        }
        if (entity.getNfcTag() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getNfcTag());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getIsSynced());
        }
        // Parameter 22 feeds the WHERE clause and must be the entity's localId again. Without it
        // the update would have no key and could not find its row. As with delete, a null localId
        // matches no row.
        if (entity.getLocalId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getLocalId());
        }
      }
    };
  }

  @Override
  public void insert(final Supervisors supervisor) {
    // The flags ask for a writable connection (not read-only) inside a transaction, so a failing
    // insert leaves no partial write.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSupervisors.insert(_connection, supervisor);
      return null;
    });
  }

  @Override
  public void delete(final Supervisors supervisor) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns the number of affected rows, which is dropped here, so deleting an entity
      // with no matching row finishes silently.
      __deleteAdapterOfSupervisors.handle(_connection, supervisor);
      return null;
    });
  }

  @Override
  public void update(final Supervisors supervisor) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // When no row has the entity's localId, the UPDATE changes nothing and the call still
      // returns normally, so an update never creates a row.
      __updateAdapterOfSupervisors.handle(_connection, supervisor);
      return null;
    });
  }

  @Override
  public Supervisors get() {
    // With no ORDER BY, SQLite may return any row when the table holds more than one, so callers
    // get a single supervisor only when the table holds just one.
    final String _sql = "SELECT * FROM supervisors LIMIT 1";
    // Read-only connection without a transaction; the lambda's return value becomes the method's
    // result.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once before reading. getColumnIndexOrThrow throws
        // if the table lacks any of these 21 columns, so a schema change without a matching change
        // here fails at the first read.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userTypeId");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfUserCardDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userCardDateId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfNfcTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nfcTag");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final Supervisors _result;
        // step() returns false when the table is empty. That leads to the null result below, so
        // callers must handle a null supervisor.
        if (_stmt.step()) {
          _result = new Supervisors();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // SQLite integers come back as long and are narrowed to int. A stored value outside
            // int range keeps only its low 32 bits; for example, 4294967297 becomes 1.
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
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _result.setGender(_tmpGender);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _result.setDateOfBirth(_tmpDateOfBirth);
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
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _result.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _result.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpUserCardDateId;
          if (_stmt.isNull(_columnIndexOfUserCardDateId)) {
            _tmpUserCardDateId = null;
          } else {
            _tmpUserCardDateId = (int) (_stmt.getLong(_columnIndexOfUserCardDateId));
          }
          _result.setUserCardDateId(_tmpUserCardDateId);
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
          final byte[] _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            // The blob is read back as a byte array and assigned to the entity with setImage.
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
        } else {
          // An empty table gives null here rather than an exception.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed in finally so it is released even when a column lookup or read
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public int getId() {
    // Reads only the id column of one arbitrary row, again with LIMIT 1 and no ordering.
    final String _sql = "SELECT id FROM supervisors LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          // Index 0 is the only column in this SELECT, so no name lookup is needed.
          _result = (int) (_stmt.getLong(0));
        } else {
          // An empty table yields 0. Callers cannot tell it apart from a row whose id is 0.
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
    // Removes every supervisor row, unlike delete(Supervisors), which targets one localId.
    final String _sql = "DELETE FROM supervisors";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step executes the DELETE. There are no result rows to read, so the return value
        // of step() is ignored.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // This DAO uses no type converters: every column maps directly to a long, text or blob binding.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
