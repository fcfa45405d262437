/*
 * Base for the lock-screen fragments: onCreate reads the launch arguments, onAttach keeps the host
 * activity, and setupLayout wires a BaseLayout's callbacks. On a correct entry, onSuccess picks
 * one route from those arguments: release a locked package, go to batch lock or password reset, or
 * open the main or security screen. A failed entry bumps a per-package counter in ProtectTimesDao.
 * Subclasses call setupLayout from onCreateView, which runs after onAttach has set the activity
 * field.
 */
package com.talvefen.locker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.activities.MainActivity;
import com.talvefen.locker.activities.SecurityActivity;
import com.talvefen.locker.batchlock.activity.BatchLockReminderActivity;
import com.talvefen.locker.protecttimes.ProtectTimesDao;
import com.talvefen.locker.util.LockPreferences;
import com.talvefen.locker.password.ResetPasswordNormalActivity;
import com.talvefen.locker.services.AppLockService;
import com.talvefen.locker.widgets.BaseLayout;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected String unlockPackageName;
    protected String fromType;
    protected boolean resetPasswordMode;
    protected String lockPackageName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys leave the strings null and resetPasswordMode false, as Bundle getters
        // default to those; each factory fills only some keys.
        if (getArguments() != null) {
            unlockPackageName = getArguments().getString("com.talvefen.arg_unlock_packagename");
            fromType = getArguments().getString("com.talvefen.arg_from_type");
            resetPasswordMode = getArguments().getBoolean("com.talvefen.arg_is_reset_password");
            lockPackageName = getArguments().getString("com.talvefen.arg_lock_packagename");
        }
    }

    protected void setupLayout(BaseLayout baseLayout) {
        baseLayout.setActivity(activity);
        baseLayout.setOnResetPasswordCheckListener(new BaseLayout.ResetPasswordCheckListener() {
            @Override
            public boolean canReset() {
                return resetPasswordMode;
            }
        });
        baseLayout.setOnCheckResultListener(new BaseLayout.CheckResultListener() {
            @Override
            public void onSuccess() {
                // Branches are tried in this order, so a non-empty unlock package wins over any
                // fromType; it is added to ignoredPackages before the host activity finishes.
                if (!TextUtils.isEmpty(unlockPackageName)) {
                    AppLockService.ignoredPackages.add(unlockPackageName);
                    ((Activity) BaseFragment.this.getContext()).finish();
                } else if (TextUtils.equals(fromType, "com.talvefen.locker.from_batch_unlock")) {
                    startActivityWithFlags(BatchLockReminderActivity.class, true);
                } else if (TextUtils.equals(fromType, "com.talvefen.locker.from_reset_password")) {
                    activity.finish();
                    ResetPasswordNormalActivity.start(getContext());
                } else {
                    // The recommend-lock case stores a preference flag and adds the package to the
                    // "lock" list, then falls through to the same password check as the plain
                    // case.
                    if (TextUtils.equals(fromType, "com.talvefen.locker.from_recommend_lock")
                            && !TextUtils.isEmpty(lockPackageName)) {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putBoolean("is_from_recommend_lock", true).apply();
                        PackageListStore.getInstance(activity).addPackage("lock", lockPackageName);
                    }
                    // With a stored answer the main screen opens in a fresh task; without one the
                    // security screen is pushed onto the current task.
                    if(hasPasswordSet()) {
                        startActivityWithFlags(MainActivity.class, true);
                    } else {
                        startActivityWithFlags(SecurityActivity.class, false);
                    }
                }
            }

            @Override
            public void onFailure() {
                // A null package or this app's own package is not counted.
                if (unlockPackageName != null && !TextUtils.equals(unlockPackageName, activity.getPackageName())) {
                    ProtectTimesDao.getInstance(getContext()).incrementTimes(unlockPackageName);
                }
            }
        });
    }

    /**
     * With withFlags, NEW_TASK plus CLEAR_TASK clears the existing task first, so the started
     * activity is the only one left in it.
     */
    private void startActivityWithFlags(Class clazz, boolean withFlags) {
        Intent intent = new Intent(getContext(), clazz);
        if (withFlags) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        getContext().startActivity(intent);
    }

    private boolean hasPasswordSet() {
        // Null and "" both mean no password.
        return !TextUtils.isEmpty(LockPreferences.getAnswer(getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
