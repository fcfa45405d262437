package com.talvefen.locker.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewProvider;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollWebViewTest {

    /** Takes part in vertical nested scrolls: takes the first pre-scroll by moving the view up, records each scroll. */
    static class Parent extends FrameLayout {
        int shift;
        final List<Integer> dyConsumed = new ArrayList<>();

        Parent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            return true;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            target.offsetTopAndBottom(-shift);
            consumed[1] = shift;
            shift = 0;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            this.dyConsumed.add(dyConsumed);
        }
    }

    /** The page behind the WebView (Robolectric has none): records the y of each touch it is given. */
    private static List<Float> pageTouches(NestedScrollWebView web) {
        final List<Float> ys = new ArrayList<>();
        final WebViewProvider provider = ReflectionHelpers.getField(web, "mProvider");
        final WebViewProvider.ViewDelegate delegate = provider.getViewDelegate();
        final Object page = Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[]{WebViewProvider.ViewDelegate.class}, (p, method, args) -> {
                    if (!method.getName().equals("onTouchEvent")) {
                        return method.invoke(delegate, args);
                    }
                    ys.add(((MotionEvent) args[0]).getY());
                    return true;
                });
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[]{WebViewProvider.class}, (p, method, args) ->
                        method.getName().equals("getViewDelegate") ? page : method.invoke(provider, args)));
        return ys;
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragAfterParentShiftedViewTellsParentPageScrollAndPageWindowPlaces() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Parent parent = new Parent(activity);
        NestedScrollWebView web = new NestedScrollWebView(activity);
        parent.addView(web);
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        List<Float> page = pageTouches(web);
        web.scrollTo(0, 100);

        // The finger goes up from 150 to 130 in the window; the parent takes the first 10 by moving the view
        // up, so the last place is 140 in the view.
        parent.shift = 10;
        touch(web, MotionEvent.ACTION_DOWN, 150);
        touch(web, MotionEvent.ACTION_MOVE, 140);
        touch(web, MotionEvent.ACTION_MOVE, 140);

        // The page scrolls the second 10 itself (100 to 110) and sees the finger where it is in the window.
        assertEquals(Arrays.asList(10), parent.dyConsumed);
        assertEquals(Arrays.asList(150f, 130f), page);
    }
}
