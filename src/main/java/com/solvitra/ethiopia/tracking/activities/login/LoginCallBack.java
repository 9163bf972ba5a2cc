package com.solvitra.ethiopia.tracking.activities.login;

public interface LoginCallBack {
    void onLoginSuccess(int userType);
    void onLoginFailure(int responseCode, String errorMessage);
}
