/*
 * Callback for the outcome of a logout request: a success, or a failure with a code and a message.
 * HRManagerHomeFragment implements it.
 */
package com.solvitra.ethiopia.tracking.activities.home.interfaces;

public interface LogoutCallBack
{
    void onLogoutSuccess();
    void onLogoutFailure(int code, String message);
}
