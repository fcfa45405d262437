/*
 * Walks RecommendAdManager through its recommendation rules using the fake main-thread clock.
 * com.example.notes gets no offer. WhatsApp is offered only 3.5 s after the request, and not twice
 * in a row, but again after Skype has been offered in between. One close blocks it until a day has
 * passed. Two more closes keep it blocked even after another day.
 */
package com.talvefen.locker.task;

import android.app.Application;
import android.content.Intent;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.RecommendLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendAdManagerTest {
    private Application app;
    private RecommendAdManager manager;
    private Intent last;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singleton keeps the first application of the run; give it this test's.
        ReflectionHelpers.setStaticField(RecommendAdManager.class, "appContext", app);
        manager = RecommendAdManager.getInstance(app);
    }

    /**
     * Asks for a recommendation, runs 3.5 s of main-thread time so the delayed screen can start,
     * and returns the package it was started for.
     */
    private String recommended(String packageName) {
        manager.showRecommendLockIfNeeded(packageName);
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        return startedPackage();
    }

    /**
     * Keeps the intent in last so closeRecommendation can rebuild that same screen.
     */
    private String startedPackage() {
        last = shadowOf(app).getNextStartedActivity();
        return last == null ? null : last.getStringExtra("com.talvefen.locker.extra_recommend_packagename");
    }

    /**
     * Each pass builds the recommendation screen from the last intent and taps its close button;
     * the test counts each tap as one omission for that package.
     */
    private void closeRecommendation(int times) {
        for (int i = 0; i < times; i++) {
            Robolectric.buildActivity(RecommendLockActivity.class, last).setup().get()
                    .findViewById(R.id.iv_recommend_lock_close).performClick();
        }
    }

    /**
     * Sets the stored last-omission time to one day and one second ago, 86,400,000 + 1,000 ms
     * before now, so a one-day wait counts as over.
     */
    private void ageLastOmissionByADay(String packageName) {
        app.getSharedPreferences("com.talvefen.locker.sp_file_recommend_lock", 0).edit()
                .putLong("com.talvefen.locker.key_last_omit_timestamp_pre_" + packageName,
                        System.currentTimeMillis() - 24 * 60 * 60 * 1000 - 1000).commit();
    }

    @Test
    public void recommendationRules() {
        assertNull(recommended("com.example.notes"));

        manager.showRecommendLockIfNeeded("com.whatsapp");
        // 3400 ms is not enough, and a further 100 ms is, so the offer comes 3.5 s after the
        // request.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertNull(startedPackage());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("com.whatsapp", startedPackage());
        // The same package twice in a row gets nothing the second time.
        assertNull(recommended("com.whatsapp"));
        assertEquals("com.skype.raider", recommended("com.skype.raider"));
        // Once another app has been offered, WhatsApp is eligible again.
        assertEquals("com.whatsapp", recommended("com.whatsapp"));

        closeRecommendation(1);
        assertNull(recommended("com.whatsapp"));
        ageLastOmissionByADay("com.whatsapp");
        assertEquals("com.whatsapp", recommended("com.whatsapp"));
        closeRecommendation(2);
        ageLastOmissionByADay("com.whatsapp");
        // After three closes in all, moving the time back a day no longer brings the offer back.
        assertNull(recommended("com.whatsapp"));
    }
}
