/*
 * Started service that shows the protection and batch notifications on each start command, but
 * only when a password is stored. It cannot be bound, and start() is the way other code launches
 * it. START_STICKY asks the system to recreate it after it is killed.
 */
package com.talvefen.locker.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talvefen.locker.util.LockPreferences;
import com.talvefen.locker.util.NotificationHelper;

/**
 * Keeps the permanent protection and batch notifications up once a password is set.
 */
public class NotificationService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null or empty password means no lock is set, so nothing is shown. The check runs again
        // on every start, including a sticky restart.
        if (!TextUtils.isEmpty(LockPreferences.getPassword(this))) {
            NotificationHelper.showProtectionNotification(this);
            NotificationHelper.showBatchNotification(this);
        }
        // A sticky restart delivers a null intent. That causes no harm here because the intent is
        // never read.
        return START_STICKY;
    }
}
