/*
 * Home screen that hosts MainFragment and a toolbar with settings and news buttons. On create it
 * adds the fragment once and may first play IntelligencePictureActivity, on first launch or when
 * the saved day gap is 3 or more. After that it reveals and expands the news panel, checks for an
 * upgrade to show the update tip, and shows the float window. On the brand checked against
 * Build.BRAND it prompts when notifications are not allowed and shows the batch and protection
 * notifications when they are. That check runs on resume and after request codes 4 or 5 return.
 */
package com.talvefen.locker.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvefen.locker.R;
import com.talvefen.locker.compatoppo.OppoNotificationQuitReminderActivity;
import com.talvefen.locker.compatoppo.OppoNotificationReminderActivity;
import com.talvefen.locker.fragments.MainFragment;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.NewsUpdateHelper;
import com.talvefen.locker.util.NotificationHelper;
import com.talvefen.locker.util.SharedPrefsHelper;
import com.talvefen.locker.widgets.ExpandableLayout;
import com.ralterix.library.UpgradeChecker;
import com.ralterix.library.callback.UpInfoCallback;
import com.ralterix.library.model.UpInfo;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout settingsButton;
    private RelativeLayout newsButton;
    private ExpandableLayout newsPanel;
    private ImageView updateTip;

    /**
     * Called only from the initToolbar branch that shows the news panel directly.
     */
    private void showOppoReminder() {
        if ("OPPO".equals(Build.BRAND) && !NotificationHelper.isNotificationAllowed(activityContext)) {
            OppoNotificationReminderActivity.launch(activityContext);
        }
    }

    private void checkUpdate() {
        UpInfoCallback callback = new UpInfoCallback() {
            @Override
            public void onSuccess(UpInfo upInfo) {
                // The tip shows only when the server code is higher than the installed version
                // code, e.g. 12 against 11 shows it and 11 against 11 hides it; onFailure leaves
                // the tip as it was.
                if (upInfo.getCode() > AppUtils.getVersionCode(activityContext, activityContext.getPackageName())) {
                    updateTip.setVisibility(View.VISIBLE);
                } else {
                    updateTip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String code) {

            }
        };
        UpgradeChecker.getInstance().checkUpgrade(callback);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        updateTip = findViewById(R.id.iv_toolbar_update_tip);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTitle.setText(R.string.app_name);

        settingsButton = findViewById(R.id.framelayout_toolbar_settings);
        settingsButton.setOnClickListener(this);

        newsPanel = findViewById(R.id.expandablelayout_toolbar);
        newsButton = findViewById(R.id.relativelayout_toolbar_news);
        newsButton.setOnClickListener(this);

        //need to show intelligence picture activity
        if (SharedPrefsHelper.getBoolean(activityContext, "news_update", "key_first_expand", true)) {
            // The news button stays hidden until onActivityResult receives RESULT_OK for request
            // code 2.
            newsButton.setVisibility(View.INVISIBLE);
            openIntelligencePicture();
            SharedPrefsHelper.putBoolean(activityContext, "news_update", "key_first_expand", false);
        } else if (NewsUpdateHelper.getSavedDiffDays(activityContext) >= 3) {
            newsButton.setVisibility(View.INVISIBLE);
            openIntelligencePicture();
        } else {
            // A zero delay still defers the expand to a later pass of the main loop, after the
            // rest of onCreate has run.
            newsButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newsButton.setVisibility(View.VISIBLE);
                    newsPanel.setVisibility(View.VISIBLE);
                    newsPanel.expand(activityContext);
                }
            }, 0);
            showOppoReminder();
        }
    }

    private void openIntelligencePicture() {
        // Request code 2 is the value onActivityResult matches to reveal the news panel.
        startActivityForResult(new Intent(activityContext, IntelligencePictureActivity.class),
                2);
        overridePendingTransition(R.anim.anim_activity_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK, which the picture screen sets when its animation ends.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                newsButton.setVisibility(View.VISIBLE);
                newsPanel.setVisibility(View.VISIBLE);
                newsPanel.expand(activityContext);
            }
            // For request codes 4 or 5 on the checked brand, the onResume notification check runs
            // again, launching the quit reminder while notifications are still not allowed.
            if (requestCode == 4 || requestCode ==
                    5) {
                if ("OPPO".equals(Build.BRAND)) {
                    if (NotificationHelper.isNotificationAllowed(activityContext)) {
                        NotificationHelper.showBatchNotification(activityContext);
                        NotificationHelper.showProtectionNotification(activityContext);
                    } else {
                        OppoNotificationQuitReminderActivity.launch(activityContext);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.framelayout_toolbar_settings:
                SettingsActivity.start(activityContext, false);
                break;
            case R.id.relativelayout_toolbar_news:
                // The stored update count is reset to 0 and the panel hidden before the network
                // check, so both happen even when offline and the page is not opened.
                SharedPrefsHelper.putInt(activityContext, "news_update", "key_news_update_number", 0);
                newsPanel.setVisibility(View.INVISIBLE);
                if (!AppUtils.isNetworkAvailable(activityContext)) {
                    Toast.makeText(activityContext, R.string.text_network_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, NestedWebActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        Fragment mainFragment = fm.findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only when none is found.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            fm.beginTransaction().add(R.id.fragment_container, mainFragment).commit();
        }

        // initToolbar must run before checkUpdate, because the update callback writes to
        // updateTip, which initToolbar looks up.
        initToolbar();
        checkUpdate();
        NotificationHelper.showFloatWindow(activityContext);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("OPPO".equals(Build.BRAND)) {
            if (NotificationHelper.isNotificationAllowed(activityContext)) {
                NotificationHelper.showBatchNotification(activityContext);
                NotificationHelper.showProtectionNotification(activityContext);
            }
        }
    }
}
