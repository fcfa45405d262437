/*
 * Shows a looping GIF spinner by inflating a fixed layout and having Glide load a bundled GIF
 * drawable into its image view.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvefen.locker.R;

public class LoadingView extends RelativeLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_loading, this);
        ImageView imageView = findViewById(R.id.iv_loading);
        // The GIF is decoded at 90 by 180 dp converted to pixels, and the source data is kept in
        // Glide's disk cache.
        Glide.with(context).load(Integer.valueOf(R.drawable.ic_loading)).asGif().override(dpToPx(context, 90), dpToPx(context, 180)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    private int dpToPx(Context context, int dp){
        // Converts using the display density and truncates, so 90 dp at density 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics());
    }

}
