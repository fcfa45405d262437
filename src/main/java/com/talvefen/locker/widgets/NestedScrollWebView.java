/*
 * Lets a WebView take part in vertical nested scrolling with a scrolling parent. The
 * nested-scrolling interface calls are passed straight to a support helper. `onTouchEvent` splits
 * each vertical drag between parent and page in a fixed order. The parent first gets a pre-scroll,
 * then the page's share is worked out, then any leftover is offered to the parent. The WebView
 * sees a copied event shifted by however far the view itself has moved in the window.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private NestedScrollingChildHelper nestedHelper;
    /**
     * `lastY` is the previous touch y, adjusted for window shifts; `nestedOffsetY` is the total
     * window shift during the current gesture.
     */
    private int lastY, nestedOffsetY;
    /**
     * Reused out-arrays passed to the helper, so no new arrays are made on each move.
     */
    private final int[] offsetInWindow = new int[2];
    private final int[] consumed = new int[2];

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedHelper();
    }

    private void initNestedHelper() {
        nestedHelper = new NestedScrollingChildHelper(this);
        // Enabled at construction so that `startNestedScroll` on touch down can find a parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Works on a copy so shifting its location leaves the caller's event unchanged; the copy
        // is recycled before returning.
        MotionEvent vtev = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no window shift.
            nestedOffsetY = 0;
        }
        int y = (int) event.getY();
        // Shifting by the view's movement so far keeps the WebView's own scroll tracking
        // consistent while the view moves under the finger.
        vtev.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // start NestedScroll
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(vtev);
                break;
            // A second finger also ends the nested scroll.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // end NestedScroll
                stopNestedScroll();
                result = super.onTouchEvent(vtev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, for example lastY 500 and y 470 give 30 px.
                int deltaY = lastY - y;
                // NestedPreScroll; the helper leaves consumed as it was when deltaY is 0
                consumed[1] = 0;
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    // If the parent takes 10 of 30 px first, 20 px remain for the page.
                    deltaY -= consumed[1];
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }
                int oldY = getScrollY();
                // Subtracting the shift stops the view's own movement from counting as finger
                // movement on the next event.
                lastY = y - offsetInWindow[1];
                // The page scroll is clamped at the top only. At scrollY 0 a deltaY of -30 gives
                // newY 0, dyConsumed 0 and dyUnconsumed -30, which is offered to the parent.
                int newY = Math.max(0, oldY + deltaY);
                int dyConsumed = newY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                // NestedScroll
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, offsetInWindow)) {
                    lastY -= offsetInWindow[1];
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }

                // Scroll to child itself
                if (consumed[1] == 0 && offsetInWindow[1] == 0) {
                    result = super.onTouchEvent(vtev);
                }
                break;
            default:
                break;
        }
        vtev.recycle();
        return result;
    }
}
