/*
 * Shared lock screen that shows the target app's label and icon and swaps a pattern fragment and a
 * digital fragment inside R.id.lock_fragments. onCreate inflates the layout and wires the mode
 * switch. Subclasses set firstFragmentActive and then call toggleFragment, which shows the
 * fragment chosen by the flag and flips the flag, so each tap on the switch alternates. Each
 * fragment is built lazily by the abstract factories and reused on later toggles.
 */
package com.talvefen.locker.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.fragments.BaseFragment;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.LockPreferences;
import com.talvefen.locker.widgets.BaseLayout;

public abstract class BaseLockActivity extends BaseActivity {

    protected BaseFragment lockFragment;
    protected BaseFragment passwordFragment;
    protected TextView titleView;
    protected ImageView iconView;
    protected FrameLayout modesContainer;
    protected boolean modesEnabled = true;

    /**
     * Picks the fragment for the next toggleFragment call: true gives the pattern fragment, false
     * the digital one.
     */
    protected boolean firstFragmentActive = true;

    /**
     * Once a lock mode is stored, the mode switch is hidden and nothing here shows it again.
     */
    protected void updateModesVisibility() {
        if (!TextUtils.isEmpty(LockPreferences.getLockMode(this))) {
            modesEnabled = false;
        }
        if (!modesEnabled) {
            modesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * replace removes whatever fragment is in lock_fragments, so only one of the two lock
     * fragments is attached at a time.
     */
    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.lock_fragments,
                fragment).commit();
    }

    /**
     * A null or empty name falls back to this app, whose own entry gets the bundled locker logo
     * instead of the loaded icon; an unknown package leaves title and icon unchanged.
     */
    protected void showAppInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = getPackageName();
        }

        PackageManager manager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, 0);
            titleView.setText(applicationInfo.loadLabel(manager));

            if (TextUtils.equals(packageName, getPackageName())) {
                iconView.setImageResource(R.drawable.ic_locker_logo);
            } else {
                iconView.setImageDrawable(applicationInfo.loadIcon(manager));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * check the app lock mode(pattern or digital)
     * @return true pattern,otherwise digital
     */
    protected boolean isPatternMode() {
        // Digital only when the stored lock mode equals the LOCK_MODE_DIGITAL name; an empty
        // mode counts as pattern.
        return !TextUtils.equals(LockPreferences.getLockMode(this), BaseLayout.LockMode.LOCK_MODE_DIGITAL.toString());
    }


    /**
     * Reads the flag before flipping it, so true shows the pattern fragment now and leaves false
     * for the next call; starting from true, successive calls show pattern, digital, pattern.
     */
    protected void toggleFragment() {
        final boolean active = firstFragmentActive;
        firstFragmentActive = !firstFragmentActive;

        if (active) {
            if (lockFragment == null) {
                lockFragment = createPatternFragment();
            }
            showFragment(lockFragment);
        } else {
            if (passwordFragment == null) {
                passwordFragment = createDigitalFragment();
            }
            showFragment(passwordFragment);
        }
    }

    protected abstract BaseFragment createPatternFragment();

    protected abstract BaseFragment createDigitalFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setTransparentStatusBar(getWindow());
        setContentView(R.layout.activity_launch);

        titleView = findViewById(R.id.lockTitle);
        iconView = findViewById(R.id.appIcon);
        modesContainer = findViewById(R.id.lock_modes);
        // With modes disabled the switch is hidden and gets no click listener; otherwise each tap
        // alternates the fragments through toggleFragment.
        if (!modesEnabled) {
            modesContainer.setVisibility(View.GONE);
        } else {
            modesContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFragment();
                }
            });
        }
    }
}
