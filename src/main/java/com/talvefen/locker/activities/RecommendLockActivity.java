/*
 * Suggests locking one app, named by the package in the intent extra. onCreate reads that package,
 * finishes if it is empty, and picks tip text and an icon from a fixed list of known packages. The
 * lock button opens CheckPasswordActivity with the package and logs an analytics event labelled by
 * getEventLabel. The close button, the back key and the presenter's omitRecommendation each record
 * an omit in the recommend_lock preferences file: they raise a per-package counter, store the
 * current time, and clear the current-lock package. The presenter is created in onResume and
 * stopped in onPause, so it exists only while the screen is in the foreground.
 */
package com.talvefen.locker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.password.CheckPasswordActivity;
import com.talvefen.locker.umengevent.EventTrackerHolder;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.RecommendPresenter;
import com.talvefen.locker.util.SharedPrefsHelper;

public class RecommendLockActivity extends BaseActivity implements View.OnClickListener, RecommendPresenter.RecommendView {
    private String packageName;
    private TextView appLockText;
    private TextView tipText;
    private ImageView closeButton;
    private TextView quickFixButton;
    private ImageView iconImage;
    private RecommendPresenter presenter;

    /**
     * NEW_TASK allows starting from a non-activity context, and CLEAR_TASK removes whatever was in
     * the target task, so this screen starts a fresh task.
     */
    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, RecommendLockActivity.class);
        intent.putExtra("com.talvefen.locker.extra_recommend_packagename", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @NonNull
    private String getEventLabel() {
        String eventLabel = "";
        if (TextUtils.equals(packageName, "com.facebook.katana")) {
            eventLabel = "Facebooklocked";
        } else if (TextUtils.equals(packageName, "com.facebook.orca")) {
            eventLabel = "Messengerlocked";
        } else if (TextUtils.equals(packageName, "com.tencent.mobileqq")) {
            eventLabel = "QQlocked";
        } else if (TextUtils.equals(packageName, "com.skype.raider")) {
            eventLabel = "Skypelocked";
        } else if (TextUtils.equals(packageName, "com.whatsapp")) {
            eventLabel = "Whatsapplocked";
        } else if (TextUtils.equals(packageName, "com.android.gallery3d")
                || TextUtils.equals(packageName, "com.gionee.gallery")
                || TextUtils.equals(packageName, "com.miui.galley")
                || TextUtils.equals(packageName, "com.coloros.gallery3d")
                || TextUtils.equals(packageName, "com.vivo.gallery")) {
            eventLabel = "Gallerylocked";
        } else if (TextUtils.equals(packageName, "com.tencent.mm")) {
            eventLabel = "Wechatlocked";
        } else if (TextUtils.equals(packageName, "com.eg.android.AlipayGphone")) {
            eventLabel = "Alipaylocked";
        } else if (TextUtils.equals(packageName, "com.android.settings")) {
            eventLabel = "Settinglocked";
        }
        return eventLabel;
    }

    @Override
    public void omitRecommendation() {
        // The counter defaults to 0 and is pre-incremented, so the first omit stores 1. The key is
        // a prefix followed directly by the package name, giving each app its own counter; for
        // com.whatsapp the key ends "...key_omit_times_precom.whatsapp". The timestamp key adds an
        // underscore before the package name, while the counter key does not.
        int omitTimes = SharedPrefsHelper.getInt(activityContext, "com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_omit_times_pre" + packageName, 0);
        SharedPrefsHelper.putInt(activityContext,"com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_omit_times_pre" + packageName, ++omitTimes);
        SharedPrefsHelper.putLong(activityContext, "com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_last_omit_timestamp_pre_" +packageName, System.currentTimeMillis());
        // Storing an empty string clears the shared current-lock package entry rather than
        // removing the key.
        SharedPrefsHelper.putString(activityContext,"com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_current_lock_packagename", "");
        finish();
    }

    @Override
    public void onRecommendDismissed() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the omit record below is still written
        // because finish only schedules the close. The three writes repeat those in
        // omitRecommendation.
        super.onBackPressed();
        int omitTimes = SharedPrefsHelper.getInt(activityContext, "com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_omit_times_pre" + packageName, 0);
        SharedPrefsHelper.putInt(activityContext,"com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_omit_times_pre" + packageName, ++omitTimes);
        SharedPrefsHelper.putLong(activityContext, "com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_last_omit_timestamp_pre_" +packageName, System.currentTimeMillis());
        SharedPrefsHelper.putString(activityContext,"com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_current_lock_packagename", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_oppo_notification_reminder_quick_fix:
                // The package is passed on so the password check can complete the lock for it. The
                // event label is empty for packages that getEventLabel does not list.
                CheckPasswordActivity.startWithTypeAndPackage(activityContext, "com.talvefen.locker.from_recommend_lock", packageName);
                EventTrackerHolder.getInstance().getTracker().trackRecommendLock(activityContext, getEventLabel());
                finish();
                break;
            case R.id.iv_recommend_lock_close:
                // The same three writes as omitRecommendation: the counter goes up by one, the
                // timestamp is set and the current package is cleared.
                int omitTimes = SharedPrefsHelper.getInt(activityContext, "com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_omit_times_pre" + packageName, 0);
                SharedPrefsHelper.putInt(activityContext,"com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_omit_times_pre" + packageName, ++omitTimes);
                SharedPrefsHelper.putLong(activityContext, "com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_last_omit_timestamp_pre_" +packageName, System.currentTimeMillis());
                SharedPrefsHelper.putString(activityContext,"com.talvefen.locker.sp_file_recommend_lock", "com.talvefen.locker.key_current_lock_packagename", "");
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent, packageName stays null and the empty check below finishes the screen.
        if (getIntent() != null) {
            packageName = getIntent().getStringExtra("com.talvefen.locker.extra_recommend_packagename");
        }
        // Finishing inside onCreate skips onResume and onPause, so the presenter is never created
        // or touched for an empty package.
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_recommend_lock);
        appLockText = findViewById(R.id.tv_recommend_lock_text_1);
        tipText = findViewById(R.id.tv_recommend_lock_text_2);
        closeButton = findViewById(R.id.iv_recommend_lock_close);
        quickFixButton = findViewById(R.id.tv_oppo_notification_reminder_quick_fix);
        iconImage = findViewById(R.id.iv_oppo_notification_reminder);
        quickFixButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The app's display label from AppUtils.getAppLabel fills the format string.
        appLockText.setText(getString(R.string.text_recommend_lock_what_app, AppUtils.getAppLabel(activityContext, packageName)));
        // Packages matched by none of these branches keep the tip text and icon defined in the
        // layout. The three messengers share one tip, and five gallery packages share another.
        if (TextUtils.equals(packageName, "com.android.settings")) {
            tipText.setText(getString(R.string.text_recommend_lock_settings_tip));
            iconImage.setImageResource(R.drawable.ic_recommend_lock_settings);
        } else if (TextUtils.equals(packageName, "com.android.gallery3d")
                || TextUtils.equals(packageName, "com.gionee.gallery") || TextUtils.equals(packageName, "com.miui.galley")
                || TextUtils.equals(packageName, "com.coloros.gallery3d")
                || TextUtils.equals(packageName, "com.vivo.gallery")) {
            tipText.setText(getString(R.string.text_recommend_lock_gallery_tip));
            iconImage.setImageResource(R.drawable.ic_recommend_lock_gallery);
        } else if (TextUtils.equals(packageName, "com.eg.android.AlipayGphone")) {
            tipText.setText(getString(R.string.text_recommend_lock_alipay_tip));
            iconImage.setImageResource(R.drawable.ic_recommend_lock_alipay);
        } else if (TextUtils.equals(packageName, "com.tencent.mobileqq")) {
            iconImage.setImageResource(R.drawable.ic_recommend_lock_message);
            tipText.setText(getString(R.string.text_recommend_lock_qq_tip));
        } else if (TextUtils.equals(packageName, "com.facebook.katana")) {
            iconImage.setImageResource(R.drawable.ic_recommend_lock_message);
            tipText.setText(getString(R.string.text_recommend_lock_facebook_tip));
        } else if (TextUtils.equals(packageName, "com.tencent.mm")) {
            iconImage.setImageResource(R.drawable.ic_recommend_lock_message);
            tipText.setText(getString(R.string.text_recommend_lock_weixin_tip));
        } else if (TextUtils.equals(packageName, "com.facebook.orca")
                || TextUtils.equals(packageName, "com.skype.raider")
                || TextUtils.equals(packageName, "com.whatsapp")) {
            iconImage.setImageResource(R.drawable.ic_recommend_lock_message);
            tipText.setText(getString(R.string.text_recommend_lock_messenger_skype_whatsapp_tip));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view reference is cleared before stopping, so the presenter holds no reference to
        // this paused activity.
        presenter.setView(null);
        presenter.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new presenter is built on each resume, so no presenter state carries over from one
        // pause to the next.
        presenter = new RecommendPresenter(this);
        presenter.setView(this);
        presenter.start();
    }

}
