/*
 * Pattern-lock screen built on BaseLayout, which reacts to a PatternView as its listener.
 * `initContent` inflates the pattern layout and registers this class for the view's callbacks.
 * Finished patterns are checked for length, then routed through the reset-check listener either to
 * set a new password or to check the input. The remaining callbacks show the matching toast, and
 * after a successful verify or reset they also defer to the base class.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.listener.PatternListener;
import com.talvefen.locker.util.NotificationHelper;
import com.talvefen.locker.widgets.patternutils.Cell;

public class PatternLayout extends BaseLayout implements PatternListener {

    private int attempts = 0;
    private PatternView patternView;

    public PatternLayout(Context context) {
        super(context);
    }

    public PatternLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatternLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PatternLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onConfirmNeeded() {
        showMessage(R.string.toast_pattern_hint_verify);
    }

    @Override
    public void onCellPressed(Cell cell) {
    }

    @Override
    public void onPatternResult(String pattern, int patternSize) {
        // The drawn pattern is cleared before every outcome, so each result starts a fresh
        // attempt.
        patternView.clearPattern();
        // Patterns of 0, 2 or 3 cells show the too-short message, while a single cell is ignored
        // without a message.
        if (patternSize < 4) {
            if (patternSize != 1) {
                showMessage(R.string.toast_pattern_pw_short);
            }
        } else {
            // Patterns of 4 or more cells require the reset-check listener to be set; without it
            // this throws a RuntimeException.
            if (resetPasswordCheckListener == null) {
                throw new RuntimeException("mOnResetPasswordCheckListener不可以为null");
            }
            // The listener decides the mode: a new password is stored when a reset is allowed, and
            // otherwise the pattern is checked as input.
            if (resetPasswordCheckListener.canReset()) {
                handleNewPassword(pattern);
            } else {
                handleInput(pattern);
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
        // The failure callback is optional and skipped when no listener is set.
        if (checkResultListener != null) {
            checkResultListener.onFailure();
        }
    }

    @Override
    protected void initContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pattern_layout, this);
        patternView = findViewById(R.id.patternView);
        // Registering here connects the view's callbacks, such as `onPatternResult`, to this
        // layout.
        patternView.setOnPatterningListener(this);
        // Sets the base class's hint view to this layout's hint text.
        hintView = findViewById(R.id.patternHint);
    }

    @Override
    protected LockMode getLockMode() {
        return LockMode.LOCK_MODE_PATTERN;
    }

    /**
     * Shows a toast, then the batch notification and the protection notification.
     */
    @Override
    public void onVerifySuccess() {
        // Calls the base handling first, before the toast and notifications.
        super.onVerifySuccess();
        showMessage(R.string.toast_new_password_success);
        NotificationHelper.showBatchNotification(getContext());
        NotificationHelper.showProtectionNotification(getContext());
    }

    @Override
    public void onResetSuccess() {
        super.onResetSuccess();
        showMessage(R.string.toast_reset_password_success);
    }
}
