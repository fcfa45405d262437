/*
 * Lets the user enter a new password. Both fragment factories pass true instead of a source tag
 * and package, and onCreate sets up the lock before showing a toast that asks for the new
 * password.
 */
package com.talvefen.locker.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.BaseLockActivity;
import com.talvefen.locker.fragments.BaseFragment;
import com.talvefen.locker.fragments.DigitalFragment;
import com.talvefen.locker.fragments.PatternFragment;

/**
 * Reset password normally
 */
public class ResetPasswordNormalActivity extends BaseLockActivity {

    /**
     * Start the activity
     *
     * @param context start context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ResetPasswordNormalActivity.class);
        // No NEW_TASK flag is added, so the caller is expected to pass an activity context.
        context.startActivity(intent);
    }

    /**
     * Setup the lock
     */
    private void setupLock() {
        // Same setup order as CheckPasswordActivity: app info for this app's own package, then the
        // fragment toggle.
        showAppInfo(getPackageName());
        toggleFragment();
    }

    @Override
    protected BaseFragment createPatternFragment() {
        return PatternFragment.newInstance(true);
    }

    @Override
    protected BaseFragment createDigitalFragment() {
        return DigitalFragment.newInstance(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLock();

        Toast.makeText(activityContext, R.string.text_please_input_new_password, Toast.LENGTH_SHORT).show();
    }

}
