/*
 * Checks usage-stats access by querying UsageStatsManager from time 0 to now and treating a
 * non-empty result as access.
 */
package com.talvefen.locker.util;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class UsageAccessHelper {
    @TargetApi(21)
    public static boolean hasUsageStats(Context context) {
        // Below API 21 the usage stats service does not exist, so this returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        List<UsageStats> queryUsageStats = ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, currentTime);
        if (queryUsageStats != null && !queryUsageStats.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isUsageAccessSettingAvailable(Context context) {
        // Returns true when at least one activity resolves the usage access settings action with
        // MATCH_DEFAULT_ONLY.
        return context.getApplicationContext().getPackageManager().queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean hasUsageAccessPermission(Context context) {
        // Below API 21, or when no settings screen exists to grant access, access is reported as
        // granted, and TaskExecutor then chooses UsageStatsDetector.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isUsageAccessSettingAvailable(context)) {
            return true;
        }
        List<UsageStats> stats = null;
        long endTime = System.currentTimeMillis();
        try {
            stats = ((UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, endTime);
        } catch (Exception e) {
            // a failed query counts as no access
        }
        // A null or empty list, including the null left by a failed query, means no access.
        if (stats == null || stats.isEmpty()) {
            return false;
        }
        return true;
    }
}
