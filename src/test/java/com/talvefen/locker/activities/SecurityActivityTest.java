/*
 * Checks the security question screen in two states. With no answer stored in the test, apply on
 * empty fields shows the empty-input toast and opens nothing. A tap on the question field opens a
 * menu with one row more than the preset array, and picking a row copies that preset into the
 * field and hides the menu. A non-empty answer then leads to MainActivity. With an answer already
 * stored, a different answer shows the wrong-answer toast and starts nothing.
 */
package com.talvefen.locker.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvefen.locker.R;
import com.talvefen.locker.util.LockPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    @Test
    public void setupRefusesEmptyInputAndTakesPresetQuestion() {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        activity.findViewById(R.id.security_apply).performClick();
        assertEquals(activity.getString(R.string.toast_security_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        EditText question = activity.findViewById(R.id.security_question);
        question.performClick();
        LinearLayout menu = activity.findViewById(R.id.security_animation_layout);
        String[] presets = activity.getResources().getStringArray(R.array.security_questions);
        // The menu holds one child more than there are presets; the test relies on child 1 holding
        // presets[1], and the extra child is not one of the presets.
        assertEquals(presets.length + 1, menu.getChildCount());
        menu.getChildAt(1).performClick();
        assertEquals(presets[1], question.getText().toString());
        assertEquals(View.GONE, menu.getVisibility());

        ((EditText) activity.findViewById(R.id.security_answer)).setText("Rex");
        activity.findViewById(R.id.security_apply).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void checkRefusesWrongAnswer() {
        // Stored before the activity is built, so the screen opens with an answer already saved,
        // and "Max" does not match it.
        LockPreferences.setAnswer(RuntimeEnvironment.getApplication(), "Rex");
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.security_answer)).setText("Max");
        activity.findViewById(R.id.security_apply).performClick();
        assertEquals(activity.getString(R.string.toast_security_wrong_answer), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
