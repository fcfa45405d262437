/*
 * Drives the first-start lock screen of LaunchActivity through its pattern view and its digital
 * keyboard, and checks the toast that follows each entry. Pattern drags reuse
 * PatternViewTest.drag. Keyboard presses click grid positions, and the four digit boxes are read
 * back and joined as a PIN string. Since the layout clears digits later and off the main thread,
 * awaitCleared polls while idling the looper.
 */
package com.talvefen.locker.widgets;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Entry rules of the first start's lock screen: no password is stored, so entries set one. */
@RunWith(RobolectricTestRunner.class)
public class LockEntryTest {
    private LaunchActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private void assertToast(int res) {
        assertEquals(activity.getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void patternTooShortConfirmAndMismatch() {
        PatternView view = activity.findViewById(R.id.patternView);
        // A three-cell pattern is too short. A single cell (4) then shows no toast at all, a
        // four-cell pattern is taken as the first entry and asks for confirmation, and a different
        // four-cell pattern does not match.
        PatternViewTest.drag(view, 0, 1, 2);
        assertToast(R.string.toast_pattern_pw_short);
        int shown = ShadowToast.shownToastCount();
        PatternViewTest.drag(view, 4);
        assertEquals(shown, ShadowToast.shownToastCount());
        PatternViewTest.drag(view, 0, 1, 2, 5);
        assertToast(R.string.toast_pattern_hint_verify);
        PatternViewTest.drag(view, 0, 3, 6, 7);
        assertToast(R.string.toast_not_match);
    }

    private GridView showDigital() {
        View modes = activity.findViewById(R.id.lock_modes);
        assertEquals(View.VISIBLE, modes.getVisibility());
        // The looper is idled after the click so that any posted change has run before the
        // keyboard is looked up.
        modes.performClick();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.digitalKeyboard);
    }

    private static void press(GridView keyboard, int... positions) {
        for (int pos : positions) {
            // The clicked view is passed as null, and both position and id carry the grid
            // position.
            keyboard.performItemClick(null, pos, pos);
        }
    }

    private String pin() {
        String pin = "";
        for (int id : new int[]{R.id.input_num_1, R.id.input_num_2, R.id.input_num_3, R.id.input_num_4}) {
            pin += ((TextView) activity.findViewById(id)).getText();
        }
        return pin;
    }

    /** The layout clears its digits 100 ms later from a thread of its own. */
    private void awaitCleared() throws InterruptedException {
        // Polls up to 200 times at 10 ms each, idling the main looper every time so that work
        // posted back by the clearing thread gets run.
        for (int i = 0; i < 200 && !pin().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", pin());
    }

    @Test
    public void keyboardDeleteClearAndSubmit() throws InterruptedException {
        GridView keyboard = showDigital();
        // Four presses leave only 12 shown, so positions 10 and 9 add no digit; position 9 is the
        // key whose long press clears.
        press(keyboard, 0, 1, 10, 9);
        assertEquals("12", pin());
        // A long click on position 9 clears every digit.
        keyboard.getOnItemLongClickListener().onItemLongClick(keyboard, null, 9, 9);
        awaitCleared();
        // Position 11 pressed with nothing entered gives the empty-entry toast.
        press(keyboard, 11);
        assertToast(R.string.toast_digit_empt_word);
    }

    @Test
    public void digitalShortConfirmAndMismatch() throws InterruptedException {
        GridView keyboard = showDigital();
        // Two digits and then position 11 are too short. Two more digits make four and ask for
        // confirmation, and a different four then do not match.
        press(keyboard, 0, 1, 11);
        assertToast(R.string.toast_digital_pw_short);
        press(keyboard, 2, 3);
        assertToast(R.string.toast_digit_hint_verify);
        awaitCleared();
        press(keyboard, 4, 5, 6, 7);
        assertToast(R.string.toast_not_match);
        awaitCleared();
    }
}
