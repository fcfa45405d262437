/*
 * Passes straight through on launch: it seeds the lock list once, records a check-in when opened
 * from a notification, then finishes at once and opens LaunchActivity with the package name it
 * received, which may be null.
 */
package com.talvefen.locker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.talvefen.locker.protecttimes.ProtectEntry;
import com.talvefen.locker.protecttimes.ProtectTimesDao;
import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.umengevent.EventTrackerHolder;

/**
 连接锁定与解锁的启动页
 */

public class SplashActivity extends BaseActivity {

    private String unlockPackageName;

    /***
     * 首次启动时将系统设置加入锁定列表
     */
    private void initLockSettings() {
        // The flag is set only after both records are written, so this seeding runs on the first
        // launch only. It puts the system settings package in the "lock" list with a protect count
        // of 0.
        boolean isInitLockSettings = PreferenceManager.getDefaultSharedPreferences(activityContext)
                .getBoolean("is_init_lock_settings", false);
        if (!isInitLockSettings) {
            PackageListStore.getInstance(activityContext).addPackage("lock", "com.android.settings");
            ProtectTimesDao.getInstance(activityContext).insertRecord(new ProtectEntry("com.android.settings", 0));
            PreferenceManager.getDefaultSharedPreferences(activityContext).edit().putBoolean("is_init_lock_settings", true).apply();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back leads to the same hand-off to LaunchActivity as onCreate.
        LaunchActivity.start(activityContext, unlockPackageName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            unlockPackageName = intent.getStringExtra("extar_unlock_packagename");
            if (intent.getBooleanExtra("extra_is_from_notification", false)) {
                EventTrackerHolder.getInstance().getTracker().trackCheckin(activityContext);
            }
        }
        initLockSettings();
        finish();
        LaunchActivity.start(activityContext, unlockPackageName);
    }
}
