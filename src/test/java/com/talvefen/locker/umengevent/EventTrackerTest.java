/*
 * Opens the recommend-lock screen under Robolectric and checks that resuming and then pausing it
 * leave a session start time and then a session end time in the analytics preferences. Because the
 * end time can land late, a polling helper waits for each key before the assertion.
 */
package com.talvefen.locker.umengevent;

import android.content.Intent;
import android.content.SharedPreferences;

import com.talvefen.locker.activities.RecommendLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    // MobclickAgent keeps its session times there, the end written on its own thread.
    private boolean waitForSessionTime(String key) throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_general_config", 0);
        // Polls up to 250 times at 20 ms each, about five seconds in all, and stops once the
        // stored time is positive. A key that was never written reads as 0, so it counts as not
        // yet written.
        for (int i = 0; i < 250 && prefs.getLong(key, 0) <= 0; i++) {
            Thread.sleep(20);
        }
        return prefs.getLong(key, 0) > 0;
    }

    @Test
    public void screenResumeAndPauseReachMobclickAgent() throws Exception {
        Intent intent = new Intent().putExtra("com.talvefen.locker.extra_recommend_packagename", "com.whatsapp");
        ActivityController<RecommendLockActivity> screen = Robolectric.buildActivity(RecommendLockActivity.class, intent).setup();
        assertTrue(waitForSessionTime("session_start_time"));
        screen.pause();
        assertTrue(waitForSessionTime("session_end_time"));
    }
}
