/*
 * Checks that PatternView reports each cell once as a finger crosses it and finishes with the
 * pattern string and its length. The static drag helper is shared with LockEntryTest, which uses
 * it on the live lock screen.
 */
package com.talvefen.locker.widgets;

import android.view.MotionEvent;
import android.view.View;

import com.talvefen.locker.listener.PatternListener;
import com.talvefen.locker.widgets.patternutils.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PatternViewTest {

    /** Drags a finger from the centre of the first cell through each next cell's centre. */
    static void drag(View view, int... cells) {
        // Cells form a 3 by 3 grid on the shorter side, and cell n sits at column n % 3 and row n
        // / 3. On a 300 px view the size is 100, so cell 5 centres at (250, 150).
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i < cells.length; i++) {
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (cells[i] % 3 + 0.5f) * size, (cells[i] / 3 + 0.5f) * size);
        }
        touch(view, MotionEvent.ACTION_UP, 0, 0);
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragTurnsCellsIntoPatternStringOnceEach() {
        PatternView view = new PatternView(RuntimeEnvironment.getApplication());
        // The view is laid out by hand because it is never attached to a window, and drag reads
        // its width and height.
        view.layout(0, 0, 300, 300);
        final StringBuilder got = new StringBuilder();
        view.setOnPatterningListener(new PatternListener() {
            @Override
            public void onCellPressed(Cell cell) {
                got.append(cell.getIndex()).append(',');
            }

            @Override
            public void onPatternResult(String pattern, int size) {
                got.append(pattern).append('/').append(size);
            }
        });
        // Cell 1 is crossed twice but reported once, so the result is 01258 with size 5.
        drag(view, 0, 1, 2, 5, 1, 8);
        assertEquals("0,1,2,5,8,01258/5", got.toString());
    }
}
