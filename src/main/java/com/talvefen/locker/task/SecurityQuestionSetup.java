/*
 * PasswordVerifier for setting up the recovery question for the first time. onViewClicked fills
 * animationLayout with one row per preset question plus a custom row, then fades the layout in.
 * Picks go back through menuListener: a preset row reports its question, and the custom row
 * reports only a close. matches then checks that both fields are filled, stores the question and
 * answer, and opens MainActivity in a cleared task.
 */
package com.talvefen.locker.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.MainActivity;
import com.talvefen.locker.listener.MenuListener;
import com.talvefen.locker.listener.PasswordVerifier;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.LockPreferences;

/**
 * Setup mode of the security screen: a dropdown of preset questions plus a custom entry, and
 * storing the chosen question with its answer.
 */
public class SecurityQuestionSetup implements PasswordVerifier {
    private Activity activity;
    private LinearLayout animationLayout;
    /**
     * Receives onMenuSelect, onMenuClose and onMenuOpen. Because every pick ends in dismiss(),
     * each pick also produces onMenuOpen.
     */
    private MenuListener menuListener;

    public SecurityQuestionSetup(Activity activity, LinearLayout animationLayout, MenuListener menuListener) {
        this.activity = activity;
        this.animationLayout = animationLayout;
        this.menuListener = menuListener;
    }

    /**
     * Opens the menu under the question field. Either pick dismisses it, which reports onMenuOpen so
     * the field can open it again.
     */
    public void onViewClicked(View view) {
        // Rows are rebuilt on every open, so repeated clicks never stack duplicate entries.
        animationLayout.removeAllViews();
        // The loop variable is final so each click listener captures its own question text.
        for (final String question : activity.getResources().getStringArray(R.array.security_questions)) {
            addEntry(question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuListener.onMenuSelect(question);
                    dismiss();
                }
            });
        }
        addEntry(activity.getString(R.string.security_custom_question), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom row reports a close instead of a selection, so no preset text is
                // passed on.
                menuListener.onMenuClose();
                dismiss();
            }
        });
        // A 200 ms fade from fully transparent to opaque. The layout is made visible first so the
        // animation can be seen.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);
        animationLayout.setVisibility(View.VISIBLE);
        animationLayout.startAnimation(fadeIn);
    }

    private void addEntry(String text, View.OnClickListener listener) {
        TextView entry = (TextView) activity.getLayoutInflater()
                .inflate(R.layout.item_security_question, animationLayout, false);
        entry.setText(text);
        entry.setOnClickListener(listener);
        animationLayout.addView(entry);
    }

    private void dismiss() {
        // Hides the menu at once, with no fade-out to match the fade-in.
        animationLayout.setVisibility(View.GONE);
        menuListener.onMenuOpen();
    }

    @Override
    public String getStoredQuestion() {
        // Empty because there is no stored question to show during setup.
        return "";
    }

    @Override
    public boolean matches(String question, String answer) {
        // Rejects the input with a toast and stores nothing if either the question or the answer
        // is null or empty.
        if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
            AppUtils.showToastRes(activity, R.string.toast_security_empty);
            return false;
        }
        // Both values are saved before navigating, so MainActivity starts with the question and
        // answer already stored.
        LockPreferences.setHint(activity, question);
        LockPreferences.setAnswer(activity, answer);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // This activity is not finished here; CLEAR_TASK removes it only if it sits in the task
        // MainActivity opens into.
        return true;
    }
}
