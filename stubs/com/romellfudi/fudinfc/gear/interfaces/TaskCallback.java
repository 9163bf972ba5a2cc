// Stand-in for FudiNFC (com.romellfudi.fudinfc, not served by the registry here): told on the main
// thread whether a WriteCallbackNfc's write succeeded.
package com.romellfudi.fudinfc.gear.interfaces;

public interface TaskCallback {
    void onReturn(boolean result);
}
