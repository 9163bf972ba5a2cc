/*
 * Declares the callback a user list raises when a row's edit action is tapped.
 */
package com.solvitra.ethiopia.tracking.activities.users;

public interface SelectUserCallBack
{
    void onSelectUser(int userId);
}
