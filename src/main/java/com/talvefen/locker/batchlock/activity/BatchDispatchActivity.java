/*
 * Works as a screen that never shows: it reads one boolean extra and records a tracking event. If
 * the extra is true, it sends the user to password checking with a batch-unlock origin tag and
 * shows a toast; otherwise it opens BatchLockReminderActivity. Either way it closes itself at
 * once.
 */
package com.talvefen.locker.batchlock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.BaseActivity;
import com.talvefen.locker.password.CheckPasswordActivity;
import com.talvefen.locker.umengevent.EventTrackerHolder;

public class BatchDispatchActivity extends BaseActivity {

  public static Intent createIntent(Context context, boolean state) {

    Intent intent = new Intent(context, BatchDispatchActivity.class);
    intent.putExtra("com.talvefen.locker.extra_batch_apps_lock_state", state);
    // NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK with it empties the
    // target task, so this screen starts as that task's only activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // A missing extra reads as false, so an intent built without it takes the lock path.
    boolean isBatchUnlock =
        intent.getBooleanExtra("com.talvefen.locker.extra_batch_apps_lock_state", false);
    if (isBatchUnlock) {
      EventTrackerHolder.getInstance().getTracker().track007Unlock(activityContext);
      CheckPasswordActivity.startWithType(activityContext, "com.talvefen.locker.from_batch_unlock");
      Toast.makeText(activityContext, R.string.text_batch_unlock_message, Toast.LENGTH_SHORT)
          .show();
    } else {
      EventTrackerHolder.getInstance().getTracker().track007Lock(activityContext);
      Intent batchLockIntent = BatchLockReminderActivity.createIntent(activityContext);
      batchLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(batchLockIntent);
    }
    // Both branches end here, so the screen finishes before drawing anything and the started
    // screen takes over.
    finish();
  }
}
