package com.solvitra.ethiopia.tracking.activities.login;

public interface LoginCallBack {
    void onLoginSuccess(int userType);
    void onLoginFailure(int responseCode, String errorMessage);

    /**
     * Runs off the main thread once the server has accepted the login, before its answer is stored.
     */
    default void onLoginAccepted() {
    }
}
