/*
 * Checks that RecommendLockActivity, opened for com.whatsapp, closes on the home key and records
 * that as one omission in its preferences, while the recent-apps key leaves it open. Both keys are
 * simulated with the close-system-dialogs broadcast, told apart by its reason extra.
 */
package com.talvefen.locker.util;

import android.app.Application;
import android.content.Intent;

import com.talvefen.locker.activities.RecommendLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendPresenterTest {

    private void systemKey(Application app, String reason) {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        // Idling the main looper delivers the broadcast to registered receivers before the
        // assertions run.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeKeyRecordsAnOmission() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().putExtra("com.talvefen.locker.extra_recommend_packagename", "com.whatsapp");
        RecommendLockActivity screen = Robolectric.buildActivity(RecommendLockActivity.class, intent).setup().get();
        systemKey(app, "recentapps");
        assertFalse(screen.isFinishing());
        systemKey(app, "homekey");
        assertTrue(screen.isFinishing());
        // The key is the omit-times prefix followed directly by the package name, so com.whatsapp
        // gives the key ending in precom.whatsapp.
        assertEquals(1, app.getSharedPreferences("com.talvefen.locker.sp_file_recommend_lock", 0)
                .getInt("com.talvefen.locker.key_omit_times_precom.whatsapp", 0));
    }
}
