/*
 * Declares the callback a user list raises when a row's delete action is tapped.
 */
package com.solvitra.ethiopia.tracking.activities.users;

import com.solvitra.ethiopia.tracking.database.models.Users;

public interface DeleteUserCallBack {
    void onDeleteUser(Users user);
}
