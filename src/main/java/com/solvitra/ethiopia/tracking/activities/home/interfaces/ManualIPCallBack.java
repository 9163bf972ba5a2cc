/*
 * Single-method callback that receives a token string through manualIPSuccess.
 */
package com.solvitra.ethiopia.tracking.activities.home.interfaces;

public interface ManualIPCallBack
{
    void manualIPSuccess(String token);
}
