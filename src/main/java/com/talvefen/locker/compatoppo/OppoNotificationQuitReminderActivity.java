/*
 * Confirmation screen that offers to quit or to open the ColorOS notification settings page for
 * this app. launch must receive an Activity, because it casts the context to start this screen for
 * request code 5. Continue starts the system page for request code 6 and, 300 ms later, starts a
 * settings reminder. When a result comes back, onActivityResult reports RESULT_OK to the launcher
 * and closes the screen.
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

public class OppoNotificationQuitReminderActivity extends BaseActivity implements View.OnClickListener {
  private TextView quitButton;
  private TextView continueButton;

  /**
   * Passing an application or service context makes this cast throw ClassCastException.
   */
  public static void launch(Context activityContext) {
    Intent intent = new Intent(activityContext, OppoNotificationQuitReminderActivity.class);
    ((Activity) activityContext).startActivityForResult(intent, 5);
  }

  /**
   * Any result received, whatever its request or result code, becomes RESULT_OK for the launcher.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    setResult(RESULT_OK);
    finish();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_oppo_notification_quit_reminder_quit:
        // Quit finishes without setting a result, so the launcher receives RESULT_CANCELED.
        finish();
        break;
      case R.id.tv_oppo_notification_quit_reminder_continue:
        EventTrackerHolder.getInstance().getTracker().trackContinueOpen(activityContext);
        // The action and the pkg_name, app_name and class_name extras address the per-app page of
        // the ColorOS notification manager; class_name is left empty.
        Intent intent = new Intent("com.coloros.notificationmanager.app.detail");
        intent.putExtra("pkg_name", getPackageName());
        intent.putExtra("app_name", AppUtils.getAppLabel(activityContext, getPackageName()));
        intent.putExtra("class_name", "");
        startActivityForResult(intent, 6);
        // Posted on the main thread to run 300 ms after the settings page is requested, so the
        // reminder starts after the system page does.
        quitButton.postDelayed(new Runnable() {
          @Override
          public void run() {
            SettingsReminderActivity.start(activityContext,
                "com.talvefen.locker.reminder_type_open_oppo_notification_permission");
          }
        }, 300);
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_oppo_notificaiton_quit_reminder);

    quitButton = findViewById(R.id.tv_oppo_notification_quit_reminder_quit);
    continueButton =
        findViewById(R.id.tv_oppo_notification_quit_reminder_continue);

    quitButton.setOnClickListener(this);
    continueButton.setOnClickListener(this);
  }
}
