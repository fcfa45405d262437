/*
 * Draws a horizontal progress bar as two thick round-capped lines across the vertical middle of
 * the view. The first is a grey full-length track, and the second is a purple segment drawn over
 * it for the current percentage. `onMeasure` saves the bounds that `onDraw` uses, and
 * `setProgress` stores the value and requests a redraw.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MyProgressbar extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();
    /**
     * `progress` is read as a percentage of the track; `thumbPadding` insets both ends of the
     * track.
     */
    private int progress, thumbPadding;

    public MyProgressbar(Context context) {
        this(context, null);
    }

    public MyProgressbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint.setStrokeCap(Paint.Cap.ROUND);
        // Round caps reach half the 10 dp stroke past each end, so the 16 dp inset keeps them
        // inside the view.
        paint.setStrokeWidth(dpToPx(context, 10));
        paint.setStyle(Paint.Style.FILL);
        thumbPadding = dpToPx(context, 16);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Middle row of the saved bounds, where both lines are drawn.
        int y = bounds.top + (bounds.bottom - bounds.top) / 2;
        paint.setColor(Color.parseColor("#999999"));
        int initialX = bounds.left + thumbPadding;
        int endX = bounds.right - thumbPadding;
        canvas.drawLine(initialX, y, endX, y, paint);
        paint.setColor(Color.parseColor("#7F1AF0"));
        // For example, a width of 1000 px with 32 px padding spans 936 px, so progress 50 gives
        // 468 and the segment ends at x = 500.
        int progressX = (int) (progress * (endX - initialX) * 1f / 100);
        canvas.drawLine(initialX, y, progressX + initialX, y, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds are taken from the raw spec sizes before drawing, since `onDraw` relies on them.
        bounds.set(0, 0, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Triggers `onDraw` so the new value shows on the next frame.
        invalidate();
    }
}
