/*
 * Checks that ScreenWatchService, while it exists, clears AppLockService's let-through set and
 * current package when the screen turns off. Once it is destroyed, a screen-off broadcast leaves
 * them alone. The static fields are reset after the test so other tests start clean.
 */
package com.talvefen.locker.services;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreenWatchServiceTest {

    /**
     * Marks a package as let through the lock and as the current foreground package, which is the
     * state a screen-off should wipe.
     */
    private void letThrough(String packageName) {
        AppLockService.ignoredPackages.add(packageName);
        AppLockService.currentPackage = packageName;
    }

    @Test
    public void screenOffForgetsLetThroughAppsWhileRunning() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ScreenWatchService> watch = Robolectric.buildService(ScreenWatchService.class).create();
        letThrough("com.whatsapp");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Running the main looper delivers the broadcast to any registered receiver before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue(AppLockService.ignoredPackages.isEmpty());
        assertEquals("", AppLockService.currentPackage);

        watch.destroy();
        letThrough("com.whatsapp");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals("com.whatsapp", AppLockService.currentPackage);
    }

    @After
    public void tearDown() {
        AppLockService.ignoredPackages.clear();
        AppLockService.currentPackage = "";
    }
}
