/*
 * Reports a username lookup: the found user id, or a response code and error text.
 */
package com.solvitra.ethiopia.tracking.activities.users;

public interface GetUsernameCallBack
{
    void onGetUsernameSuccess(int userId);
    void onGetUsernameFailure(int responseCode, String error);
}
