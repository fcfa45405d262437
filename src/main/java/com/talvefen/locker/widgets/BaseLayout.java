/*
 * Base for lock input layouts that checks an entry against the stored password, sets a new one
 * with a confirm step, or replaces it during a reset. Subclasses build their views in initContent,
 * report their mode through getLockMode, pass each finished entry to handleInput or
 * handleNewPassword, and receive outcomes through the StateListener callbacks. The first entry of
 * a two-step flow waits in a static field for the second, and showMessage adds a red shake and
 * vibration to all messages except four prompt and success strings.
 */
package com.talvefen.locker.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.MainActivity;
import com.talvefen.locker.activities.SecurityActivity;
import com.talvefen.locker.listener.StateListener;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.LockPreferences;
import com.talvefen.locker.util.PasswordEncoder;

public abstract class BaseLayout extends LinearLayout implements StateListener {
    protected Activity activity;
    protected TextView hintView;
    protected TextView forgetView;
    /**
     * Static, so one pending first entry is shared by every instance of every subclass; it holds
     * the encoded key, and an empty string means no entry is waiting.
     */
    private static String inputPassword = "";

    private Vibrator vibrator;
    private TranslateAnimation shakeAnimation;

    public ResetPasswordCheckListener resetPasswordCheckListener;
    public CheckResultListener checkResultListener;

