package com.talvefen.locker.util;

import android.content.Context;

public abstract class SharedPrefsHelper {
    public static int getInt2(Context context, String prefsName, String key, int value) {
        return context.getSharedPreferences(prefsName, 0).getInt(key, value);
    }

    public static long getLong2(Context context, String prefsName, String key, long value) {
        return context.getSharedPreferences(prefsName, 0).getLong(key, value);
    }

    public static void putInt2(Context context, String prefsName, String key, int value) {
        context.getSharedPreferences(prefsName, 0).edit().putInt(key, value).commit();
    }

    public static void putLong2(Context context, String prefsName, String key, long value) {
        context.getSharedPreferences(prefsName, 0).edit().putLong(key, value).commit();
    }

    public static void putString2(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, 0).edit().putString(key, value).commit();
    }

    public static String getString2(Context context, String prefsName, String key, String defVal) {
        return context.getSharedPreferences(prefsName, 0).getString(key, defVal);
    }

    public static boolean getBoolean2(Context context, String prefsName, String key, boolean defVal) {
        return context.getSharedPreferences(prefsName, 0).getBoolean(key, defVal);
    }

    public static void putBoolean2(Context context, String prefsName, String key, boolean value) {
        context.getSharedPreferences(prefsName, 0).edit().putBoolean(key, value).commit();
    }
}
