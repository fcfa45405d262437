/*
 * Wraps android.util.Log under a shared default tag. The static enabled field switches off every
 * method except error(String), and that includes the file writer, which appends timestamped
 * messages to a file in the storage directory. The single-argument methods use the default tag,
 * while the Tagged and Formatted variants take the caller's tag.
 */
package com.library.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.library.common.AppEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * logcat log
 *
 */
public class LogUtils {
    /**
     * Starts false, so nothing but error(String) reaches logcat or the file until some caller sets
     * it to true.
     */
    public static boolean enabled = false;

    private static final String TAG = "SDK_LOG";

    /**
     * Logs even when disabled, unlike errorFormat and errorTagged.
     */
    public static void error(String log) {
        Log.e(TAG, log);
    }

    public static void debug(String log) {
        if (isEnabled()) {
            Log.d(TAG, log);
        }
    }

    public static void debugFormat(String format, Object... args) {
        // The format string is expanded before debugTagged checks the switch, so formatting runs
        // even when logging is off; debugFormatted checks first.
        debugTagged(TAG, String.format(format, args));
    }

    public static void errorFormat(String format, Object... args) {
        errorTagged(TAG, String.format(format, args));
    }

    public static void logThrowable(Throwable t) {
        if (isEnabled()) {
            Log.wtf(TAG, t);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debugTagged(String tag, String log) {
        if (isEnabled()) {
            Log.d(tag, log);
        }
    }

    public static void debugFormatted(String tag, String format, Object... args) {
        if (isEnabled()) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void errorTagged(String tag, String log) {
        if (isEnabled()) {
            Log.e(tag, log);
        }
    }

    public static void errorFormatted(String tag, String format, Object... args) {
        if (isEnabled()) {
            Log.e(tag, String.format(format, args));
        }
    }

    public static void logThrowable(String tag, Throwable t) {
        if (isEnabled()) {
            Log.wtf(tag, t);
        }
    }

    public static void writeToFile(String msg) {
        if (isEnabled()) {
            String directory = StorageUtils.getDirectory();
            if (!TextUtils.isEmpty(directory)) {
                // The path joins the storage directory, the app package name and a fixed suffix;
                // opening the FileWriter with append true adds each line to the end instead of
                // overwriting.
                File msgLogFile = new File(directory + "/" + AppEnvironment.getInstance().getContext().getPackageName() + ".msg_log.txt");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault());
                try (FileWriter fileWriter = new FileWriter(msgLogFile, true)) {
                    fileWriter.write("[" + formatter.format(System.currentTimeMillis()) + "]"
                            + msg + "\n");
                    fileWriter.flush();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
