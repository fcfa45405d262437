/*
 * Lock screen for one package, started with that package's name in an extra. onCreate reads the
 * stored mode to choose whether the pattern or digital fragment appears first, then loads the
 * package's label and icon and shows that fragment. onResume re-checks whether the mode switch
 * should stay visible.
 */
package com.talvefen.locker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvefen.locker.fragments.BaseFragment;
import com.talvefen.locker.fragments.DigitalFragment;
import com.talvefen.locker.fragments.PatternFragment;

public class LaunchActivity extends BaseLockActivity {
    /**
     * Overwritten by the intent extra, which is null when absent; showAppInfo treats null and
     * empty as this app.
     */
    private String unlockPackage = "";

    public static void start(Context context, String unlockPackage) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra("extar_unlock_packagename", unlockPackage);
        context.startActivity(intent);
    }

    private void initFromIntent() {
        updateModesVisibility();
        // Pattern mode leaves the flag true so the pattern fragment comes first; digital mode sets
        // it false so the digital one does.
        firstFragmentActive = isPatternMode();

        if (getIntent() != null) {
            unlockPackage = getIntent().getStringExtra("extar_unlock_packagename");
        }
    }

    private void showLock() {
        showAppInfo(unlockPackage);
        toggleFragment();
    }

    @Override
    protected BaseFragment createPatternFragment() {
        return PatternFragment.newInstance(unlockPackage);
    }

    @Override
    protected BaseFragment createDigitalFragment() {
        return DigitalFragment.newInstance(unlockPackage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When locking another package, back also opens the home screen, so leaving the lock does
        // not return to the locked package.
        if (!TextUtils.isEmpty(unlockPackage) && !unlockPackage.equals(getPackageName())) {
            //go to the launcher send home intent
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFromIntent must come first, because the fragment factories read unlockPackage and
        // toggleFragment reads the flag it sets.
        initFromIntent();
        showLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateModesVisibility();
    }
}
