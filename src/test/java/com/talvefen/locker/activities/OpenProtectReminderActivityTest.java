/*
 * Drives the protection reminder through its open button with Robolectric. The button must start
 * the usage-access settings screen for a result and, after a delay, a guide screen whose title
 * names the usage permission. The guide is then closed and torn down, and its hand must show no
 * animation afterwards. A cancelled result keeps the reminder open. Once usage stats are
 * non-empty, an OK result must stop AppLockService, start three protection services in a fixed
 * order and finish the reminder.
 */
package com.talvefen.locker.activities;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.services.AppLockService;
import com.talvefen.locker.services.ScreenWatchService;
import com.zenvafen.lockscreen.service.ChargeLockscreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenProtectReminderActivityTest {

    @Test
    public void openGuidesToUsageAccessAndGrantRestartsProtection() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // setup() runs the activity through create, start and resume, so its views exist and can
        // be clicked.
        OpenProtectReminderActivity activity = Robolectric.buildActivity(OpenProtectReminderActivity.class).setup().get();

        activity.findViewById(R.id.tv_open_protect_open).performClick();
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.intent.getAction());
        assertEquals(1, settings.requestCode);
        // The guide comes only after a delay, so the main looper clock is moved on 300 ms to let
        // that posted step run; without this, getNextStartedActivity would still return null.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsReminderActivity.class.getName(), guide.getComponent().getClassName());
        ActivityController<SettingsReminderActivity> guideScreen =
                Robolectric.buildActivity(SettingsReminderActivity.class, guide).setup();
        TextView title = guideScreen.get().findViewById(R.id.tv_settings_remind_title);
        assertEquals(app.getString(R.string.text_settings_remind_usage_permission_apps), title.getText().toString());
        // "I know" closes the guide; once it is gone its hand taps no more.
        guideScreen.get().findViewById(R.id.tv_settings_remind_i_know).performClick();
        assertTrue(guideScreen.get().isFinishing());
        // The guide is torn down before the looper runs three more seconds, so nothing left on its
        // hand view may bring an animation back once the screen is gone.
        guideScreen.pause().stop().destroy();
        View hand = guideScreen.get().findViewById(R.id.iv_settings_remind_hand);
        hand.clearAnimation();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(hand.getAnimation());

        // receiveResult hands the same request back as cancelled; the reminder has to stay open so
        // the user can try again.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        // One usage record with time stamps 1 and 2 gives the shadow usage-stats service something
        // to return before the OK result arrives.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName("com.t.used")
                        .setFirstTimeStamp(1).setLastTimeStamp(2).build());
        // Empties the queue of services already started, so the loop below sees only those started
        // in answer to the OK result.
        while (shadowApp.getNextStartedService() != null) {
        }
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // AppLockService is expected in the stopped queue and then again as the first of the three
        // started services below.
        assertEquals(AppLockService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(AppLockService.class.getName(), ScreenWatchService.class.getName(),
                ChargeLockscreenService.class.getName()), started);
        assertTrue(activity.isFinishing());
    }
}
