/*
 * A horizontal strip that labels an ad: a bold white text tag followed by an optional provider
 * logo, both created in code rather than inflated. bindProviderLogo chooses the logo from the ad's
 * provider name, while setText and setTextColor change only the tag text.
 */
package com.talvefen.locker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.library.sdk.basead.NativeAdBean;
import com.library.sdk.basead.config.PlatFormType;

public class ImageTextAdLayout extends LinearLayout {
    public TextView tagText;
    public ImageView logoImage;
    private AttributeSet attributeSet;

    public ImageTextAdLayout(Context context) {
        // This constructor creates no children, so tagText and logoImage stay null; the other
        // methods here need the AttributeSet constructor to have run.
        super(context);
    }

    public ImageTextAdLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attributeSet = attributeSet;
        setBackgroundColor(getResources().getColor(R.color.img_ad_bg));
        // The same attribute set is handed to both child views, so they also read the attributes
        // given to this layout.
        tagText = new TextView(context, attributeSet);
        tagText.setGravity(Gravity.CENTER_VERTICAL);
        // Padding values are in pixels; the text size of 12 is in scaled pixels.
        tagText.setPadding(5, 0, 5, 0);
        tagText.setTextSize(12);
        tagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tagText.setText(R.string.flow_tag_text);
        tagText.setTextColor(Color.WHITE);
        logoImage = new ImageView(getContext(), attributeSet);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        logoImage.setLayoutParams(params);
        logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        logoImage.setPadding(0, 0, 5, 0);
        // The logo starts hidden and becomes visible only through bindProviderLogo.
        logoImage.setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        addView(tagText);
        addView(logoImage);
    }

    public void bindProviderLogo(NativeAdBean ad) {
        // Only the two known provider names show a logo; any other provider leaves the logo's
        // image and visibility as they were.
        if (TextUtils.equals(ad.getProvider(), PlatFormType.BAIDU.getName())) {
            logoImage.setImageResource(R.drawable.ad_bdlogo);
            logoImage.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(ad.getProvider(), PlatFormType.GDT.getName())) {
            logoImage.setImageResource(R.drawable.ad_gdtlog);
            logoImage.setVisibility(View.VISIBLE);
        }
    }

    public void setText(int resId) {
        tagText.setText(resId);
    }

    public void setTextColor(int color) {
        tagText.setTextColor(color);
    }

    public void setText(CharSequence tag) {
        tagText.setText(tag);
    }
}
