/*
 * Service that listens for the screen turning off from onCreate to onDestroy. On that broadcast it
 * resets AppLockService's shared static state: the set of ignored packages and the remembered
 * current package. The receiver is registered at runtime because screen-off broadcasts reach only
 * dynamically registered receivers.
 */
package com.talvefen.locker.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * While running, a screen-off forgets the apps let through since the last one, so they lock again.
 */
public class ScreenWatchService extends Service {

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLockService.ignoredPackages.clear();
            // Reset to an empty string rather than null.
            AppLockService.currentPackage = "";
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(screenOffReceiver);
    }
}
