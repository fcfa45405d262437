/*
 * Hosts a lock screen's shared logic: it reads the unlock target, lock target, caller type and
 * reset flag from the fragment arguments, then wires them into a BaseLayout through bindLayout.
 * When the layout reports a successful check, the fragment either releases the target app, opens
 * the batch-lock reminder, starts a password reset, or opens the main or security screen. A failed
 * check is passed to UnlockFailureHandler only for a package other than this app's own. Subclasses
 * must call bindLayout after onCreate has filled the fields, since both listeners read them when
 * they fire.
 */
package com.talvefen.locker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talvefen.locker.data.AppLockRecorder;
import com.talvefen.locker.data.unlock.UnlockFailureHandler;
import com.talvefen.locker.activities.MainActivity;
import com.talvefen.locker.activities.SecurityActivity;
import com.talvefen.locker.batchlock.activity.BatchLockReminderActivity;
import com.talvefen.locker.utils.SecurityPrefs;
import com.talvefen.locker.password.ResetPasswordNormalActivity;
import com.talvefen.locker.services.AppLockService;
import com.talvefen.locker.widgets.BaseLayout;

public abstract class BaseLockFragment extends BaseFragment {
    protected String fromType;
    protected boolean resetPasswordRequired;
    protected String lockPackageName;
    protected String unlockPackageName;

    /**
     * With clearTask the new activity starts a fresh task and clears the old one, so Back cannot
     * return to the lock screen.
     */
    private void launchActivity(Class clazz, boolean clearTask) {
        Intent intent = new Intent(getContext(), clazz);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * Treats setup as done when a security question is stored; a null or empty value returns
     * false.
     */
    private boolean isPasswordSet() {
        String securityQuestion = SecurityPrefs.getSecurityQuestion(getContext());
        if (TextUtils.isEmpty(securityQuestion)) {
            return false;
        }
        return true;
    }

    protected void bindLayout(BaseLayout baseLayout) {
        baseLayout.setActivity(activity);
        // The listener reads the field when the layout calls it, not when it is bound, so later
        // changes to resetPasswordRequired are seen.
        baseLayout.setOnResetPasswordCheckListener(new BaseLayout.OnResetPasswordCheckListener() {
            @Override
            public boolean isResetPassword() {
                return resetPasswordRequired;
            }
        });
        baseLayout.setOnCheckResultListener(new BaseLayout.OnCheckResultListener() {
            @Override
            public void onCheckSuccess() {
                // A non-empty unlock target wins over every fromType value: it is added to the
                // service's unlocked packages and the host activity is closed, returning to that
                // app.
                if (!TextUtils.isEmpty(unlockPackageName)) {
                    AppLockService.unlockedPackages.add(unlockPackageName);
                    ((Activity) getContext()).finish();
                } else if (TextUtils.equals(fromType, "com.talvefen.locker.from_batch_unlock")) {
                    launchActivity(BatchLockReminderActivity.class, true);
                } else if (TextUtils.equals(fromType, "com.talvefen.locker.from_reset_password")) {
                    activity.finish();
                    ResetPasswordNormalActivity.start(getContext());
                } else {
                    // Only a recommend-lock caller with a lock target records the lock and sets
                    // the preference flag, before the usual navigation below.
                    if (TextUtils.equals(fromType, "com.talvefen.locker.from_recommend_lock")&&!TextUtils.isEmpty(lockPackageName)) {
                        PreferenceManager.getDefaultSharedPreferences(activity)
                                .edit()
                                .putBoolean("is_from_recommend_lock", true)
                                .apply();
                        AppLockRecorder.getInstance(activity).record("lock",lockPackageName);
                    }
                    // With no security question saved the security screen opens on top of the
                    // task; otherwise the task is reset to the main screen.
                    if (isPasswordSet()) {
                        launchActivity(MainActivity.class, true);
                    } else {
                        launchActivity(SecurityActivity.class, false);
                    }
                }
            }

            @Override
            public void onCheckFailed() {
                // Failures on this app's own package, or with no unlock target, are not handled.
                if (unlockPackageName != null && !TextUtils.equals(unlockPackageName, activity.getPackageName())) {
                    UnlockFailureHandler.getInstance(getContext()).handle(unlockPackageName);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and the flag false, so a successful check takes
        // the final branch.
        if (getArguments() != null) {
            unlockPackageName = getArguments().getString("com.talvefen.arg_unlock_packagename");
            fromType = getArguments().getString("com.talvefen.arg_from_type");
            resetPasswordRequired = getArguments().getBoolean("com.talvefen.arg_is_reset_password");
            lockPackageName = getArguments().getString("com.talvefen.arg_lock_packagename");
        }
    }
}
