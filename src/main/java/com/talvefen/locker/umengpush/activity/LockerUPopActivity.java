/*
 * Shows a full-screen promotional popup for a push message. start packs the parsed message into
 * the launch intent; onCreate reads it back and picks one of three layouts by the message's style
 * value, binding description and button text only for style one. A click on any wired view opens
 * SplashActivity and closes the popup. Failures while reading the message or building the layout
 * are printed and leave the activity showing no layout.
 */
package com.talvefen.locker.umengpush.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.BaseActivity;
import com.talvefen.locker.activities.SplashActivity;
import com.talvefen.locker.umengpush.bean.LockerUmengMessage;

public class LockerUPopActivity extends BaseActivity implements View.OnClickListener {

    private LockerUmengMessage umengMessage;

    /**
     * Starts the popup from a service context, which needs NEW_TASK; CLEAR_TASK together with it
     * replaces whatever task the app already had.
     */
    public static void start(Context context, LockerUmengMessage message) {
        Intent intent = new Intent(context, LockerUPopActivity.class);
        intent.putExtra("com.talvefen.locker.extra_upop_message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Every listener in all three layouts lands here, so close, image and button all behave
        // the same way.
        Intent intent = new Intent(activityContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (getIntent() != null) {
                umengMessage = getIntent().getParcelableExtra("com.talvefen.locker.extra_upop_message");
            }

            // Style is compared as a string, so "1" matches but " 1" or "01" falls through; a
            // value outside 1 to 3 sets no content view.
            if ("1".equals(umengMessage.getStyle())) {
                setContentView(R.layout.activity_upop_style_one);


                // These views exist only in the style one layout, so this binding cannot move to
                // the shared part without checking the other layouts.
                TextView textView = findViewById(R.id.tv_upop_description);
                textView.setText(umengMessage.getDescription());

                Button button = findViewById(R.id.btn_upop_click);
                button.setText(umengMessage.getButtonText());

                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.iv_img).setOnClickListener(this);
                button.setOnClickListener(this);

            } else if ("2".equals(umengMessage.getStyle())) {
                setContentView(R.layout.activity_upop_style_two);

                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.iv_img).setOnClickListener(this);

            } else if ("3".equals(umengMessage.getStyle())) {
                setContentView(R.layout.activity_upop_style_three);

                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.iv_img).setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
