/*
 * Process-wide singleton that runs polling tasks on a single-thread executor whose queue holds up
 * to 128 runnables. start picks ProcessDetector or UsageStatsDetector according to the usage
 * access check and hands it the current listener; stop removes and stops that task.
 */
package com.talvefen.locker.util;

import android.content.Context;

import com.talvefen.locker.listener.TextListener;
import com.talvefen.locker.task.PollingTask;
import com.talvefen.locker.task.ProcessDetector;
import com.talvefen.locker.task.UsageStatsDetector;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * Set from the first non-null context passed to getInstance; later contexts are ignored, and a
     * first call with null leaves it null for start.
     */
    private static Context appContext = null;
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue(128);
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, taskQueue);
    private PollingTask currentTask;
    private TextListener listener;

    private static class InstanceHolder {
        /**
         * The holder is first touched in getInstance after appContext is assigned, so the instance
         * is created once the context is known.
         */
        private static TaskExecutor INSTANCE = new TaskExecutor(appContext);
    }

    private TaskExecutor(Context context) {
    }

    public static TaskExecutor getInstance(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
        return InstanceHolder.INSTANCE;
    }

    private PollingTask createTask(Context context) {
        if (!UsageAccessHelper.hasUsageAccessPermission(context)) {
            return new ProcessDetector(context, this.listener);
        }
        return new UsageStatsDetector(context, this.listener);
    }

    public void start() {
        // A new task is created only when none exists or the previous one reports that it is not
        // running. setListener must be called before this, because the listener is passed in at
        // creation.
        if (this.currentTask == null || !this.currentTask.isRunning()) {
            this.currentTask = createTask(appContext);
            executor.execute(this.currentTask);
        }
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Call this only after start, since currentTask is dereferenced. remove drops the task if
        // it is still queued, and stop ends it if it is already running.
        executor.remove(this.currentTask);
        this.currentTask.stop();
        this.currentTask = null;
    }
}
