/*
 * Exercises the charging lock screen: its clock and battery readout, the removal of its settings
 * observer, the swipe that dismisses it, and the ad bound to its zone. Most tests store app state
 * 2 in the settings file before opening. The ad test does not; it serves a JSON ad list from a
 * local HTTP stub and counts the show and click reports the stub records. Battery changes are sent
 * as broadcasts and delivered by idling the main looper.
 */
package com.zenvafen.lockscreen.activity;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.common.AdTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.talvefen.locker.util.SharedPrefsHelper;
import com.zenvafen.lockscreen.R;
import com.zenvafen.lockscreen.view.LockDigitalClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.AdStub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockChargeActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private AppLockChargeActivity openWithoutAd() {
        SharedPrefsHelper.putInt(app, "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_app_state", 2);
        return Robolectric.buildActivity(AppLockChargeActivity.class).setup().get();
    }

    private String estimate(String hours, int minutes) {
        // The expected text joins the prefix, the hours part (empty below one hour), the minutes
        // and the suffix, with no spaces between them.
        return app.getString(R.string.flow_minutes_after_full) + hours + minutes + app.getString(R.string.flow_lock_menu_text_charge_minutes);
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    @Test
    public void showsPercentAndMinutesToFullForEachBand() {
        // The time is taken before opening, so a minute boundary crossed during setup still
        // matches one of the two formatted times.
        long opened = System.currentTimeMillis();
        AppLockChargeActivity activity = openWithoutAd();
        LockDigitalClock clock = activity.findViewById(R.id.digitalClock_time);
        String pattern = DateFormat.is24HourFormat(app) ? "k:mm" : "aa h:mm";
        assertTrue(clock.isShown());
        assertTrue(Arrays.asList(DateFormat.format(pattern, opened).toString(),
                DateFormat.format(pattern, System.currentTimeMillis()).toString()).contains(clock.getText().toString()));
        TextView percent = activity.findViewById(R.id.textView_battery_persent);
        TextView changing = activity.findViewById(R.id.textView_battery_changing);
        // Each pair is level and scale, and the percent is level * 100 / scale, so 20 of 200 gives
        // 10 and the rest give 50, 85 and 100. The expected texts are 1 hour 30 minutes at 10, 40
        // minutes at 50, 7 minutes at 85, and empty when full.
        int[][] levels = {{20, 200}, {50, 100}, {85, 100}, {100, 100}};
        String[] expected = {estimate("1" + app.getString(R.string.flow_lock_menu_text_charge_hour), 30),
                estimate("", 40), estimate("", 7), ""};
        for (int i = 0; i < levels.length; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
                    .putExtra("level", levels[i][0]).putExtra("scale", levels[i][1]));
            ShadowLooper.idleMainLooper();
            int level = levels[i][0] * 100 / levels[i][1];
            assertEquals(String.valueOf(level), percent.getText().toString());
            // The bar view's layout weight is set to the percent itself.
            assertEquals(level, ((LinearLayout.LayoutParams) activity.findViewById(R.id.view_persent).getLayoutParams()).weight, 0);
            assertEquals(expected[i], changing.getText().toString());
        }
    }

    @Test
    public void closedScreensLeaveNoClockSettingsObserver() {
        SharedPrefsHelper.putInt(app, "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_app_state", 2);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Observers on the system settings URI are counted before and after two open-close cycles;
        // equal counts mean each destroyed screen removed what it registered.
        int before = resolver.getContentObservers(Settings.System.CONTENT_URI).size();
        for (int i = 0; i < 2; i++) {
            ActivityController<AppLockChargeActivity> screen = Robolectric.buildActivity(AppLockChargeActivity.class).setup();
            screen.pause().stop().destroy();
        }
        assertEquals(before, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void swipePastAThirdClosesAndAShorterOneSpringsBack() {
        AppLockChargeActivity activity = openWithoutAd();
        View root = activity.rootLayout;
        // The width is nonzero only because setup laid the view out, and the swipe distances below
        // are fractions of it.
        int width = root.getWidth();
        assertTrue(width > 0);

        touch(root, MotionEvent.ACTION_DOWN, 0);
        touch(root, MotionEvent.ACTION_MOVE, width / 4);
        // While dragging, the root follows the finger, so the translation equals the distance
        // moved.
        assertEquals(width / 4, root.getTranslationX(), 0);
        touch(root, MotionEvent.ACTION_UP, width / 4);
        // Letting go after a quarter of the width springs back to translation 0 and full alpha and
        // keeps the screen open. Half the width, which is past a third, finishes it.
        assertEquals(0, root.getTranslationX(), 0);
        assertEquals(1, root.getAlpha(), 0);
        assertFalse(activity.isFinishing());

        touch(root, MotionEvent.ACTION_DOWN, 0);
        touch(root, MotionEvent.ACTION_MOVE, width / 2);
        touch(root, MotionEvent.ACTION_UP, width / 2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoneAdIsBoundAndItsClickReportsAndCloses() throws Exception {
        File ads = dir.newFile("ads.json");
        // The ads file holds one content with id 7 for location 832, and its title is what the
        // bound ad view is expected to show.
        Files.write(ads.toPath(), "[{\"location_id\":\"832\",\"contents\":[{\"ad_id\":7,\"title\":\"Charge ad\",\"provider\":\"gs\"}]}]".getBytes(UTF_8));
        HttpServer server = AdTestSupport.start(ads);
        AppLockChargeActivity activity = Robolectric.buildActivity(AppLockChargeActivity.class).setup().get();
        AdTestSupport.settle();
        LinearLayout adLayout = activity.findViewById(R.id.ad_layout);

        assertEquals("Charge ad", ((TextView) adLayout.findViewById(R.id.tv_charge_ad_title)).getText().toString());
        // Clicking the ad layout finishes the screen, and after settling the stub should hold
        // exactly one show report and one click report for zone 832.
        adLayout.performClick();
        assertTrue(activity.isFinishing());
        AdTestSupport.settle();
        assertEquals(1, count("show"));
        assertEquals(1, count("click"));
        server.stop(0);
    }

    private static long count(String event) {
        // The stream runs while holding the REPORTS lock. A report counts when its JSON text
        // contains the event name and the quoted zone 832.
        synchronized (AdStub.REPORTS) {
            return AdStub.REPORTS.stream().filter(r -> r.contains("\"event\":\"" + event + "\"") && r.contains("\"832\"")).count();
        }
    }
}
