package com.library.common.utils;

import android.content.Context;

import com.library.common.AppEnvironment;

import java.io.File;

public class StorageUtils {

    /**
     * The app's external files directory, or null when there is none.
     */
    public static String getDirectory() {
        Context context = AppEnvironment.getInstance().getContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }
}
