/*
 * Static one-line wrappers that open a named SharedPreferences file in mode 0 (MODE_PRIVATE) and
 * read or write one typed value. Getters return defVal when the key is absent. Every put uses
 * commit(), which writes to disk synchronously on the calling thread, and the boolean result of
 * commit() is discarded.
 */
package com.talvefen.locker.util;

import android.content.Context;

public abstract class SharedPrefsHelper {
    /**
     * Reading a key that was stored with a different type throws ClassCastException, so each key
     * must keep one type.
     */
    public static int getInt(Context context, String prefsName, String key, int defVal) {
        return context.getSharedPreferences(prefsName, 0).getInt(key, defVal);
    }

    public static long getLong(Context context, String prefsName, String key, long defVal) {
        return context.getSharedPreferences(prefsName, 0).getLong(key, defVal);
    }

    public static void putInt(Context context, String prefsName, String key, int value) {
        context.getSharedPreferences(prefsName, 0).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        context.getSharedPreferences(prefsName, 0).edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, 0).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String prefsName, String key, String defVal) {
        return context.getSharedPreferences(prefsName, 0).getString(key, defVal);
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean defVal) {
        return context.getSharedPreferences(prefsName, 0).getBoolean(key, defVal);
    }

    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        context.getSharedPreferences(prefsName, 0).edit().putBoolean(key, value).commit();
    }
}
