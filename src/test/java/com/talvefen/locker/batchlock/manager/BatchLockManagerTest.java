/*
 * Checks that a batch lock adds installed apps to the lock list and that the matching batch unlock
 * removes only the apps it added. Settings and Facebook are installed in the shadow package
 * manager, and Facebook is locked beforehand. After lockApps both count as locked, but only one as
 * newly locked. After unlockApps settings is unlocked again, while Facebook stays locked.
 */
package com.talvefen.locker.batchlock.manager;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.protecttimes.ProtectTimesDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatchLockManagerTest {
    private static final String SETTINGS = "com.android.settings";
    private static final String FACEBOOK = "com.facebook.katana";

    /**
     * Submits an empty task and waits up to ten seconds for it, giving the work queued before it
     * time to finish; a timeout fails the test.
     */
    private static void drain(ThreadPoolExecutor executor) throws Exception {
        executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void unlockLeavesAppsLockedBeforeTheBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{SETTINGS, FACEBOOK}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        PackageListStore store = PackageListStore.getInstance(app);
        // Clearing both names first gives a known start: settings unlocked, and Facebook locked
        // before the batch.
        store.removePackages("lock", SETTINGS);
        store.removePackages("lock", FACEBOOK);
        store.addPackage("lock", FACEBOOK);

        BatchLockManager.lockApps(app);
        drain(BatchLockManager.executor);
        drain(ProtectTimesDao.executor);
        assertTrue(store.containsPackage("lock", SETTINGS));
        assertEquals(2, BatchLockManager.getLockedAppIcons(app).size());
        // Of the two locked icons, only settings was added by this batch, so the new-locked count
        // is 1.
        assertEquals(1, BatchLockManager.getNewLockedAppIcons(app).size());

        BatchLockManager.unlockApps(app);
        drain(BatchLockManager.executor);
        assertFalse(store.containsPackage("lock", SETTINGS));
        assertTrue(store.containsPackage("lock", FACEBOOK));
    }
}
