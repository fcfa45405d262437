/*
 * Asks for the existing password through a pattern or digit fragment, passing a source tag and an
 * optional package name from the launch intent into both fragment factories. onCreate reads the
 * extras before setupLock, so fromType and lockPackageName hold their intent values when the
 * fragments are created. When the source tag is the reset-password value, a toast asks for the
 * original password. onResume refreshes which input modes are visible.
 */
package com.talvefen.locker.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.BaseLockActivity;
import com.talvefen.locker.fragments.BaseFragment;
import com.talvefen.locker.fragments.DigitalFragment;
import com.talvefen.locker.fragments.PatternFragment;

/**
 * 输入密码界面,用来检测密码是否正确
 * 1. 重置设置时候需要首先输入原密码,然后键入新密码
 */
public class CheckPasswordActivity extends BaseLockActivity {

    // 来源,包括从重置密码跳转过来,需要重新设置新密码
    private String fromType = "";
    /**
     * Overwritten from the intent in readIntentExtras. getStringExtra yields null when the extra
     * is absent, as with startWithType, so this field can end up null there.
     */
    private String lockPackageName = "";

    /**
     * Start with the specified type
     *
     * @param context  Context
     * @param fromType the source
     */
    public static void startWithType(Context context, String fromType) {
        Intent intent = new Intent(context, CheckPasswordActivity.class);
        intent.putExtra("com.talvefen.locker.extra_from_type", fromType);
        // NEW_TASK lets a non-activity context, such as a service, start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Start with the specified type and package
     *
     * @param context     context
     * @param fromType    from type
     * @param packageName package name
     */
    public static void startWithTypeAndPackage(Context context, String fromType, String packageName) {
        Intent intent = new Intent(context, CheckPasswordActivity.class);
        intent.putExtra("com.talvefen.locker.extra_from_type", fromType);
        intent.putExtra("com.talvefen.locker.extra_lock_packagename", packageName);
        context.startActivity(intent);
    }


    /**
     * 获取Intent传递过来的参数
     */
    private void readIntentExtras() {
        updateModesVisibility();
        firstFragmentActive = isPatternMode();
        if (getIntent() != null) {
            Intent intent = getIntent();
            fromType = intent.getStringExtra("com.talvefen.locker.extra_from_type");
            lockPackageName = intent.getStringExtra("com.talvefen.locker.extra_lock_packagename");
            // TextUtils.equals accepts null, so a missing source extra just skips the toast.
            if (TextUtils.equals(fromType, "com.talvefen.locker.from_reset_password")) {
                Toast.makeText(activityContext, R.string.text_please_input_original_password, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Setup the lock
     */
    private void setupLock() {
        showAppInfo(getPackageName());
        toggleFragment();
    }


    @Override
    protected BaseFragment createPatternFragment() {
        // Reads the fields set in readIntentExtras, which is why onCreate calls that before
        // setupLock.
        return PatternFragment.newInstance(fromType, lockPackageName);
    }

    @Override
    protected BaseFragment createDigitalFragment() {
        return DigitalFragment.newInstance(fromType, lockPackageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setupLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateModesVisibility();
    }
}