    public BaseLayout(Context context) {
        super(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void startTargetActivity(Class target, boolean withFlags) {
        Intent intent = new Intent(getContext(), target);
        if (withFlags) {
            // NEW_TASK with CLEAR_TASK removes the activities already in the task before the
            // target starts, so back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        getContext().startActivity(intent);
    }

    private void initShakeEffect() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Moves 6 pixels along x; CycleInterpolator(2) plays that as two back-and-forth cycles
        // within 200 ms, which reads as a shake.
        shakeAnimation = new TranslateAnimation(0, 6, 0, 0);
        shakeAnimation.setDuration(200);
        shakeAnimation.setInterpolator(new CycleInterpolator(2));

    }

    private void clearInput() {
        inputPassword = "";
    }

    /**
     * 当解锁不匹配的时候触发动画
     */
    private void playErrorEffect() {
        // The listener is replaced on every call; the hint turns red for the shake and white when
        // it ends, so hintView must have been set by initContent.
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hintView.setTextColor(Color.RED);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hintView.setTextColor(Color.WHITE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hintView.startAnimation(shakeAnimation);
        // Pattern {0, 200} with repeat -1 starts at once, vibrates for 200 ms and does not repeat.
        vibrator.vibrate(new long[]{0, 200}, -1);
    }

    protected void handleInput(String key) {

        String lockWord = LockPreferences.getPassword(getContext());

        // Example with no stored password: entering 1234 stores its encoding and asks for
        // confirmation; entering 1234 again matches, saves it and calls onVerifySuccess, while
        // 1235 calls onConfirmMismatch and the user starts over.
        if (TextUtils.isEmpty(inputPassword) && TextUtils.isEmpty(lockWord)) {
            inputPassword = PasswordEncoder.encode(key);
            onConfirmNeeded();
        } else if (TextUtils.isEmpty(inputPassword) && lockWord.equals(PasswordEncoder.encode(key))) {
            notifyCheckSuccess();
            clearInput();
        } else if (!TextUtils.isEmpty(inputPassword)
                && inputPassword.equals(PasswordEncoder.encode(key))) {
            // Both entries matched, so the encoded key is saved as the password before
            // onVerifySuccess moves on.
            LockPreferences.setPassword(getContext(), PasswordEncoder.encode(key));
            onVerifySuccess();
            clearInput();
        } else if (!TextUtils.isEmpty(inputPassword)
                && !inputPassword.equals(PasswordEncoder.encode(key))) {
            onConfirmMismatch();
            clearInput();

        } else {
            // Only case left: no entry pending, a password stored, and the key does not match it.
            clearInput();
            onWrongPassword();
        }
    }

    /**
     * 提示信息
     */
    protected void showMessage(int msg) {

        // These four strings show a plain toast; any other message, such as a mismatch or wrong
        // password, also shakes the hint and vibrates.
        if(msg != R.string.toast_digit_hint_verify &&  msg != R.string.toast_pattern_hint_verify && msg != R.string.toast_new_password_success && msg != R.string.toast_reset_password_success){
            playErrorEffect();
        }

        AppUtils.showToastRes(getContext(), msg);
    }

    /**
     * 接口：CheckResultListener
     */
    public interface CheckResultListener {
        /**
         * 描述：解锁匹配成功
         */
        void onSuccess();

        /**
         * 描述：解锁匹配失败
         */
        void onFailure();
    }

    public interface ResetPasswordCheckListener {
        /**
         * 描述：允许重新设置密码
         */
        boolean canReset();
    }

    public void handleNewPassword(String key) {

        // On the first entry the encoded key is compared with the stored password; reusing the
        // current password is refused and the entry dropped, so the user starts again.
        if (TextUtils.isEmpty(inputPassword)) {
            inputPassword = PasswordEncoder.encode(key);
            //判断新密码是否和旧密码一致
            String preResetKey = LockPreferences.getPassword(getContext());
            if (!TextUtils.equals(preResetKey, inputPassword)) {
                onConfirmNeeded();
            } else {
                showMessage(R.string.text_password_message_cannot_use_same_password);
                clearInput();
            }
        } else {
            if (inputPassword.equals(PasswordEncoder.encode(key))) {
                // The confirmed key goes to the reset slot first; onResetSuccess then copies it
                // and the mode into the live password and lock mode.
                LockPreferences.setResetKey(getContext(), PasswordEncoder.encode(key));
                onResetSuccess();
            } else {
                onConfirmMismatch();
            }
            clearInput();
        }
    }

    /*规范模板函数，选择了布局进行实现*/
    protected abstract void initContent();

    /**
     * Its name, as given by toString, is what onVerifySuccess and onResetSuccess store as the
     * mode.
     */
    protected abstract LockMode getLockMode();


    public void onVerifySuccess() {
        LockPreferences.setLockMode(getContext(), getLockMode().toString());
        // Without a saved security answer the user goes on to set one, keeping this screen in the
        // task; otherwise the main screen starts in a fresh task.
        if (TextUtils.isEmpty(LockPreferences.getAnswer(getContext()))) {
            startTargetActivity(SecurityActivity.class, false);
        } else {
            startTargetActivity(MainActivity.class, true);

        }

    }


    /**
     * 密码修改成功后，保存新设置并关闭页面
     */
    public void onResetSuccess() {
        LockPreferences.setResetMode(getContext(), getLockMode().toString());
        LockPreferences.copyResetKeyToPassword(getContext());
        LockPreferences.copyResetModeToLockMode(getContext());
        // setActivity must have been called before a reset succeeds.
        activity.finish();
    }

    /**
     * 第一次验证密码成功
     */
    public void notifyCheckSuccess() {
        if (null != checkResultListener) {
            checkResultListener.onSuccess();
        }
    }

    /**
     * 遗忘密码
     */
    public void goToSecurity() {
        startTargetActivity(SecurityActivity.class, false);
    }

    /**
     * 类：LockMode
     * 描述：解锁状态，包括：密码、图案；
     * 用于判断密码匹配成功之后，需要更新modeKey
     */
    public enum LockMode {
        LOCK_MODE_DIGITAL,
        LOCK_MODE_PATTERN
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The shake is built before initContent, which must assign hintView for the error effect
        // to animate.
        initShakeEffect();
        initContent();

        forgetView = findViewById(R.id.forget);
        // The forgot link is offered only when a security answer exists and the inflated content
        // has a view with that id.
        if (!TextUtils.isEmpty(LockPreferences.getAnswer(getContext()))) {
            if (forgetView != null) {
                forgetView.setVisibility(VISIBLE);
                forgetView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToSecurity();
                    }
                });
            }
        }


    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public void setOnCheckResultListener(CheckResultListener onCheckResultListener) {
        this.checkResultListener = onCheckResultListener;
    }

    public void setOnResetPasswordCheckListener(ResetPasswordCheckListener onResetPasswordCheckListener) {
        this.resetPasswordCheckListener = onResetPasswordCheckListener;
    }
}
