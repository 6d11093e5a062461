/*
 * Thin typed wrappers over one private SharedPreferences file. tryAcquireInterval adds a
 * check-and-set for rate limiting, built on getLong and putLong.
 */
package com.torletec.callme.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, all in one preferences file, so a value put under a key is read under the
 * same key by whichever getter reads it.
 */
public class PreferenceHelper {

    private static final String PREFERENCES_NAME = "callme_sdk_preferences";

    private static SharedPreferences getPreferences(Context context) {
        // Using the application context keeps the preferences from holding on to whatever Activity
        // or Service was passed in.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // get right after sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * True, and now stored under the key, once intervalMillis have passed since the time stored
     * there. A key never stored counts as long past.
     */
    public static synchronized boolean tryAcquireInterval(Context context, String key, long intervalMillis) {
        // With intervalMillis 60000 and 100000 stored: at 130000 the gap of 30000 is too short and
        // false is returned; at 170000 the gap is 70000, so 170000 is stored and true returned. If
        // the clock is set back, the gap goes negative and false is returned until the interval
        // has passed. synchronized makes the read and write one step for callers of this method.
        long now = System.currentTimeMillis();
        if (now - getLong(context, key, 0L) < intervalMillis) {
            return false;
        }
        putLong(context, key, now);
        return true;
    }
}
