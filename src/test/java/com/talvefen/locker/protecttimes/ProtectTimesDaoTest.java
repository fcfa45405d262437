/*
 * Checks ProtectTimesDao writes. Inserting a record for a package that already exists keeps the
 * stored count, incrementing adds one, and incrementing an unknown package creates no record. The
 * writes are queued on the dao's executor, so the test drains it before reading back.
 */
package com.talvefen.locker.protecttimes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProtectTimesDaoTest {

    /** Waits until the dao's single worker has run every task queued before this call. */
    private static void drain() throws Exception {
        ProtectTimesDao.executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }).get();
    }

    @Test
    public void insertKeepsCountIncrementAddsOneUnknownNameChangesNothing() throws Exception {
        ProtectTimesDao dao = ProtectTimesDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insertRecord(new ProtectEntry("com.example.mail", 0));
        dao.incrementTimes("com.example.mail");
        dao.insertRecord(new ProtectEntry("com.example.mail", 7));
        dao.incrementTimes("com.example.unknown");
        drain();

        // Trace: the insert stores 0, the increment makes it 1, and the second insert with 7 is
        // ignored, so the count read back is 1.
        assertEquals(Integer.valueOf(1), dao.queryRecord("com.example.mail").getTimes());
        assertNull(dao.queryRecord("com.example.unknown"));
    }
}
