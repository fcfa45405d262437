/*
 * PasswordVerifier for recovering a forgotten lock. It offers the stored hint as the question and
 * checks the typed answer against the stored answer. On a match it wipes the password data,
 * restarts the app at LaunchActivity in a fresh task, and closes this screen.
 */
package com.talvefen.locker.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.LaunchActivity;
import com.talvefen.locker.listener.PasswordVerifier;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.LockPreferences;

/**
 * Check mode of the security screen: the right answer clears the password and opens the lock
 * screen to set a new one.
 */
public class SecurityAnswerChecker implements PasswordVerifier {
    private Activity activity;

    public SecurityAnswerChecker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getStoredQuestion() {
        return LockPreferences.getHint(activity);
    }

    @Override
    public boolean matches(String question, String answer) {
        // Only the answer is compared; the question argument is ignored. TextUtils.equals treats
        // two nulls as equal. A wrong answer shows a toast and changes nothing.
        if (!TextUtils.equals(answer, LockPreferences.getAnswer(activity))) {
            AppUtils.showToastRes(activity, R.string.toast_security_wrong_answer);
            return false;
        }
        // The password data is cleared before navigating, so LaunchActivity already sees the lock
        // as unset.
        LockPreferences.clearPasswordData(activity);
        Intent intent = new Intent(activity, LaunchActivity.class);
        // NEW_TASK combined with CLEAR_TASK drops every activity in the target task, so Back
        // cannot return to a locked screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
