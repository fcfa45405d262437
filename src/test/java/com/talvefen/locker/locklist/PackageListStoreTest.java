/*
 * Checks the lock list store under one list name. Three packages are added and two removed in one
 * call, and the one left must be the only one found by both loadPackages and containsPackage. The
 * async query must pass its callback a list equal to the synchronous one within five seconds.
 */
package com.talvefen.locker.locklist;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PackageListStoreTest {

    @Test
    public void addRemoveAndQueryTheLockList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageListStore store = PackageListStore.getInstance(context);
        store.addPackage("lock", "com.example.mail");
        store.addPackage("lock", "com.example.chat");
        store.addPackage("lock", "com.example.news");
        // removePackages takes several names at once; both go in this single call.
        store.removePackages("lock", "com.example.mail", "com.example.news");

        List<String> loaded = store.loadPackages("lock");
        assertTrue(loaded.contains("com.example.chat"));
        assertFalse(loaded.contains("com.example.mail"));
        assertFalse(loaded.contains("com.example.news"));
        assertTrue(store.containsPackage("lock", "com.example.chat"));
        assertFalse(store.containsPackage("lock", "com.example.mail"));

        // A one-slot array lets the anonymous callback hand its list back to the test. The latch
        // makes the test wait for that callback, which may run on another thread.
        final List<String>[] result = new List[1];
        final CountDownLatch done = new CountDownLatch(1);
        store.queryPackagesAsync("lock", new ResultCallback() {
            @Override
            public void onResult(List<String> packages) {
                result[0] = packages;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(loaded, result[0]);
    }
}
