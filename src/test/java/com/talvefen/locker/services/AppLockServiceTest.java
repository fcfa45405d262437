/*
 * Covers how AppLockService handles foreground package names and how it runs its detector. Static
 * state shared between tests is cleared before and after each test: the let-through set, the
 * current package and the home package list. The recommendation manager is also pointed at this
 * test's application. One test feeds names to onInput and reads which recommendation screen starts
 * after 3.5 s. The other starts the service twice and destroys it, checking that the TaskExecutor
 * detector runs and then frees the executor's thread.
 */
package com.talvefen.locker.services;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talvefen.locker.task.HomePackagesTask;
import com.talvefen.locker.task.PollingTask;
import com.talvefen.locker.task.RecommendAdManager;
import com.talvefen.locker.util.LockPreferences;
import com.talvefen.locker.util.TaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // RecommendAdManager keeps the run's first application
        ReflectionHelpers.setStaticField(RecommendAdManager.class, "appContext", app);
        // Calling tearDown here also clears whatever earlier tests left in the static fields.
        tearDown();
    }

    @After
    public void tearDown() {
        AppLockService.ignoredPackages.clear();
        AppLockService.currentPackage = "";
        HomePackagesTask.homePackages.clear();
    }

    /**
     * Runs 3.5 s of main-thread time so a delayed recommendation can start. Returns the package
     * named in the started intent, or null when nothing started.
     */
    private String recommended() {
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getStringExtra("com.talvefen.locker.extra_recommend_packagename");
    }

    @Test
    public void handlesEachPackageTaskExecutorHandsIn() {
        // Registers Settings' FallbackHome as a home activity, so HomePackagesTask lists
        // com.android.settings as a home package before the service is created.
        ComponentName fallbackHome = new ComponentName("com.android.settings", "com.android.settings.FallbackHome");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(fallbackHome);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(fallbackHome, home);
        new HomePackagesTask(app, null).run();
        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();

        AppLockService.ignoredPackages.add("com.whatsapp");
        // A package in the let-through set gives no recommendation.
        service.onInput("com.whatsapp");
        assertNull(recommended());

        service.onInput("com.android.settings");
        assertEquals("com.android.settings", recommended());
        // as an omission leaves it: only the repeat filter stops the next one
        app.getSharedPreferences("com.talvefen.locker.sp_file_recommend_lock", 0).edit()
                .putString("com.talvefen.locker.key_current_lock_packagename", "").commit();
        service.onInput("com.android.settings");
        assertNull(recommended());
    }

    @Test
    public void startedAgainKeepsOneDetectorThatEndsWithTheService() throws Exception {
        // Protection is on before the service starts, and the test then expects a running
        // detector.
        LockPreferences.setProtectionEnabled(app, true);
        // TaskExecutor keeps the run's first application
        ReflectionHelpers.setStaticField(TaskExecutor.class, "appContext", app);
        // No foreground app, so the detector hands the service nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        // Start ids 1 and 2 are two separate start requests to the same service instance.
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        // currentTask is read by reflection from the TaskExecutor singleton. The loop below waits
        // up to ten seconds for its background thread to report running.
        PollingTask detector = ReflectionHelpers.getField(TaskExecutor.getInstance(app), "currentTask");
        for (long end = System.currentTimeMillis() + 10000; !detector.isRunning() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(detector.isRunning());

        // A second start must not queue another detector; if it did, the empty task submitted
        // after destroy would still wait behind it.
        service.startCommand(0, 2);
        service.destroy();
        // The executor's one thread is free again once the detector has stopped.
        TaskExecutor.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }
}
