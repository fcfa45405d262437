/*
 * Asks the user to grant usage access so that app protection can be switched on. The open button
 * starts the system usage-access settings with request code 1 and, 300 ms later, launches
 * SettingsReminderActivity as a guide. When the user returns, onActivityResult checks the grant;
 * if it is present, it enables protection, restarts AppLockService and closes. The omit button
 * closes the screen, and the back key is ignored.
 */
package com.talvefen.locker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.services.AppLockService;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.LockPreferences;
import com.talvefen.locker.util.UsageAccessHelper;

public class OpenProtectReminderActivity extends BaseActivity implements View.OnClickListener {
    private TextView omitButton;
    private TextView openButton;

    /**
     * The context is cast to Activity for the enter animation, so callers must pass an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OpenProtectReminderActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.anim_activity_in, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, which is the one used for the settings screen.
        // resultCode is not consulted; the grant is checked directly through UsageAccessHelper.
        if (requestCode == 1) {
            // If access is still missing, the screen stays open so the user can try again or omit.
            if (UsageAccessHelper.hasUsageStats(activityContext)) {
                LockPreferences.setProtectionEnabled(activityContext, true);
                //need to restart services
                stopService(new Intent(activityContext, AppLockService.class));

                // Stopping first and then starting makes the lock service come back with
                // protection already stored as enabled.
                AppUtils.startLockServices(activityContext);
                finish();

            }
        }
    }

    @Override
    public void onBackPressed() {//should not finish
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_protect_omit:
                finish();
                break;
            case R.id.tv_open_protect_open: {
                startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1);
                // Posting after 300 ms starts the reminder after the settings activity, so the
                // reminder opens over it.
                openButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SettingsReminderActivity.start(activityContext, "com.talvefen.locker.reminder_type_open_protection");
                    }
                }, 300);
                break;
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_protect_remind);
        omitButton = findViewById(R.id.tv_open_protect_omit);
        openButton = findViewById(R.id.tv_open_protect_open);
        omitButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }
}
