/*
 * Sets up a security question and answer, or checks an answer against the stored one. onCreate
 * picks the mode from whether a stored answer exists. With no stored answer, SecurityQuestionSetup
 * runs a dropdown of questions in animationLayout, reports back through securityCallback, and the
 * omit button is shown. With a stored answer, SecurityAnswerChecker is used instead. Both are held
 * as a PasswordVerifier, and the apply button and the keyboard's Done action both pass the
 * question and answer text to its matches method.
 */
package com.talvefen.locker.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.listener.MenuListener;
import com.talvefen.locker.listener.PasswordVerifier;
import com.talvefen.locker.task.SecurityAnswerChecker;
import com.talvefen.locker.task.SecurityQuestionSetup;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.LockPreferences;

/**
 * Lets the user set up a security question and answer, or check the stored one.
 */
public class SecurityActivity extends BaseActivity {

    private PasswordVerifier securityHandler;
    /**
     * DropdownClickListener sets this from true to false when it opens the menu, and onMenuOpen
     * toggles it while resetting the arrow icon to down.
     */
    private boolean questionMenuClosed = true;
    /**
     * Starts true and is cleared in onCreate when no answer is stored, which selects setup mode.
     */
    private boolean hasSecurityQuestion = true;

    private EditText questionInput;
    private EditText answerInput;
    private LinearLayout animationLayout;
    private Button applyButton;
    private Button omitButton;

    /**
     * Receives dropdown events from SecurityQuestionSetup; it is passed only in setup mode.
     */
    private MenuListener securityCallback = new MenuListener() {
        @Override
        public void onMenuOpen() {

            questionMenuClosed = !questionMenuClosed;

            questionInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_security_menu_down, 0);

        }

        @Override
        public void onMenuSelect(String question) {

            // A picked preset question turns the field into a read-only display of that text.
            questionInput.setFocusable(false);
            questionInput.setCursorVisible(false);
            questionInput.setFocusableInTouchMode(false);
            questionInput.setText(question);

        }

        @Override
        public void onMenuClose() {

            // Closing the menu clears the field and makes it editable again, so the user can type
            // their own question. The keyboard is forced visible for that.
            questionInput.setText("");
            questionInput.setFocusable(true);
            questionInput.setCursorVisible(true);
            questionInput.setFocusableInTouchMode(true);
            questionInput.requestFocus();
            questionInput.requestFocusFromTouch();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is checked: a tap outside the focused edit text hides the keyboard. The
        // event is still dispatched normally either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (AppUtils.isTouchOutsideEditText(v, event)) {

                AppUtils.hideSoftKeyboard(this, v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // requestFeature has to come before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // From Lollipop the layout extends behind transparent status and navigation bars; KitKat
        // only gets a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_security);

        // A null or empty stored answer means no question has been configured yet.
        String storedAnswer = LockPreferences.getAnswer(this);
        if (TextUtils.isEmpty(storedAnswer)) {

            hasSecurityQuestion = false;
        }

        // Views are looked up before the handler is built, because SecurityQuestionSetup needs
        // animationLayout.
        findViews();

        if(!hasSecurityQuestion){

            securityHandler = new SecurityQuestionSetup(this, animationLayout, securityCallback);
            // Listeners are bound only in setup mode, so in check mode tapping the question does
            // nothing and the omit button keeps its layout visibility.
            bindListeners();
        }else{

            securityHandler = new SecurityAnswerChecker(this);
        }


        // Pre-fills the field with whatever question the chosen handler reports.
        questionInput.setText(securityHandler.getStoredQuestion());

        answerInput.setOnEditorActionListener(new EditorActionListener());

        applyButton.setOnClickListener(new ApplyClickListener());

    }

    private void findViews() {

        questionInput = findViewById(R.id.security_question);
        answerInput = findViewById(R.id.security_answer);
        animationLayout = findViewById(R.id.security_animation_layout);
        applyButton = findViewById(R.id.security_apply);
        omitButton = findViewById(R.id.security_omit);
    }

    private void bindListeners() {

        questionInput.setOnClickListener(new DropdownClickListener());

        omitButton.setVisibility(View.VISIBLE);
        omitButton.setOnClickListener(new OmitClickListener());

        questionInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_security_menu_down, 0);

    }

    private class DropdownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Taps are ignored while the menu is open. The cast holds because this listener is
            // attached only in setup mode.
            if (questionMenuClosed) {

                questionMenuClosed = !questionMenuClosed;

                questionInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_security_menu_up, 0);
                ((SecurityQuestionSetup) securityHandler).onViewClicked(questionInput);
            }
        }
    }

    private class OmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Omitting skips setup and opens MainActivity in a cleared task, which also removes
            // this screen.
            Intent intent = new Intent(SecurityActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }
    }

    private class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent event) {


            // Done runs the same check as the apply button. Returning false leaves the action
            // unconsumed, so the default editor handling still runs.
            if (id == EditorInfo.IME_ACTION_DONE) {

                securityHandler.matches(questionInput.getText().toString(), answerInput.getText().toString());
            }

            return false;
        }
    }

    private class ApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            securityHandler.matches(questionInput.getText().toString(),
                    answerInput.getText().toString());
        }
    }

}
