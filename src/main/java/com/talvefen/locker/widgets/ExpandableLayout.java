/*
 * Builds a pill-shaped strip whose inner row slides open to show a count of news updates. The
 * constructor inflates the layout, fills the count text and registers a one-shot layout listener.
 * After the first layout pass, that listener records the outer size and the inner row's padding
 * and margins, collapses the row to zero width and sets the rounded background. `expand` then
 * animates those recorded values back from zero, so it only has real targets to reach once that
 * first layout has finished.
 */
package com.talvefen.locker.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.util.NewsUpdateHelper;

public class ExpandableLayout extends LinearLayout {
    /**
     * Inner row that is collapsed after layout and grown back by `expand`; the animated property
     * names are resolved as setters on this type.
     */
    private LinearLayoutWrapper expandLayout;
    /**
     * Size of this outer layout captured after the first layout; `width` is the target width of
     * the inner row when it expands.
     */
    private int height, width;
    private int paddingLeft, paddingRight;
    private int marginLeft, marginRight;
    private int animationDuration = 500;
    private TextView updateNumberView;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_layout_expandable, this, true);
        expandLayout = findViewById(R.id.linearlayout_expandlelayout);
        updateNumberView = findViewById(R.id.tv_expandlelayout_update_number);
        // The badge text is inserted into the formatted updates string once, at construction time.
        updateNumberView.setText(getResources().getString(R.string.text_main_updates, NewsUpdateHelper.getNewsBadgeText(context)));
        // Geometry is only known after layout, so the capture waits for the inner row's first
        // global layout.
        expandLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = ExpandableLayout.this.getHeight();
                width = ExpandableLayout.this.getWidth();
                paddingLeft = expandLayout.getPaddingLeft();
                paddingRight = expandLayout.getPaddingRight();
                ViewGroup.LayoutParams params = expandLayout.getLayoutParams();
                // Collapses the inner row to zero width right after its full-size values are
                // saved, so it starts hidden.
                params.width = 0;
                expandLayout.setLayoutParams(params);
                // Margins are read only when the params carry them; otherwise both stay 0 and
                // their animations run from 0 to 0.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutparams = (ViewGroup.MarginLayoutParams) params;
                    marginLeft = marginLayoutparams.leftMargin;
                    marginRight = marginLayoutparams.rightMargin;
                }
                // Removing the listener keeps later layouts from overwriting the saved sizes or
                // collapsing the row again.
                expandLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                applyRoundedBackground();
            }
        });
    }

    private void applyRoundedBackground() {
        int color = getResources().getColor(R.color.expandlable_layout_bg);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // A radius of half the height rounds the ends into a pill, for example a height of 48 px
        // gives a radius of 24 px.
        gradientDrawable.setCornerRadius(height / 2f);
        gradientDrawable.getPadding(new Rect(0, 0, 0, 0));
        setBackground(gradientDrawable);
    }


    public void expand(Context context) {
        // With zero updates, nothing runs and the row stays collapsed.
        if (NewsUpdateHelper.getNewsUpdateNumber(context) != 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            // All five properties start at 0 and reach their captured values together over 500 ms
            // at a constant rate.
            animatorSet.playTogether(
                ObjectAnimator.ofInt(expandLayout, "width", new int[]{0, width}),
                ObjectAnimator.ofInt(expandLayout, "paddingLeft", new int[]{0, paddingLeft}),
                ObjectAnimator.ofInt(expandLayout, "paddingRight", new int[]{0, paddingRight}),
                ObjectAnimator.ofInt(expandLayout, "marginLeft", new int[]{0, marginLeft}),
                ObjectAnimator.ofInt(expandLayout, "marginRight", new int[]{0, marginRight})
            );
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(animationDuration);
            animatorSet.start();
        }
    }
}
