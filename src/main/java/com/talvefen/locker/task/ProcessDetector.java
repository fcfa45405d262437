/*
 * PollingTask variant that picks the foreground app from the list of running processes. The first
 * process whose importance is IMPORTANCE_FOREGROUND wins. How complete that list is depends on the
 * platform version, so results can vary between devices.
 */
package com.talvefen.locker.task;

import android.app.ActivityManager;
import android.content.Context;

import com.talvefen.locker.listener.TextListener;

import java.util.List;

/**
 * 无使用情况访问权限时：从运行中的进程里找出前台应用
 */
public class ProcessDetector extends PollingTask {

    public ProcessDetector(Context context, TextListener listener) {
        super(context, listener);
    }

    @Override
    protected String resolveCurrentPackage(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Prefers the first package hosted by the process. A process with a null or
                    // empty package list falls back to its process name, which for a default
                    // process equals the package name.
                    return info.pkgList != null && info.pkgList.length > 0 ? info.pkgList[0] : info.processName;
                }
            }
        }
        // Returns null when the list is null or no process is in the foreground, so the caller
        // must handle a null package.
        return null;
    }
}
