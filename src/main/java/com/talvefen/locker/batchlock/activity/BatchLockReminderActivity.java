/*
 * Toggles a batch lock across all installed candidate apps and, unless reminders are turned off,
 * shows a dialog listing the affected app icons. onCreate reads the stored lock state, queues the
 * matching BatchLockManager job, and writes the inverted state. With reminders off it posts
 * notifications and finishes at once; otherwise it inflates the layout, fills a grid through
 * AppIconAdapter and posts the same notifications. The "don't remind" view clears the remind
 * preference, so later runs take the silent path.
 */
package com.talvefen.locker.batchlock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.BaseActivity;
import com.talvefen.locker.batchlock.manager.BatchLockManager;
import com.talvefen.locker.util.NotificationHelper;

import java.util.List;

public class BatchLockReminderActivity extends BaseActivity implements View.OnClickListener {

  private TextView remindTitleView;
  private TextView remindMessageView;
  private TextView dontRemindView;
  private TextView iKnowView;
  private GridView appGridView;

  public static Intent createIntent(Context context) {

    return new Intent(context, BatchLockReminderActivity.class);
  }

  @Override public void onBackPressed() {

    super.onBackPressed();
    finish();
    overridePendingTransition(0, R.anim.anim_activity_out);
  }

  @Override public void onClick(View v) {

    switch (v.getId()) {
      case R.id.tv_batch_donnot_remind:
        PreferenceManager.getDefaultSharedPreferences(activityContext)
            .edit()
            .putBoolean("com.talvefen.locker.key_batch_lock_remind", false)
            .apply();
        finish();
        break;
      case R.id.tv_batch_i_know:
        finish();
        overridePendingTransition(0, R.anim.anim_activity_out);
        break;
      default:
        break;
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // The stored state picks the direction: true means apps are batch-locked now, so this run
    // unlocks; false or absent means this run locks. The manager calls only queue work on a
    // background thread and return before that work runs.
    boolean isLocked = PreferenceManager.getDefaultSharedPreferences(activityContext)
        .getBoolean("com.talvefen.locker.key_batch_lock_state", false);
    if (isLocked) {
      BatchLockManager.unlockApps(activityContext);
      PreferenceManager.getDefaultSharedPreferences(activityContext)
          .edit()
          .putBoolean("is_from_batch", true)
          .apply();
    } else {
      BatchLockManager.lockApps(activityContext);
      PreferenceManager.getDefaultSharedPreferences(activityContext)
          .edit()
          .putBoolean("is_from_batch", true)
          .apply();
    }

    // The remind flag defaults to true, so the dialog keeps appearing until the user taps the
    // "don't remind" view.
    boolean needRemind = PreferenceManager.getDefaultSharedPreferences(activityContext)
        .getBoolean("com.talvefen.locker.key_batch_lock_remind", true);
    if (!needRemind) {
      // The state is inverted here and in the other branch, so each run flips it; for example, a
      // stored false locks the apps and then stores true.
      PreferenceManager.getDefaultSharedPreferences(activityContext)
          .edit()
          .putBoolean("com.talvefen.locker.key_batch_lock_state", !isLocked)
          .apply();
      NotificationHelper.showBatchNotification(activityContext);
      NotificationHelper.showProtectionNotification(activityContext);
      finish();
    } else {
      setContentView(R.layout.activity_batch_lock_reminder);
      remindTitleView = findViewById(R.id.tv_batch_remind_1);
      remindMessageView = findViewById(R.id.tv_batch_remind_2);
      dontRemindView = findViewById(R.id.tv_batch_donnot_remind);
      appGridView = findViewById(R.id.gridview_batch_lock_reminder);
      iKnowView = findViewById(R.id.tv_batch_i_know);
      dontRemindView.setOnClickListener(this);
      iKnowView.setOnClickListener(this);

      PreferenceManager.getDefaultSharedPreferences(activityContext)
          .edit()
          .putBoolean("com.talvefen.locker.key_batch_lock_state", !isLocked)
          .apply();
      // Reading back after apply() returns the value just written, because apply updates the
      // in-memory preferences at once, so isLocked now equals the inverse of the value read at the
      // start.
      isLocked = PreferenceManager.getDefaultSharedPreferences(activityContext)
          .getBoolean("com.talvefen.locker.key_batch_lock_state", false);
      // After a lock, the grid shows every installed candidate app; after an unlock, it shows the
      // set saved under key_new_locked_apps, which getNewLockedAppIcons also empties.
      if (isLocked) {
        remindTitleView.setText(getResources().getString(R.string.batch_lock_remind_1));
        remindMessageView.setText(R.string.batch_lock_remind_2);
        appGridView.setAdapter(new AppIconAdapter(BatchLockManager.getLockedAppIcons(
            activityContext)));
      } else {
        remindTitleView.setText(getResources().getString(R.string.batch_unlock_remind_1));
        remindMessageView.setText(R.string.batch_unlock_remind_2);
        appGridView.setAdapter(new AppIconAdapter(BatchLockManager.getNewLockedAppIcons(
            activityContext)));
      }

      NotificationHelper.showBatchNotification(activityContext);
      NotificationHelper.showProtectionNotification(activityContext);
    }
  }

  private class AppIconAdapter extends BaseAdapter {
    private List<Drawable> icons;

    private AppIconAdapter(List<Drawable> icons) {
      this.icons = icons;
    }

    @Override public int getCount() {
      // A null list counts as empty, so the grid shows no cells instead of throwing.
      return this.icons == null ? 0 : this.icons.size();
    }

    /**
     * getView reads the icon list directly by position, so this and getItemId return fixed values.
     */
    @Override public Object getItem(int position) {
      return null;
    }

    @Override public long getItemId(int position) {
      return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled cell already carries its holder in its tag, so only new cells are inflated and
      // have their ImageView looked up.
      if (convertView == null) {
        convertView = LayoutInflater.from(activityContext)
            .inflate(R.layout.item_grid_view, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.iconView = convertView.findViewById(R.id.iv_item_gridview);
        convertView.setTag(holder);
      }

      ViewHolder holder = (ViewHolder) convertView.getTag();
      Drawable icon = this.icons.get(position);
      holder.iconView.setImageDrawable(icon);
      return convertView;
    }

    public class ViewHolder {
      public ImageView iconView;
    }
  }
}
