/*
 * Reads values from the app's manifest meta-data Bundle, which falls back to an empty Bundle when
 * the package info or meta-data is missing, so lookups return null instead of throwing.
 */
package com.library.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class ApkUtil {

    public static String getMetaDataString(Context context, String name) {
        Object value = getMetaData(context).get(name);
        return value == null ? null : value.toString();
    }

    public static boolean getMetaDataBoolean(Context context, String name) {
        Object value = getMetaData(context).get(name);
        // A non-Boolean value is parsed from its text, so a missing key gives
        // String.valueOf(null), "null", and thus false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
