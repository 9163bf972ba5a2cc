/*
 * Room DAO for the accounts table, which the queries treat as holding a single row: every SELECT
 * uses LIMIT 1, and the query-based updates have no WHERE clause, so they touch all rows.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.Accounts;

@Dao
public interface AccountsDao {

    /**
     * ABORT makes inserting a row whose key already exists throw, leaving the table unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Accounts accounts);

    @Delete
    void delete(Accounts accounts);

    @Update
    void update(Accounts accounts);

    @Query("SELECT * FROM accounts LIMIT 1")
    Accounts get();

    @Query("SELECT token FROM accounts LIMIT 1")
    String getToken();

    @Query("SELECT backendVersion FROM accounts LIMIT 1")
    String getServerBackendVersion();

    @Query("SELECT appVersion FROM accounts LIMIT 1")
    String getServerAppVersion();

    @Query("SELECT loggedInAt FROM accounts LIMIT 1")
    String getLoggedInDate();

    @Query("DELETE FROM accounts")
    void delete();

    @Query("UPDATE accounts SET isSave = :status")
    void updateSaveCredential(boolean status);

    @Query("UPDATE accounts SET backendVersion = :version")
    void updateServerBackendVersion(String version);

    @Query("UPDATE accounts SET appVersion = :version")
    void updateServerAppVersion(String version);

    /**
     * Sets token to NULL on every row while keeping the rest of the account.
     */
    @Query("UPDATE accounts SET token = null")
    void clearToken();
}
