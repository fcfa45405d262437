/*
 * PollingTask variant backed by UsageStatsManager, available from API 21. It scans the usage
 * events of the last minute and reports the package of the last move-to-foreground event. It
 * returns null when there are no such events in that window.
 */
package com.talvefen.locker.task;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.talvefen.locker.listener.TextListener;

/**
 * 有使用情况访问权限时：最近一分钟内最后一个切到前台的应用
 */
@TargetApi(21)
public class UsageStatsDetector extends PollingTask {

    public UsageStatsDetector(Context context, TextListener listener) {
        super(context, listener);
    }

    @Override
    protected String resolveCurrentPackage(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        // 60 * 1000 ms gives a one-minute window ending now. An app that has stayed in front
        // longer than that has no event in range, so the result is null.
        UsageEvents events = usageStatsManager.queryEvents(endTime - 60 * 1000, endTime);
        // One Event object is reused for every getNextEvent call instead of allocating a new one
        // per event.
        UsageEvents.Event event = new UsageEvents.Event();
        String packageName = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                // Events arrive in time order, so overwriting on each match leaves the most recent
                // foreground package.
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }
}
