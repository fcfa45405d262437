/*
 * Shows the first-run screen where the user must accept the user agreement before going on. The
 * start button proceeds only when the checkbox is ticked: it stores "key_is_started" as true in
 * preferences, opens LaunchActivity and finishes this screen. The two text links open agreement
 * and privacy HTML pages bundled with the app in WebActivity. onCreate must set the layout before
 * initViews, and initViews must run before setListeners, because listeners attach to the fields
 * initViews fills.
 */
package com.talvefen.locker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.talvefen.appsnearmeclocker.R;
import com.talvefen.locker.utils.PrefUtils;
import com.talvefen.locker.utils.PrefsConfig;

/**
 * Bu Android uygulamada ilk başlangıçta açılan, kullanıcının kullanım sözleşmesini onaylamasını sağlayan pencere
 */

public class StartActivity extends BaseActivity implements View.OnClickListener {
    private Button startButton;
    private TextView userAgreementText;
    private TextView privacyPolicyText;
    private CheckBox agreeCheckBox;

    /**
     * Only the button and the two texts get this listener; the checkbox is not listened to but
     * read at the moment the start button is pressed.
     */
    private void setListeners() {
        this.startButton.setOnClickListener(this);
        this.userAgreementText.setOnClickListener(this);
        this.privacyPolicyText.setOnClickListener(this);
    }

    /**
     * Lets any caller open this screen with nothing but a Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, StartActivity.class));
    }

    private void initViews() {
        this.startButton = (Button) findViewById(R.id.btnStart);
        this.userAgreementText = (TextView) findViewById(R.id.tvUserAgreement);
        this.privacyPolicyText = (TextView) findViewById(R.id.tvPrivacyPolicy);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.cb);
    }

    @Override
    public void onClick(View v) {
        String url;
        // Views are compared by identity with the fields set in initViews, so clicks are
        // recognised only after initViews ran.
        if (v == this.startButton) {
            if (this.agreeCheckBox.isChecked()) {
                // finish() after starting LaunchActivity keeps this screen off the back stack, so
                // Back does not return to it.
                PrefUtils.putBoolean(this, PrefsConfig.PREFS_NAME, "key_is_started", true);
                LaunchActivity.start(this.context, null);
                finish();
                return;
            }
            // Without the tick, only a toast is shown and the screen stays open.
            Toast.makeText(this, R.string.text_start_please_check, Toast.LENGTH_SHORT).show();
            return;
        } else if (v == this.userAgreementText) {
            // Both links fall through to the single WebActivity.start call below, each with a URL
            // into the app's assets folder.
            url = "file:///android_asset/user_agreement.html";
        } else if (v == this.privacyPolicyText) {
            url = "file:///android_asset/privacy_policy.html";
        } else {
            // Any other view returns here without opening a page.
            return;
        }
        WebActivity.start(this, url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initViews();
        setListeners();
    }
}
