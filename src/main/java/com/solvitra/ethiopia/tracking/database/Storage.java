/*
 * A static wrapper over one SharedPreferences instance. init must run before any get, save or
 * remove, because they all use the field it sets and would throw NullPointerException while it is
 * still null.
 */
package com.solvitra.ethiopia.tracking.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvitra.ethiopia.tracking.utilities.Constants;

/**
 * The app's key-value settings, kept in the SharedPreferences named Constants.storageName.
 */
public class Storage {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // getApplicationContext keeps the static field from holding on to an Activity. A repeated
        // init reopens the same named file.
        preferences = context.getApplicationContext().getSharedPreferences(Constants.storageName, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Reading a key that was saved with another type throws ClassCastException.
     */
    public static int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void save(String key, String value) {
        // apply updates memory at once, so the next get sees the value, but it writes to disk in
        // the background.
        preferences.edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
