/*
 * Starts the splash screen with a package name extra. It must finish at once, pass the same extra
 * to the activity it starts and, on a first start, add the system settings package to the lock
 * list and record a protect-times entry for it. Removing settings again and starting once more
 * shows that this auto-lock runs only once.
 */
package com.talvefen.locker.activities;

import android.app.Application;
import android.content.Intent;

import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.protecttimes.ProtectTimesDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String SETTINGS = "com.android.settings";

    private static SplashActivity start() {
        // The extra key is spelled here exactly as the forwarding assertion reads it, so both must
        // change together.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("extar_unlock_packagename", "com.example.mail");
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartLocksSettingsOnceAndForwardsThePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageListStore store = PackageListStore.getInstance(app);
        store.removePackages("lock", SETTINGS);

        SplashActivity splash = start();
        assertTrue(splash.isFinishing());
        assertEquals("com.example.mail", shadowOf(splash).getNextStartedActivity().getStringExtra("extar_unlock_packagename"));
        assertTrue(store.containsPackage("lock", SETTINGS));
        // An empty task submitted and waited on returns only after the dao tasks queued before it,
        // so the query below can see the inserted record.
        ProtectTimesDao.executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }).get();
        assertNotNull(ProtectTimesDao.getInstance(app).queryRecord(SETTINGS));

        store.removePackages("lock", SETTINGS);
        // Settings was removed again, so staying unlocked after this second start shows the
        // first-start step is not repeated.
        start();
        assertFalse(store.containsPackage("lock", SETTINGS));
    }
}
