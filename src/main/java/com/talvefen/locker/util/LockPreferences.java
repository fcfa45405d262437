/*
 * Stores lock settings as static get and set pairs over one SharedPreferences file named
 * prefsName, with each call going through SharedPrefsHelper and committing immediately. Staged
 * reset values have their own keys: copyResetModeToLockMode and copyResetKeyToPassword move them
 * into the live lock mode and password, then blank the staged copy. Absent values read as empty
 * strings, 0 for timestamps, 1 for lock time and false for flags.
 */
package com.talvefen.locker.util;

import android.content.Context;

public class LockPreferences {
    /**
     * Key names are fixed once when the class loads, and renaming any of them leaves earlier
     * stored values unreadable under the new name.
     */
    private static final String answerKey = String.valueOf(new char[]{});
    public static final String enabledKey = String.valueOf(new char[]{});
    public static final String hiddenKey = String.valueOf(new char[]{});
    private static final String hintKey = String.valueOf(new char[]{});
    private static final String lastLockTimeKey = String.valueOf(new char[]{});
    private static final String lastSeenKey = String.valueOf(new char[]{});
    private static final String lockTimeKey = String.valueOf(new char[]{});
    /**
     * From here on the file and key names are the output of PasswordEncoder.encode, computed once
     * at class load.
     */
    private static final String passwordKey = PasswordEncoder.encode(String.valueOf(new char[]{}));
    private static final String prefsName = PasswordEncoder.encode(String.valueOf(new char[]{}));
    private static final String resetAnswerKey = PasswordEncoder.encode(String.valueOf(new char[]{}));
    private static final String resetModeKey = PasswordEncoder.encode("RESET_PW_MODE");
    private static final String resetPwKey = PasswordEncoder.encode("RESET_PW_KEY");

    public static void copyResetModeToLockMode(Context context) {
        // The staged mode is read before it is blanked, because swapping the two lines would copy
        // the blanked value instead.
        setLockMode(context, getResetMode(context));
        setResetMode(context, "");
    }

    public static void copyResetKeyToPassword(Context context) {
        // The same order applies here: the staged key is copied into the password first and
        // cleared afterwards.
        setPassword(context, getResetKey(context));
        setResetKey(context, "");
    }

    public static String getAnswer(Context context) {
        return SharedPrefsHelper.getString(context, prefsName, answerKey, "");
    }

    public static String getHint(Context context) {
        return SharedPrefsHelper.getString(context, prefsName, hintKey, "");
    }

    /**
     * Timestamps read as 0 when nothing has been stored.
     */
    public static long getLastLockTime(Context context) {
        return SharedPrefsHelper.getLong(context, prefsName, lastLockTimeKey, 0);
    }

    public static long getLastSeen(Context context) {
        return SharedPrefsHelper.getLong(context, prefsName, lastSeenKey, 0);
    }

    /**
     * Reads as 1 when no lock time has been stored.
     */
    public static int getLockTime(Context context) {
        return SharedPrefsHelper.getInt(context, prefsName, lockTimeKey, 1);
    }

    public static String getPassword(Context context) {
        return SharedPrefsHelper.getString(context, prefsName, passwordKey, "");
    }

    /**
     * The lock mode lives under resetAnswerKey, which is the key setLockMode writes and
     * clearPasswordData blanks.
     */
    public static String getLockMode(Context context) {
        return SharedPrefsHelper.getString(context, prefsName, resetAnswerKey, "");
    }

    public static String getResetKey(Context context) {
        return SharedPrefsHelper.getString(context, prefsName, resetPwKey, "");
    }

    public static String getResetMode(Context context) {
        return SharedPrefsHelper.getString(context, prefsName, resetModeKey, "");
    }

    /**
     * This flag is stored under enabledKey, a public name that other classes can reference
     * directly.
     */
    public static boolean isLockListChanged(Context context) {
        return SharedPrefsHelper.getBoolean(context, prefsName, enabledKey, false);
    }

    /**
     * This flag is stored under the public hiddenKey.
     */
    public static boolean isProtectionEnabled(Context context) {
        return SharedPrefsHelper.getBoolean(context, prefsName, hiddenKey, false);
    }

    public static void setAnswer(Context context, String answer) {
        SharedPrefsHelper.putString(context, prefsName, answerKey, answer);
    }

    public static void setLockListChanged(Context context, boolean changed) {
        SharedPrefsHelper.putBoolean(context, prefsName, enabledKey, changed);
    }

    public static void setProtectionEnabled(Context context, boolean enabled) {
        SharedPrefsHelper.putBoolean(context, prefsName, hiddenKey, enabled);
    }

    public static void setHint(Context context, String hint) {
        SharedPrefsHelper.putString(context, prefsName, hintKey, hint);
    }

    public static void setLastLockTime(Context context, long lastLockTime) {
        SharedPrefsHelper.putLong(context, prefsName, lastLockTimeKey, lastLockTime);
    }

    /**
     * LockTimeDialog keeps the chosen lock delay here in milliseconds, for example 180000 for
     * three minutes.
     */
    public static void setLastSeen(Context context, long lastSeenTime) {
        SharedPrefsHelper.putLong(context, prefsName, lastSeenKey, lastSeenTime);
    }

    public static void setLockTime(Context context, int lockTime) {
        SharedPrefsHelper.putInt(context, prefsName, lockTimeKey, lockTime);
    }

    public static void setPassword(Context context, String pw) {
        SharedPrefsHelper.putString(context, prefsName, passwordKey, pw);
    }

    /**
     * Blanks only the lock mode and the password; the answer, hint, timestamps and staged reset
     * values stay as they are.
     */
    public static void clearPasswordData(Context context) {
        SharedPrefsHelper.putString(context, prefsName, resetAnswerKey, "");
        SharedPrefsHelper.putString(context, prefsName, passwordKey, "");
    }

    public static void setLockMode(Context context, String mode) {
        SharedPrefsHelper.putString(context, prefsName, resetAnswerKey, mode);
    }

    public static void setResetKey(Context context, String pw) {
        SharedPrefsHelper.putString(context, prefsName, resetPwKey, pw);
    }

    public static void setResetMode(Context context, String mode) {
        SharedPrefsHelper.putString(context, prefsName, resetModeKey, mode);
    }
}
