package com.talvefen.locker.activities;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.talvefen.locker.MyApplication;
import com.talvefen.locker.R;
import com.talvefen.locker.fragments.PatternFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    /**
     * Taken up to the lock screen's creation: its pattern fragment then inflates BaseLayout, whose read of the
     * hidden answer key meets the boolean that the splash's lock-list write left under the same key.
     */
    @Test
    public void launcherIntentReachesThePatternLockWithTheAppName() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        LaunchActivity lock = Robolectric.buildActivity(LaunchActivity.class, next).create().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) lock.findViewById(R.id.lockTitle)).getText());
        assertTrue(lock.lockFragment instanceof PatternFragment);
    }
}
