package com.talvefen.locker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.locker.R;

/**
 * 使用权限设置指示界面
 */

public class SettingsReminderActivity extends BaseActivity implements View.OnClickListener{

    private ImageView handImage;
    private Button switchOffButton;
    private Button switchOnButton;
    private TextView knowButton;
    private TextView titleView;
    private String reminderType;
    private TranslateAnimation handAnimation;
    /**
     * Message 0 starts one 500 ms hand movement and schedules the next one 1000 ms later, so each
     * cycle is half a second of motion and half a second at rest.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:{
                    handImage.startAnimation(handAnimation);
                    handler.sendEmptyMessageDelayed(0,1000);
                }
                break;
            }
        }
    };

    private void startHandAnimation(){
        // Moves the hand upward by half of its own height (toY -0.5 relative to itself) with no
        // horizontal move. Fill-after holds it at the raised spot until the next start, which
        // replays from the original position.
        handAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
        handAnimation.setRepeatCount(0);
        handAnimation.setDuration(500);
        handAnimation.setFillAfter(true);
        handAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While the hand moves, the "on" switch button is shown in place of the "off" one,
                // and onAnimationEnd swaps them back, so the switch appears to flip on each press.
                switchOffButton.setVisibility(View.INVISIBLE);
                switchOnButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switchOffButton.setVisibility(View.VISIBLE);
                switchOnButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Must come after handImage is bound in onCreate, as the first message starts the
        // animation on it right away.
        handler.sendEmptyMessage(0);
    }

    public static void start(Context context,String reminderType){
        Intent starter = new Intent(context, SettingsReminderActivity.class);
        starter.putExtra("com.talvefen.locker.extra_from_reminder_type",reminderType);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_settings_remind_i_know:{
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_reminder);
        if (getIntent() != null) {
            reminderType = getIntent().getStringExtra("com.talvefen.locker.extra_from_reminder_type");
        }
        titleView = findViewById(R.id.tv_settings_remind_title);
        switchOffButton = findViewById(R.id.btn_settings_remind_switch_off);
        switchOnButton = findViewById(R.id.btn_settings_remind_switch_on);
        handImage = findViewById(R.id.iv_settings_remind_hand);
        knowButton = findViewById(R.id.tv_settings_remind_i_know);
        knowButton.setOnClickListener(this);
        // Any other or missing reminder type leaves the title from the layout unchanged.
        if ("com.talvefen.locker.reminder_type_open_oppo_notification_permission".equals(reminderType)){
            titleView.setText(R.string.text_settings_oppo_remind_allow_notification);
        }else if ("com.talvefen.locker.reminder_type_open_protection".equals(reminderType)){
            titleView.setText(R.string.text_settings_remind_usage_permission_apps);
        }
        startHandAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Message 0 re-posts itself, so it runs on after finish until removed here.
        handler.removeMessages(0);
    }
}
