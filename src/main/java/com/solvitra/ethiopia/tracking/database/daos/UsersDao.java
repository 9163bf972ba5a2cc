/*
 * Declares the Room queries for the users table, and Room generates the implementation; each
 * method runs one SQL statement on the calling thread. Inserts skip rows that clash with an
 * existing key, while updates overwrite the clashing row. Several reads filter on state, deleted
 * or teamRole.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.Users;

import java.util.List;

@Dao
public interface UsersDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<Users> users);

    /**
     * With IGNORE, a clashing row is left untouched and Room returns -1 instead of a new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Users user);

    @Delete
    void delete(Users user);

    @Query("DELETE FROM users WHERE teamRole = :userType")
    void delete(int userType);

    /**
     * REPLACE on update means a unique-key clash deletes the other row before this one is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(Users user);

    /**
     * Returns only rows with state 1 and deleted 0; get(limit, offset) and search apply neither
     * filter.
     */
    @Query("SELECT * FROM users WHERE state = 1 AND deleted = 0")
    List<Users> get();

    /**
     * Both sides are upper-cased and the term is wrapped in %, so this is a case-insensitive
     * substring test on six columns. For example, query "12" matches mobileNumber "0912345". A
     * null query makes every pattern NULL, so nothing matches.
     */
    @Query("SELECT * FROM users WHERE upper(localId) LIKE upper('%'|| :query ||'%')" +
            " OR upper(cnic) LIKE upper('%'|| :query ||'%')" +
            " OR upper(mobileNumber) LIKE upper('%'|| :query ||'%')" +
            " OR upper(firstName) LIKE upper('%'|| :query ||'%')" +
            " OR upper(lastName) LIKE upper('%'|| :query ||'%') "+
            " OR upper(email) LIKE upper('%'|| :query ||'%')")
    List<Users> search(String query);

    /**
     * The result is null when no user has that id. It is also null when either name is NULL,
     * because concatenating with NULL yields NULL.
     */
    @Query("SELECT  firstName || ' ' || lastName FROM users WHERE userId=:userId LIMIT 1")
    String getUserName(int userId);

    @Query("SELECT * FROM users WHERE userId=:userId LIMIT 1")
    Users get(int userId);

    /**
     * fullName is built in SQL from firstName, a space and lastName; only the listed columns are
     * read into the returned objects.
     */
    @Query("SELECT localId,userId,teamId,email, (firstName || ' ' || lastName) AS fullName," +
            " CNIC,mobileNumber,firstName,lastName,teamRole,isSynced FROM users WHERE teamRole=2")
    List<Users> getCabos();

    /**
     * Lists the users whose teamRole is the given user type.
     */
    @Query("SELECT DISTINCT localId,userId,teamId,email, (firstName || ' ' || lastName) AS fullName," +
            " CNIC,mobileNumber,firstName,lastName,teamRole,isSynced FROM users u\n" +
            " where u.teamRole = :unit")
    List<Users> getUnitFarmManagers(int unit);

    @Query("Select count(*) from users")
    int getUsersCount();

    /**
     * Pages through all rows. For example, limit 50 and offset 100 gives rows 101 to 150 in
     * SQLite's scan order, since the query has no ORDER BY.
     */
    @Query("select distinct * from users limit :limit offset :offset")
    List<Users> get(int limit, int offset);

    @Query("DELETE FROM users")
    void delete();
}
