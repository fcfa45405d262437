/*
 * A four-digit PIN entry that fills four text views from the keyboard and, once all four hold a
 * digit, passes the code to BaseLayout. onConfirm builds the code and sends it to
 * handleNewPassword when the reset listener allows a reset, otherwise to handleInput; the base
 * class answers through the StateListener callbacks, which show the matching message.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.listener.LockEventListener;
import com.talvefen.locker.util.NotificationHelper;

public class DigitalLayout extends BaseLayout implements LockEventListener{
    private DigitalKeyboard keyboard;
    private TextView[] pinViews = new TextView[4];
    /**
     * Number of filled slots, 0 to 4; it is also the index of the next slot to fill.
     */
    private int inputCount = 0;

    public DigitalLayout(Context context) {
        super(context);
    }

    public DigitalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigitalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DigitalLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 描述：在100毫秒之后清空密码输入
     */
    private void clearAfterDelay() {
        // The wait runs on a background thread and the reset is posted back, so the views change
        // only on the UI thread; until it runs, inputCount stays at 4 after a full entry and
        // further digits are ignored.
        new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    DigitalLayout.this.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < pinViews.length; i++) {
                                pinViews[i].setText("");
                            }
                            inputCount = 0;
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onConfirmNeeded() {
        showMessage(R.string.toast_digit_hint_verify);
    }

    @Override
    public void onDigit(int digit) {
        // Digits beyond the fourth are dropped; the fourth one triggers onConfirm at once, so no
        // ok tap is needed.
        if(inputCount<4) {
            pinViews[inputCount].setText(digit+"");
            inputCount++;
            if(inputCount==4){
                onConfirm();
            }
        }
    }

    @Override
    public void onConfirmMismatch() {
        showMessage(R.string.toast_not_match);
    }

    @Override
    public void onWrongPassword() {
        showMessage(R.string.toast_wrong_password);
        if (null != checkResultListener) {
            checkResultListener.onFailure();
        }
    }

    @Override
    public void onDelete() {
        // The bound of length + 1 admits inputCount up to 4, so deleting after a full entry clears
        // slot 3.
        if (inputCount > 0 && inputCount < pinViews.length+1) {
            pinViews[--inputCount].setText("");
        }
    }

    @Override
    public void onClear() {
        clearAfterDelay();
    }

    @Override
    public void onConfirm() {
        String key = "";
        for(int i=0;i<pinViews.length;i++){
            String keyTmp = pinViews[i].getText().toString();
            if(!TextUtils.isEmpty(keyTmp)){
                key += keyTmp;
            } else {
                // An empty first slot means nothing was entered and an empty later slot means
                // fewer than four digits; either way the method returns without clearing, so the
                // user can keep typing.
                if(i==0){
                    showMessage(R.string.toast_digit_empt_word);
                } else {
                    showMessage(R.string.toast_digital_pw_short);
                }
                return;
            }
        }

        // A reset listener is required; without one, confirming a full PIN throws.
        if(resetPasswordCheckListener == null){
            throw new RuntimeException( "mOnResetPasswordCheckListener不可以为null");
        }

        //设置新密码
        if(resetPasswordCheckListener.canReset()){
            handleNewPassword(key);
        } else {
            handleInput(key);
        }


        // Runs after every full entry whatever the outcome, so the next attempt starts with empty
        // slots.
        clearAfterDelay();
    }

    /**
     * 初始化Content布局
     */
    @Override
    protected void initContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_digital_layout, this);
        pinViews[0] = findViewById(R.id.input_num_1);
        pinViews[1] = findViewById(R.id.input_num_2);
        pinViews[2] = findViewById(R.id.input_num_3);
        pinViews[3] = findViewById(R.id.input_num_4);
        hintView = findViewById(R.id.input_num_hint);
        keyboard = findViewById(R.id.digitalKeyboard);
        keyboard.setOnKeyboardClickListener(this);
    }

    @Override
    protected BaseLayout.LockMode getLockMode(){
        return LockMode.LOCK_MODE_DIGITAL;
    }

    @Override
    public void onVerifySuccess() {
        super.onVerifySuccess();
        // Shown after the base class has started the next screen; this string skips the error
        // shake.
        showMessage(R.string.toast_new_password_success);
        NotificationHelper.showProtectionNotification(getContext());
        NotificationHelper.showBatchNotification(getContext());


    }
    @Override
    public void onResetSuccess() {
        // super finishes the hosting activity before the success toast is shown.
        super.onResetSuccess();
        showMessage(R.string.toast_reset_password_success);

    }
}
