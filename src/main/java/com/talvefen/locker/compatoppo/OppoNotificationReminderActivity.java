/*
 * Prompt screen whose quick-fix button sends the user to the ColorOS per-app notification settings
 * page for this package and then starts a settings reminder. launch needs an Activity, because it
 * casts the context to start this screen for request code 4. The settings page is started for
 * request code 3. Whatever comes back, onActivityResult sets RESULT_OK and finishes, and the
 * launcher receives that as this screen's result.
 */
package com.talvefen.locker.compatoppo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.BaseActivity;
import com.talvefen.locker.activities.SettingsReminderActivity;
import com.talvefen.locker.umengevent.EventTrackerHolder;
import com.talvefen.locker.util.AppUtils;

public class OppoNotificationReminderActivity extends BaseActivity {
  private TextView quickFixButton;

  public static void launch(Context activityContext) {
    Intent intent = new Intent(activityContext, OppoNotificationReminderActivity.class);
    ((Activity) activityContext).startActivityForResult(intent, 4);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Only defers to the default, so back finishes with RESULT_CANCELED unless a result was already
   * set.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_oppo_notification_reminder);
    quickFixButton =
        findViewById(R.id.tv_oppo_notification_reminder_quick_fix);
    quickFixButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        EventTrackerHolder.getInstance().getTracker().trackOneKeyRepair(activityContext);
        Intent intent = new Intent("com.coloros.notificationmanager.app.detail");
        intent.putExtra("pkg_name", getPackageName());
        intent.putExtra("app_name", AppUtils.getAppLabel(activityContext, getPackageName()));
        intent.putExtra("class_name", "");
        // Uses the same intent layout as the quit screen, with request code 3, so the result
        // returns through onActivityResult above.
        startActivityForResult(intent, 3);
        // The reminder starts 300 ms after the settings page is requested and uses the same
        // reminder type as the quit screen.
        quickFixButton.postDelayed(new Runnable() {
          @Override
          public void run() {
            SettingsReminderActivity.start(activityContext,
                "com.talvefen.locker.reminder_type_open_oppo_notification_permission");
          }
        }, 300);
      }
    });
  }
}
