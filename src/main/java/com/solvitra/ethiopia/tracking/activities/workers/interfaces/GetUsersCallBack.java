/*
 * Success is signalled with no data; failure supplies an id and message.
 */
package com.solvitra.ethiopia.tracking.activities.workers.interfaces;

public interface GetUsersCallBack {
    void onGetUsersSuccess();

    void onGetUsersError(int id, String message);
}
