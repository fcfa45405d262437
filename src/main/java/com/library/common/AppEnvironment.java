/*
 * Shares one application Context through a static singleton; getContext returns null until init
 * has run.
 */
package com.library.common;

import android.content.Context;

/**
 * Holds the application context for the SDK's classes.
 */
public class AppEnvironment {
    private static final AppEnvironment instance = new AppEnvironment();
    private Context context;

    public static void init(Context context) {
        // Keeps the application context, so a passed Activity or Service is not held.
        instance.context = context.getApplicationContext();
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
