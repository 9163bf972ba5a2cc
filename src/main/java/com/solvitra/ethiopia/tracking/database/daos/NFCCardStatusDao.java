/*
 * Declares Room access to nfc_card_status: a batch insert that replaces rows on conflict, a read
 * of every row, and a delete of all rows.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solvitra.ethiopia.tracking.database.models.NFCCardStatus;

import java.util.List;

@Dao
public interface NFCCardStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<NFCCardStatus> nfcCardStatuses);
    @Query("SELECT * FROM nfc_card_status")
    List<NFCCardStatus> get();
    @Query("DELETE FROM nfc_card_status")
    void delete();
}
