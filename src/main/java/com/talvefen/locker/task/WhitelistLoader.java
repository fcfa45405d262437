/*
 * Runnable that loads the app priority map from AppUtils and keeps it for later getPriority
 * lookups. It hands the listener one AppCount per map entry. The context argument is accepted but
 * never stored.
 */
package com.talvefen.locker.task;

import android.content.Context;

import com.talvefen.locker.listener.SelectionListener;
import com.talvefen.locker.model.AppCount;
import com.talvefen.locker.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the priority apps, each with its priority as the count, through onPriorityAppsLoaded.
 */
public class WhitelistLoader implements Runnable {
    private SelectionListener listener;
    /**
     * Starts empty and is replaced as a whole in run(). Until run() finishes, getPriority returns
     * 0 for every package.
     */
    private Map<String, Integer> priorityMap = new HashMap<>();

    public WhitelistLoader(Context context, SelectionListener listener) {
        this.listener = listener;
    }

    public int getPriority(String packageName) {
        Integer priority = priorityMap.get(packageName);
        // Guards the unboxing: a package missing from the map reads as 0 instead of throwing a
        // NullPointerException.
        return priority != null ? priority : 0;
    }

    @Override
    public void run() {
        priorityMap = AppUtils.getAppPriorityMap();
        List<AppCount> appCounts = new ArrayList<>();
        // List order follows the map's iteration order; nothing here sorts it by priority.
        for (Map.Entry<String, Integer> entry : priorityMap.entrySet()) {
            AppCount appCount = new AppCount();
            appCount.setName(entry.getKey());
            appCount.setCount(entry.getValue());
            appCounts.add(appCount);
        }
        // The listener runs on whatever thread executes this Runnable. A null listener still loads
        // the map for getPriority.
        if (listener != null) {
            listener.onPriorityAppsLoaded(appCounts);
        }
    }
}
