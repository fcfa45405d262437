package com.talvefen.locker.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class UpdateProgressbar extends View {
    private Paint paint;
    private Rect bounds = new Rect();
    private int padding;
    private int progress;

    public UpdateProgressbar(Context context) {
        this(context, null);
    }

    public UpdateProgressbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dpToPx(context, 10));
        paint.setStyle(Paint.Style.FILL);
        padding = dpToPx(context, 16);
    }

    /**
     * The cast truncates, so 10dp at a density of 2.625 gives 26.25 and returns 26.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int middle = bounds.top + (bounds.bottom - bounds.top) / 2;
        paint.setColor(Color.parseColor("#999999"));
        int startX = bounds.left + padding;
        int stopX = bounds.right - padding;
        canvas.drawLine(startX, middle, stopX, middle, paint);
        paint.setColor(Color.parseColor("#7F1AF0"));
        // Maps a 0–100 percentage onto the track: width 400, padding 16, progress 50 gives 50 ×
        // 368 / 100 + 16 = 200, the midpoint.
        int progressX = (int) (progress * (stopX - startX) * 1.0f / 100) + startX;
        canvas.drawLine(startX,middle,progressX,middle,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds keep the spec sizes so onDraw can find the centre line without reading the view's
        // width and height.
        bounds.set(0,0, MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
