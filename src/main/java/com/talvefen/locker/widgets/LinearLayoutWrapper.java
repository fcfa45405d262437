/*
 * LinearLayout whose setters let an animator drive its width, left and right padding, and left and
 * right margins by property name. Each setter changes one value and keeps the others. The padding
 * setters reuse the current values for the other sides. The layout-param setters write back
 * through setLayoutParams, which requests a new layout.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Exposes width, horizontal padding and horizontal margins as int properties for ObjectAnimator.
 */
public class LinearLayoutWrapper extends LinearLayout {

    public LinearLayoutWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidth(int width) {
        // getLayoutParams is null until the view has a parent or has been given params, so call
        // these setters only after inflation into a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    public void setPaddingLeft(int paddingLeft) {
        setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setPaddingRight(int paddingRight) {
        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
    }

    public void setMarginLeft(int marginLeft) {
        // The cast requires the parent to supply MarginLayoutParams, as LinearLayout and
        // FrameLayout parents do; any other params throw ClassCastException.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.leftMargin = marginLeft;
        setLayoutParams(params);
    }

    public void setMarginRight(int marginRight) {
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.rightMargin = marginRight;
        setLayoutParams(params);
    }
}
