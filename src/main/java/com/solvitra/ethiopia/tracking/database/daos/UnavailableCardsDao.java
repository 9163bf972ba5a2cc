/*
 * Keeps a table of unavailable cards keyed by serial number. Callers insert cards and can test a
 * serial number by counting matching rows.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solvitra.ethiopia.tracking.database.models.UnavailableCards;

import java.util.List;

@Dao
public interface UnavailableCardsDao {

    /**
     * IGNORE skips a conflicting row without error, so inserting an existing card keeps the stored
     * row. The list insert below behaves the same for each element.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(UnavailableCards unavailableCards);

    @Update
    void update(UnavailableCards unavailableCards);

    @Delete
    void delete(UnavailableCards unavailableCards);

    /**
     * Returns how many rows have this serialNo, so any value above 0 means the card is listed.
     */
    @Query("SELECT COUNT(clientId) FROM unavailable_cards WHERE serialNo = :serialNo")
    int get(String serialNo);

    @Query("DELETE FROM unavailable_cards")
    void delete();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<UnavailableCards> unavailableCards);
}
