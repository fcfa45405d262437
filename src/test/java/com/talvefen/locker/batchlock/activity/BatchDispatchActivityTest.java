/*
 * Checks where BatchDispatchActivity sends the user. Built from createIntent with unlock true, it
 * goes to the password check, tagged as coming from a batch unlock. With false, it goes to the
 * batch lock reminder. Either way it finishes itself at once.
 */
package com.talvefen.locker.batchlock.activity;

import android.app.Activity;
import android.content.Intent;

import com.talvefen.locker.password.CheckPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatchDispatchActivityTest {

    /**
     * Builds and sets up the dispatcher for one flag and returns the activity it started. The
     * finishing check sits here so both cases share it.
     */
    private static Intent dispatch(boolean unlock) {
        Activity activity = Robolectric.buildActivity(BatchDispatchActivity.class,
                BatchDispatchActivity.createIntent(RuntimeEnvironment.getApplication(), unlock)).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void unlockGoesToThePasswordCheckAndLockToTheReminder() {
        Intent unlock = dispatch(true);
        assertEquals(CheckPasswordActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("com.talvefen.locker.from_batch_unlock", unlock.getStringExtra("com.talvefen.locker.extra_from_type"));

        assertEquals(BatchLockReminderActivity.class.getName(), dispatch(false).getComponent().getClassName());
    }
}
