/*
 * Starts the daemon client as soon as the base context is attached, then in onCreate runs one-time
 * setup only in the main process: ad SDK, sales check, device info, analytics, the notification
 * service and the lock services. initEvents runs in every process. Subclasses supply both hooks,
 * and initAnalytics runs before the services start.
 */
package com.talvefen.locker;

import android.app.Application;
import android.content.Context;

import com.talvefen.locker.activities.SplashActivity;
import com.talvefen.locker.task.RecommendAdManager;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.services.NotificationService;
import com.library.common.analytics.helpers.Analytics;
import com.library.daemon.DaemonUtils;
import com.ralterix.library.DeviceInfo;

public abstract class BaseApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DaemonUtils.initDaemonClient(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppUtils.isMainProcess(this)) {
            RecommendAdManager.getInstance(this).initSdk("64", SplashActivity.class.getName());
            Analytics.checkSales(this);
            DeviceInfo.init(this);
            initAnalytics();
            NotificationService.start(this);
            AppUtils.startLockServices(this);
        }
        // Outside the main-process check, so this hook runs in every process that creates the
        // application.
        initEvents();
    }

    protected abstract void initAnalytics();

    protected abstract void initEvents();
}
