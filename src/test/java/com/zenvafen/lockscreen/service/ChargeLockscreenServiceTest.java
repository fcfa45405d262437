/*
 * Checks that ChargeLockscreenService, once started, opens the charging screen on screen-on only
 * while power is connected and the charge lock screen setting is true. The service intent is taken
 * from those the app started at launch, so the test also requires that the app starts it.
 */
package com.zenvafen.lockscreen.service;

import android.app.Application;
import android.content.Intent;

import com.talvefen.locker.util.SharedPrefsHelper;
import com.zenvafen.lockscreen.activity.AppLockChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeLockscreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadow = shadowOf(app);

    private Intent send(String... actions) {
        for (String action : actions) {
            app.sendBroadcast(new Intent(action));
        }
        ShadowLooper.idleMainLooper();
        // Returns the next started activity once every broadcast has been delivered, or null if
        // there is none.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void screenOnWithPowerOpensTheChargeScreenOnlyWithTheSettingOn() {
        Intent started = null;
        // Drains every started service and keeps the last one that names ChargeLockscreenService.
        for (Intent next; (next = shadow.getNextStartedService()) != null; ) {
            if (ChargeLockscreenService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull(started);
        Robolectric.buildService(ChargeLockscreenService.class, started).create().startCommand(0, 1);
        // Activities started while the service starts are cleared, so send sees only those its
        // broadcasts cause.
        shadow.clearNextStartedActivities();

        // With power connected but the setting off, screen-on opens nothing. Once the setting is
        // stored, screen-on alone opens the screen, because power is still connected from before.
        // After disconnecting, screen-on opens nothing again.
        assertNull(send(Intent.ACTION_POWER_CONNECTED, Intent.ACTION_SCREEN_ON));
        SharedPrefsHelper.putBoolean(app, "com.zenvafen.lockscreen.file_settings",
                "com.zenvafen.lockscreen.key_settings_charge_lockscreen", true);
        assertEquals(AppLockChargeActivity.class.getName(), send(Intent.ACTION_SCREEN_ON).getComponent().getClassName());
        assertNull(send(Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_SCREEN_ON));
    }
}
