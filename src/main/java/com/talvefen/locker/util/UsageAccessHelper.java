package com.talvefen.locker.util;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

public class UsageAccessHelper {
    @TargetApi(21)
    public static boolean hasUsageStats(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        List<UsageStats> queryUsageStats = ((UsageStatsManager) context.getSystemService("usagestats")).queryUsageStats(4, 0, currentTime);
        if (queryUsageStats != null && !queryUsageStats.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isUsageAccessSettingAvailable(Context context) {
        return context.getApplicationContext().getPackageManager().queryIntentActivities(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 65536).size() > 0;
    }

    public static boolean hasUsageAccessPermission(Context context) {
        if (Build.VERSION.SDK_INT < 21 || !isUsageAccessSettingAvailable(context)) {
            return true;
        }
        List<UsageStats> stats = null;
        long endTime = System.currentTimeMillis();
        try {
            stats = ((UsageStatsManager) context.getApplicationContext().getSystemService("usagestats")).queryUsageStats(4, 0, endTime);
        } catch (Exception e) {
            // a failed query counts as no access
        }
        if (stats == null || stats.isEmpty()) {
            return false;
        }
        return true;
    }
}
