/*
 * Maps Users objects to and from rows of the users table through Room's SQLite connection API.
 * Three statement adapters, built once in the constructor, bind an entity's getters to numbered
 * placeholders for insert, delete and update. The other methods prepare their own SQL, bind
 * arguments, step through results and copy each column back through the Users setters. Database
 * work runs through DBUtil.performBlocking on the shared RoomDatabase: writes run as read-write
 * transactions and reads as read-only work. Full-row reads find columns by name, while the two
 * roster queries read them by fixed position.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solvitra.ethiopia.tracking.database.models.Users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed UsersDao. The model's code, mobile and userTypeId are stored in the cnic,
 * mobileNumber and teamRole columns that the queries name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UsersDao_Impl implements UsersDao {
  // Shared database handle. Each operation passes it to DBUtil.performBlocking, which supplies a
  // connection to the lambda and blocks the calling thread until the lambda returns.
  private final RoomDatabase __db;

  // Used by both insert overloads. Because the statement says INSERT OR IGNORE, a row that breaks
  // a UNIQUE, NOT NULL or PRIMARY KEY constraint is skipped without an error instead of stopping
  // the call.
  private final EntityInsertAdapter<Users> __insertAdapterOfUsers;

  // Identifies the row by localId alone, so only the key of the Users passed in matters and every
  // other field is ignored.
  private final EntityDeleteOrUpdateAdapter<Users> __deleteAdapterOfUsers;

  // Rewrites all 23 columns of the row matched by the entity's localId; used only by
  // update(Users).
  private final EntityDeleteOrUpdateAdapter<Users> __updateAdapterOfUsers;

  // Only stores the handle and builds the three adapters, so the SQL text and bind logic are
  // created once and reused on every call; nothing touches the database here.
  public UsersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Adapter for new rows: createQuery supplies the statement and bind fills its 23 placeholders
    // from one entity.
    this.__insertAdapterOfUsers = new EntityInsertAdapter<Users>() {
      @Override
      protected @NonNull String createQuery() {
        // The column list fixes placeholder positions 1 to 23, and bind below must follow the same
        // order. SQLite columns accept any type, so a swapped pair, such as email bound at
        // position 7, would land in the wrong column without any error.
        return "INSERT OR IGNORE INTO `users` (`localId`,`userId`,`username`,`password`,`firstName`,`lastName`,`cnic`,`email`,`mobileNumber`,`gender`,`dateOfBirth`,`address`,`jobTitle`,`teamRole`,`workerTypeId`,`parentUserId`,`teamId`,`employmentDate`,`issueDate`,`expiryDate`,`isSynced`,`state`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called for each entity. Positions are 1-based as in SQLite's bind API, so position 1 is
      // the first placeholder of the statement above.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Users entity) {
        // Each nullable wrapper is tested first because bindLong takes a primitive long. Unboxing
        // a null Integer would throw NullPointerException, so null is written as SQL NULL instead.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          // The Integer unboxes and widens to long, so every int value, negatives included, is
          // stored unchanged.
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getUserId());
        }
        // Text fields follow the same rule: null becomes SQL NULL, and any other string is bound
        // exactly as held, with no trimming or case change.
        if (entity.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPassword());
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
        // Position 7 must pair with the seventh name in the column list. Getter and column names
        // differ here and at positions 9 and 14, so a rename must be matched by position, not by
        // spelling.
        if (entity.getCode() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCode());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getEmail());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getMobile());
        }
        // Gender is stored as an integer code; whatever int the entity holds is written, with no
        // range check.
        if (entity.getGender() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGender());
        }
        // Dates are bound as plain text, so their format, and any sorting or comparison on them,
        // depends entirely on the strings callers store.
        if (entity.getDateOfBirth() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDateOfBirth());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getAddress());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getJobTitle());
        }
        // Position 14 is the teamRole column, the same column that delete(int) and the role
        // queries filter on, so the value written here decides which of those calls include this
        // user.
        if (entity.getUserTypeId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getUserTypeId());
        }
        if (entity.getWorkerTypeId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getWorkerTypeId());
        }
        if (entity.getParentUserId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getParentUserId());
        }
        // teamId is the column that getCabos and getUnitFarmManagers read at index 2.
        if (entity.getTeamId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getTeamId());
        }
        if (entity.getEmploymentDate() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getEmploymentDate());
        }
        if (entity.getIssueDate() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getIssueDate());
        }
        if (entity.getExpiryDate() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getExpiryDate());
        }
        // isSynced is written as whatever int the entity holds, unlike deleted, which is folded to
        // 0 or 1 below.
        if (entity.getIsSynced() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getIsSynced());
        }
        if (entity.getState() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getState());
        }
        // SQLite has no boolean type, so Boolean deleted becomes 1 for true and 0 for false, and
        // stays null for null. The readers reverse this with a non-zero test, and get() relies on
        // it by selecting deleted = 0.
        final Integer _tmp23 = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp23 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp23);
        }
      }
    };
    // Adapter for removing one row; its bind fills the single placeholder with the entity's key.
    this.__deleteAdapterOfUsers = new EntityDeleteOrUpdateAdapter<Users>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `users` WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Users entity) {
        // A null localId binds NULL, and WHERE localId = NULL is never true in SQL, so such an
        // entity deletes nothing and raises no error.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
      }
    };
    // Adapter for update(Users). Its statement has 24 placeholders: the 23 column values plus the
    // key for the WHERE clause.
    this.__updateAdapterOfUsers = new EntityDeleteOrUpdateAdapter<Users>() {
      @Override
      protected @NonNull String createQuery() {
        // With OR REPLACE, if the new values collide with another row on a unique value, SQLite
        // deletes that other row and then applies this update instead of failing. The WHERE clause
        // still picks the target by its localId.
        return "UPDATE OR REPLACE `users` SET `localId` = ?,`userId` = ?,`username` = ?,`password` = ?,`firstName` = ?,`lastName` = ?,`cnic` = ?,`email` = ?,`mobileNumber` = ?,`gender` = ?,`dateOfBirth` = ?,`address` = ?,`jobTitle` = ?,`teamRole` = ?,`workerTypeId` = ?,`parentUserId` = ?,`teamId` = ?,`employmentDate` = ?,`issueDate` = ?,`expiryDate` = ?,`isSynced` = ?,`state` = ?,`deleted` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Users entity) {
        // Positions 1 to 23 repeat the insert binder's order exactly. A column added to one
        // statement must be added, at the same position, to both binders.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getLocalId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getUserId());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPassword());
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
        if (entity.getCode() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCode());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getEmail());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getMobile());
        }
        if (entity.getGender() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGender());
        }
        if (entity.getDateOfBirth() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDateOfBirth());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getAddress());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getJobTitle());
        }
        if (entity.getUserTypeId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getUserTypeId());
        }
        if (entity.getWorkerTypeId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getWorkerTypeId());
        }
        if (entity.getParentUserId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getParentUserId());
        }
        if (entity.getTeamId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getTeamId());
        }
        if (entity.getEmploymentDate() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getEmploymentDate());
        }
        if (entity.getIssueDate() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getIssueDate());
        }
        if (entity.getExpiryDate() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getExpiryDate());
        }
        if (entity.getIsSynced() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getIsSynced());
        }
        if (entity.getState() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getState());
        }
        // Same 1/0/null folding as the insert binder, so an updated row reads back with the same
        // deleted value.
        final Integer _tmp23 = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp23 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp23);
        }
        // Position 24 feeds the WHERE clause with the localId also written at position 1, so the
        // key is rewritten to itself. A null localId matches no row and the update changes
        // nothing.
        if (entity.getLocalId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getLocalId());
        }
      }
    };
  }

  // Inserts the whole list inside one read-write transaction, so it is committed together. A row
  // skipped by OR IGNORE does not stop the rest, but an exception rolls back every row already
  // inserted in this call. An empty list inserts nothing.
  @Override
  public void insert(final List<Users> users) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUsers.insert(_connection, users);
      return null;
    });
  }

  // Same transaction setup as the list overload; returns the row id the adapter reports for the
  // newly inserted row.
  @Override
  public long insert(final Users user) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfUsers.insertAndReturnId(_connection, user);
    });
  }

  // Runs the key-only delete in a write transaction; a localId that matches no row leaves the
  // table unchanged.
  @Override
  public void delete(final Users user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUsers.handle(_connection, user);
      return null;
    });
  }

  // Removes every row whose teamRole equals userType, in one statement inside a write transaction.
  // Rows whose teamRole is NULL are never matched, and no match leaves the table unchanged.
  @Override
  public void delete(final int userType) {
    // The SQL is prepared inside the lambda, on the connection performBlocking hands over, so each
    // call compiles its own statement.
    final String _sql = "DELETE FROM users WHERE teamRole = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // prepare compiles the SQL on the connection this lambda received; the finally block closes
      // it even when binding or stepping throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userType);
        // One step runs the DELETE to completion. Its boolean result is ignored because a DELETE
        // yields no rows.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Runs the full-row update in a write transaction, matched by localId as the update adapter
  // binds it.
  @Override
  public void update(final Users user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfUsers.handle(_connection, user);
      return null;
    });
  }

  // Returns only rows whose state is exactly 1 and whose deleted is exactly 0, the encoding of
  // false. A NULL in either column fails the comparison, so such rows are left out. Runs read-only
  // without an explicit transaction, and an empty match gives an empty list, never null.
  @Override
  public List<Users> get() {
    final String _sql = "SELECT * FROM users WHERE state = 1 AND deleted = 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indices are looked up by name once, before the loop. getColumnIndexOrThrow throws when a
        // name is absent from the result, so a renamed column fails here instead of filling the
        // wrong field.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cnic");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobileNumber");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamRole");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfParentUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentUserId");
        final int _columnIndexOfTeamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        // Rows are added in the order SQLite returns them. The query has no ORDER BY, so that
        // order is not fixed by the SQL.
        final List<Users> _result = new ArrayList<Users>();
        // step returns false when rows run out, ending the loop. Each true step builds one new
        // Users, so no object is shared between rows.
        while (_stmt.step()) {
          final Users _item;
          _item = new Users();
          final Integer _tmpLocalId;
          // isNull is tested first because getLong gives 0 for a NULL value, which would turn a
          // missing id into 0.
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            // The stored 64-bit integer is narrowed to int by keeping its low 32 bits, so
            // 2147483648 would come back as -2147483648.
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          }
          _item.setUserId(_tmpUserId);
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            // getText is called only after the null check, so SQL NULL becomes Java null rather
            // than a string.
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          _item.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_columnIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_columnIndexOfPassword);
          }
          _item.setPassword(_tmpPassword);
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
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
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
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _item.setGender(_tmpGender);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _item.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _item.setAddress(_tmpAddress);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _item.setJobTitle(_tmpJobTitle);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            // teamRole is read back into userTypeId, the same pairing as position 14 in the
            // writers.
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _item.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpParentUserId;
          if (_stmt.isNull(_columnIndexOfParentUserId)) {
            _tmpParentUserId = null;
          } else {
            _tmpParentUserId = (int) (_stmt.getLong(_columnIndexOfParentUserId));
          }
          _item.setParentUserId(_tmpParentUserId);
          final Integer _tmpTeamId;
          if (_stmt.isNull(_columnIndexOfTeamId)) {
            _tmpTeamId = null;
          } else {
            _tmpTeamId = (int) (_stmt.getLong(_columnIndexOfTeamId));
          }
          _item.setTeamId(_tmpTeamId);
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
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          }
          _item.setState(_tmpState);
          final Boolean _tmpDeleted;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfDeleted));
          }
          // Any non-zero integer reads as true, so a stored 2 also gives true. NULL stays null,
          // matching the 1/0/null encoding the writers use.
          _tmpDeleted = _tmp == null ? null : _tmp != 0;
          _item.setDeleted(_tmpDeleted);
          _result.add(_item);
        }
        // The list is complete before the statement closes, so callers receive plain objects and
        // no open cursor.
        return _result;
      } finally {
        // Closing in finally releases the prepared statement on every path, including when a
        // column lookup throws.
        _stmt.close();
      }
    });
  }

  // Matches query as a substring against six columns joined by OR, and returns a row if any one of
  // them matches. Unlike get(), it has no state or deleted filter, so rows with deleted set can
  // appear. Example: query 12 matches localId 112, because upper() turns the number into the text
  // 112 before LIKE compares.
  @Override
  public List<Users> search(final String query) {
    // The '%' || ? || '%' pattern wraps the argument in wildcards; % and _ inside the query are
    // not escaped, so they still act as wildcards. upper() on both sides makes the match
    // case-insensitive for ASCII letters, the only ones SQLite's built-in upper() changes.
    final String _sql = "SELECT * FROM users WHERE upper(localId) LIKE upper('%'|| ? ||'%') OR upper(cnic) LIKE upper('%'|| ? ||'%') OR upper(mobileNumber) LIKE upper('%'|| ? ||'%') OR upper(firstName) LIKE upper('%'|| ? ||'%') OR upper(lastName) LIKE upper('%'|| ? ||'%')  OR upper(email) LIKE upper('%'|| ? ||'%')";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null query binds NULL. Joining NULL with || gives NULL, and LIKE NULL is never true,
        // so no row matches and the result is an empty list.
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        // The same string goes to all six placeholders, one per searched column. A column added to
        // the WHERE clause needs one more binding here with the next index.
        _argIndex = 2;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 3;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 4;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 5;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 6;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        // Same by-name lookup as get(); the name list here must be kept in step with the one there
        // when the table changes.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cnic");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobileNumber");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamRole");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfParentUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentUserId");
        final int _columnIndexOfTeamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final List<Users> _result = new ArrayList<Users>();
        // Each matched row is mapped field by field exactly as in get(), including the int
        // narrowing and the non-zero test for deleted.
        while (_stmt.step()) {
          final Users _item;
          _item = new Users();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          }
          _item.setUserId(_tmpUserId);
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          _item.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_columnIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_columnIndexOfPassword);
          }
          _item.setPassword(_tmpPassword);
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
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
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
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _item.setGender(_tmpGender);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _item.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _item.setAddress(_tmpAddress);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _item.setJobTitle(_tmpJobTitle);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _item.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpParentUserId;
          if (_stmt.isNull(_columnIndexOfParentUserId)) {
            _tmpParentUserId = null;
          } else {
            _tmpParentUserId = (int) (_stmt.getLong(_columnIndexOfParentUserId));
          }
          _item.setParentUserId(_tmpParentUserId);
          final Integer _tmpTeamId;
          if (_stmt.isNull(_columnIndexOfTeamId)) {
            _tmpTeamId = null;
          } else {
            _tmpTeamId = (int) (_stmt.getLong(_columnIndexOfTeamId));
          }
          _item.setTeamId(_tmpTeamId);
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
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          }
          _item.setState(_tmpState);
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
        // An empty match returns an empty list rather than null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns firstName and lastName joined by one space; for example, X and Y give "X Y". SQL ||
  // gives NULL if either name is NULL, so the result is null then, and also when no row has this
  // userId. No state or deleted filter applies.
  @Override
  public String getUserName(final int userId) {
    final String _sql = "SELECT  firstName || ' ' || lastName FROM users WHERE userId=? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // userId is bound as a long; the int argument widens without change.
        _stmt.bindLong(_argIndex, userId);
        final String _result;
        // Only the first row is read. With LIMIT 1 and no ORDER BY, several rows sharing this
        // userId give whichever one SQLite finds first.
        if (_stmt.step()) {
          // Column 0 is the single computed expression, read by position because it has no alias.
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

  // Looks up by the userId column rather than the localId key, and returns null when nothing
  // matches. Rows with deleted set or any state value are returned too.
  @Override
  public Users get(final int userId) {
    final String _sql = "SELECT * FROM users WHERE userId=? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        // The full set of column indices is resolved before step, as in get(), so a missing column
        // throws even when no row matches.
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cnic");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobileNumber");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamRole");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfParentUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentUserId");
        final int _columnIndexOfTeamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        final Users _result;
        // An if rather than a loop builds at most one Users; the else branch yields null, which
        // callers must check before use.
        if (_stmt.step()) {
          _result = new Users();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _result.setLocalId(_tmpLocalId);
          final Integer _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          }
          _result.setUserId(_tmpUserId);
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          _result.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_columnIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_columnIndexOfPassword);
          }
          _result.setPassword(_tmpPassword);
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
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _result.setCode(_tmpCode);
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
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _result.setAddress(_tmpAddress);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _result.setJobTitle(_tmpJobTitle);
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
          final Integer _tmpParentUserId;
          if (_stmt.isNull(_columnIndexOfParentUserId)) {
            _tmpParentUserId = null;
          } else {
            _tmpParentUserId = (int) (_stmt.getLong(_columnIndexOfParentUserId));
          }
          _result.setParentUserId(_tmpParentUserId);
          final Integer _tmpTeamId;
          if (_stmt.isNull(_columnIndexOfTeamId)) {
            _tmpTeamId = null;
          } else {
            _tmpTeamId = (int) (_stmt.getLong(_columnIndexOfTeamId));
          }
          _result.setTeamId(_tmpTeamId);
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
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _result.setIsSynced(_tmpIsSynced);
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          }
          _result.setState(_tmpState);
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
          // No row for this userId leaves the result null rather than an empty Users.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns rows whose teamRole equals 2, using only eleven selected columns. Fields outside that
  // list, such as username, password, gender, the dates, state and deleted, are never set here, so
  // they keep whatever a new Users holds. No state or deleted filter applies.
  @Override
  public List<Users> getCabos() {
    // Columns are read by position; fullName (index 4) has no field.
    final String _sql = "SELECT localId,userId,teamId,email, (firstName || ' ' || lastName) AS fullName, CNIC,mobileNumber,firstName,lastName,teamRole,isSynced FROM users WHERE teamRole=2";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Rows are collected in SQLite's return order; no match gives an empty list.
        final List<Users> _result = new ArrayList<Users>();
        while (_stmt.step()) {
          final Users _item;
          _item = new Users();
          final Integer _tmpLocalId;
          // Reads use fixed positions in the SELECT list, so adding, removing or reordering a
          // selected column shifts every later index read below.
          if (_stmt.isNull(0)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(0));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpUserId;
          if (_stmt.isNull(1)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = (int) (_stmt.getLong(1));
          }
          _item.setUserId(_tmpUserId);
          final Integer _tmpTeamId;
          if (_stmt.isNull(2)) {
            _tmpTeamId = null;
          } else {
            _tmpTeamId = (int) (_stmt.getLong(2));
          }
          _item.setTeamId(_tmpTeamId);
          final String _tmpEmail;
          if (_stmt.isNull(3)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(3);
          }
          _item.setEmail(_tmpEmail);
          final String _tmpCode;
          // Index 5 is the column spelled CNIC in the SELECT. SQLite matches column names
          // case-insensitively, so it is the same cnic column the writers fill.
          if (_stmt.isNull(5)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(5);
          }
          _item.setCode(_tmpCode);
          final String _tmpMobile;
          if (_stmt.isNull(6)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(6);
          }
          _item.setMobile(_tmpMobile);
          final String _tmpFirstName;
          if (_stmt.isNull(7)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(7);
          }
          _item.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(8)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(8);
          }
          _item.setLastName(_tmpLastName);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(9)) {
            _tmpUserTypeId = null;
          } else {
            // Index 9 is teamRole, so every row built here carries userTypeId 2, the value the
            // WHERE clause required.
            _tmpUserTypeId = (int) (_stmt.getLong(9));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(10)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(10));
          }
          // isSynced is the last selected column read; the object is then added with no further
          // fields set.
          _item.setIsSynced(_tmpIsSynced);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The unit argument is compared with teamRole, so this returns users holding that role value.
  // For example, unit 2 selects the same rows as getCabos, except that DISTINCT collapses rows
  // identical across all eleven selected columns into one.
  @Override
  public List<Users> getUnitFarmManagers(final int unit) {
    // The embedded newline is plain whitespace to SQLite, and the alias u only qualifies teamRole
    // in the WHERE clause.
    final String _sql = "SELECT DISTINCT localId,userId,teamId,email, (firstName || ' ' || lastName) AS fullName, CNIC,mobileNumber,firstName,lastName,teamRole,isSynced FROM users u\n where u.teamRole = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The single placeholder takes unit, widened to long.
        _stmt.bindLong(_argIndex, unit);
        final List<Users> _result = new ArrayList<Users>();
        // Column positions and their handling match getCabos, since both queries select the same
        // eleven columns in the same order.
        while (_stmt.step()) {
          final Users _item;
          _item = new Users();
          final Integer _tmpLocalId;
          if (_stmt.isNull(0)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(0));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpUserId;
          if (_stmt.isNull(1)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = (int) (_stmt.getLong(1));
          }
          _item.setUserId(_tmpUserId);
          final Integer _tmpTeamId;
          if (_stmt.isNull(2)) {
            _tmpTeamId = null;
          } else {
            _tmpTeamId = (int) (_stmt.getLong(2));
          }
          _item.setTeamId(_tmpTeamId);
          final String _tmpEmail;
          if (_stmt.isNull(3)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(3);
          }
          _item.setEmail(_tmpEmail);
          final String _tmpCode;
          if (_stmt.isNull(5)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(5);
          }
          _item.setCode(_tmpCode);
          final String _tmpMobile;
          if (_stmt.isNull(6)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(6);
          }
          _item.setMobile(_tmpMobile);
          final String _tmpFirstName;
          if (_stmt.isNull(7)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(7);
          }
          _item.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          if (_stmt.isNull(8)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(8);
          }
          _item.setLastName(_tmpLastName);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(9)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(9));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpIsSynced;
          if (_stmt.isNull(10)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(10));
          }
          _item.setIsSynced(_tmpIsSynced);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts every row in the table, including those with deleted set or state other than 1, so it
  // can exceed the size of the list get() returns.
  @Override
  public int getUsersCount() {
    final String _sql = "Select count(*) from users";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) always yields exactly one row, so the 0 fallback is reached only if step
        // reports no row at all.
        if (_stmt.step()) {
          // The 64-bit count is narrowed to int.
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

  // Pages through the table: offset rows are skipped and at most limit rows are returned, so limit
  // 20 and offset 40 give the 41st to 60th rows. With no ORDER BY, pages follow SQLite's scan
  // order and can overlap or miss rows if the table changes between calls. In SQLite a negative
  // limit means no upper bound.
  @Override
  public List<Users> get(final int limit, final int offset) {
    // DISTINCT is applied before LIMIT and OFFSET, so the page counts only distinct rows; only
    // rows equal in every column are merged.
    final String _sql = "select distinct * from users limit ? offset ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholders are numbered in textual order: 1 is the limit, 2 the offset.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cnic");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobileNumber");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfDateOfBirth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateOfBirth");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfJobTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobTitle");
        final int _columnIndexOfUserTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamRole");
        final int _columnIndexOfWorkerTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workerTypeId");
        final int _columnIndexOfParentUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentUserId");
        final int _columnIndexOfTeamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "teamId");
        final int _columnIndexOfEmploymentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "employmentDate");
        final int _columnIndexOfIssueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueDate");
        final int _columnIndexOfExpiryDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiryDate");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
        // Mapping from here on matches get() field for field; all 23 fields are set, unlike in the
        // roster queries.
        final List<Users> _result = new ArrayList<Users>();
        while (_stmt.step()) {
          final Users _item;
          _item = new Users();
          final Integer _tmpLocalId;
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null;
          } else {
            _tmpLocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          }
          _item.setLocalId(_tmpLocalId);
          final Integer _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          }
          _item.setUserId(_tmpUserId);
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          _item.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_columnIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_columnIndexOfPassword);
          }
          _item.setPassword(_tmpPassword);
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
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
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
          final Integer _tmpGender;
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          }
          _item.setGender(_tmpGender);
          final String _tmpDateOfBirth;
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            _tmpDateOfBirth = null;
          } else {
            _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth);
          }
          _item.setDateOfBirth(_tmpDateOfBirth);
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          _item.setAddress(_tmpAddress);
          final String _tmpJobTitle;
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null;
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle);
          }
          _item.setJobTitle(_tmpJobTitle);
          final Integer _tmpUserTypeId;
          if (_stmt.isNull(_columnIndexOfUserTypeId)) {
            _tmpUserTypeId = null;
          } else {
            _tmpUserTypeId = (int) (_stmt.getLong(_columnIndexOfUserTypeId));
          }
          _item.setUserTypeId(_tmpUserTypeId);
          final Integer _tmpWorkerTypeId;
          if (_stmt.isNull(_columnIndexOfWorkerTypeId)) {
            _tmpWorkerTypeId = null;
          } else {
            _tmpWorkerTypeId = (int) (_stmt.getLong(_columnIndexOfWorkerTypeId));
          }
          _item.setWorkerTypeId(_tmpWorkerTypeId);
          final Integer _tmpParentUserId;
          if (_stmt.isNull(_columnIndexOfParentUserId)) {
            _tmpParentUserId = null;
          } else {
            _tmpParentUserId = (int) (_stmt.getLong(_columnIndexOfParentUserId));
          }
          _item.setParentUserId(_tmpParentUserId);
          final Integer _tmpTeamId;
          if (_stmt.isNull(_columnIndexOfTeamId)) {
            _tmpTeamId = null;
          } else {
            _tmpTeamId = (int) (_stmt.getLong(_columnIndexOfTeamId));
          }
          _item.setTeamId(_tmpTeamId);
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
          final Integer _tmpIsSynced;
          if (_stmt.isNull(_columnIndexOfIsSynced)) {
            _tmpIsSynced = null;
          } else {
            _tmpIsSynced = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          }
          _item.setIsSynced(_tmpIsSynced);
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          }
          _item.setState(_tmpState);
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

  // Removes every row regardless of state or deleted, in one write transaction; an empty table is
  // left as it is.
  @Override
  public void delete() {
    final String _sql = "DELETE FROM users";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the whole DELETE.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list because no column here uses a type converter: deleted is converted
  // inline to 1/0, and every other field binds directly as Integer or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
