/*
 * A settings screen with four items: lock time, the charge lock-screen toggle, change password,
 * and check for updates. onCreate starts an asynchronous upgrade check; on success the result is
 * kept in upgradeInfo, and the update item is marked when its code exceeds the installed version
 * code. Tapping the update item with newer info opens a progress dialog and starts a download, and
 * upgradeCallback shows progress and installs the APK when done. The charge toggle is kept in a
 * settings preferences file, alongside a one-time-toast flag that the battery-protect entry also
 * reads.
 */
package com.talvefen.locker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvefen.locker.R;
import com.talvefen.locker.password.CheckPasswordActivity;
import com.talvefen.locker.umengevent.EventTrackerHolder;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.LockTimeDialog;
import com.talvefen.locker.util.SharedPrefsHelper;
import com.talvefen.locker.widgets.MyProgressbar;
import com.talvefen.locker.widgets.SettingsItemView;
import com.ralterix.library.UpgradeChecker;
import com.ralterix.library.callback.DownloadCallback;
import com.ralterix.library.callback.UpInfoCallback;
import com.ralterix.library.model.UpInfo;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private SettingsItemView setLockTimeItem;
    private SettingsItemView chargeLockItem;
    private SettingsItemView changePasswordItem;
    private SettingsItemView checkUpdateItem;
    /**
     * Null until checkUpgrade succeeds, and it stays null after a failure.
     */
    private UpInfo upgradeInfo;
    private AlertDialog progressDialog;
    private MyProgressbar progressBar;
    private TextView progressText;

    /**
     * onSuccess compares integer codes: a remote 12 against an installed 11 marks the item, while
     * equal codes clear the mark. onFailure leaves everything as it was.
     */
    private void checkForUpdate() {
        UpInfoCallback upInfoCallback = new UpInfoCallback() {
            @Override
            public void onSuccess(UpInfo upInfo) {
                upgradeInfo = upInfo;
                if (upInfo.getCode() > AppUtils.getVersionCode(activityContext, activityContext.getPackageName())) {
                    checkUpdateItem.setDrawableRight(activityContext);
                } else {
                    checkUpdateItem.clearDrawableRight(activityContext);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        UpgradeChecker.getInstance().checkUpgrade(upInfoCallback);
    }

    /**
     * The flag tells onCreate whether it may show the one-time battery-protect toast.
     */
    public static void start(Context context, boolean fromBatteryProtect) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("com.talvefen.locker.extra_is_from_battery_protect", fromBatteryProtect);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingsitemview_set_lock_time:
                EventTrackerHolder.getInstance().getTracker().trackSettingLockTime(activityContext);
                LockTimeDialog.show(activityContext);
                break;
            case R.id.settingsitemview_charge_lockscreen:
                // The item is flipped first, and its new state is what gets stored.
                chargeLockItem.toggle();
                SharedPrefsHelper.putBoolean(activityContext, "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_settings_charge_lockscreen", chargeLockItem.isToggleOn());
                // A toggle here counts the one-time toast as shown; once shown it stays so.
                SharedPrefsHelper.putBoolean(activityContext, "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_is_charge_lockscreen_toast_shown", true);
                break;
            case R.id.settingsitemview_change_password:
                EventTrackerHolder.getInstance().getTracker().trackChangePassword(activityContext);
                CheckPasswordActivity.startWithType(activityContext, "com.talvefen.locker.from_reset_password");
                break;
            case R.id.settingsitemview_check_update:
                if (AppUtils.isNetworkAvailable(activityContext)) {
                    // If the check has not returned yet, has failed, or found no newer code, the
                    // user gets the latest-version toast.
                    if (upgradeInfo != null && upgradeInfo.getCode() > AppUtils.getVersionCode(activityContext, activityContext.getPackageName())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                        View view = LayoutInflater.from(activityContext).inflate(R.layout.dialog_app_update, null);
                        // The dialog and its views are assigned before the download starts, so the
                        // callbacks below find them set.
                        progressDialog = builder.setView(view).show();
                        progressBar = view.findViewById(R.id.myprogressbar);
                        progressText = view.findViewById(R.id.tv_update_progress);
                        UpgradeChecker.getInstance().startDownload(0, upgradeInfo, upgradeCallback);
                    } else {
                        Toast.makeText(activityContext, R.string.text_update_latest_version, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activityContext, R.string.text_network_unavailable, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    DownloadCallback upgradeCallback = new DownloadCallback() {
        @Override
        public void onProgress(final int progress) {
            // Progress is posted to the UI thread before the bar and label are touched; a value of
            // 42 shows as "42%".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                }
            });
        }

        @Override
        public void onDownloaded(int result, String path) {
            // The dialog closes first, then the downloaded file at path is handed to the
            // installer.
            progressDialog.dismiss();
            AppUtils.installApk(activityContext, path);
        }

        @Override
        public void onError(String msg) {
            // As on success, the progress dialog closes; nothing is left to wait for.
            progressDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar_settings);
        titleView = findViewById(R.id.tv_comm_title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleView.setText(R.string.text_settings);
        toolbar.setNavigationIcon(R.drawable.ic_main_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setLockTimeItem = findViewById(R.id.settingsitemview_set_lock_time);
        chargeLockItem = findViewById(R.id.settingsitemview_charge_lockscreen);
        changePasswordItem = findViewById(R.id.settingsitemview_change_password);
        checkUpdateItem = findViewById(R.id.settingsitemview_check_update);
        setLockTimeItem.setOnClickListener(this);
        chargeLockItem.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
        checkUpdateItem.setVersion(activityContext);
        checkForUpdate();
        // Both flags default to false when they have never been written.
        boolean isChargeLockperOpen = SharedPrefsHelper.getBoolean(activityContext, "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_settings_charge_lockscreen", false);
        boolean isChargeToastShown = SharedPrefsHelper.getBoolean(activityContext, "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_is_charge_lockscreen_toast_shown", false);
        // The toast shows only when the screen was opened with the battery-protect extra and the
        // flag is unset. Setting the flag afterwards limits it to one showing across launches, and
        // a tap on the toggle also sets the flag.
        if (getIntent() != null && getIntent().getBooleanExtra("com.talvefen.locker.extra_is_from_battery_protect", false) && !isChargeToastShown) {
            Toast.makeText(activityContext, R.string.battery_protect_is_open, Toast.LENGTH_SHORT).show();
            SharedPrefsHelper.putBoolean(activityContext, "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_is_charge_lockscreen_toast_shown", true);
        }
        // The toggle is set from the stored value, so it matches what was last saved.
        chargeLockItem.setToggleOn(isChargeLockperOpen);
    }


}
