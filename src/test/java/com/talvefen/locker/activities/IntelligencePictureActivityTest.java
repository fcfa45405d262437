/*
 * Opens IntelligencePictureActivity and advances the main looper's clock by five seconds so its
 * delayed work runs, then expects the screen to be finishing with RESULT_OK.
 */
package com.talvefen.locker.activities;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntelligencePictureActivityTest {

    @Test
    public void picturePlaysThenReturnsOk() {
        IntelligencePictureActivity activity =
                Robolectric.buildActivity(IntelligencePictureActivity.class).setup().get();
        // idleFor runs every message that falls due within these five seconds of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
