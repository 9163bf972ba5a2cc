/*
 * Declares Room access to messages: an observable list of every row, and one write that marks all
 * rows shown.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.solvitra.ethiopia.tracking.database.models.Messages;

import java.util.List;

@Dao
public interface MessagesDao {
    @Query("SELECT * FROM messages")
    LiveData<List<Messages>> get();
    @Query("UPDATE messages SET shown = 1")
    void shown();
}
