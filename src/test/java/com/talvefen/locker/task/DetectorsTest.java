/*
 * Runs each foreground detector once on the test thread against shadow system services and checks
 * the package it reports. The usage-stats detector must name the last app moved to the foreground,
 * even when another app moved to the background later. The process detector must name the package
 * of the foreground process, not its process name. The shared listener stores the name and stops
 * the task, so run returns after one poll.
 */
package com.talvefen.locker.task;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.talvefen.locker.listener.TextListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetectorsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PollingTask task;
    /**
     * The last package the listener received; it stays null if a poll reports nothing.
     */
    private String seen;

    // One poll on this thread: the listener stops the loop it is called from.
    private String firstPoll() {
        task.run();
        return seen;
    }

    private final TextListener listener = new TextListener() {
        @Override
        public void onInput(String packageName) {
            seen = packageName;
            task.stop();
        }
    };

    @Test
    public void usageStatsDetectorNamesTheLastAppMovedToForeground() {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        usage.addEvent("com.example.mail", now - 3000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        usage.addEvent("com.example.chat", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Mail goes to the background 1000 ms ago, after chat came forward 2000 ms ago, so chat is
        // the latest move to the foreground.
        usage.addEvent("com.example.mail", now - 1000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        task = new UsageStatsDetector(app, listener);
        assertEquals("com.example.chat", firstPoll());
    }

    @Test
    public void processDetectorNamesTheForegroundProcess() {
        RunningAppProcessInfo background = new RunningAppProcessInfo("com.example.mail", 11, new String[]{"com.example.mail"});
        background.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // The process name "com.example.chat:ui" differs from its package, so the expected answer
        // shows the detector reports the package.
        RunningAppProcessInfo foreground = new RunningAppProcessInfo("com.example.chat:ui", 12, new String[]{"com.example.chat"});
        foreground.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(background, foreground));
        task = new ProcessDetector(app, listener);
        assertEquals("com.example.chat", firstPoll());
    }
}
