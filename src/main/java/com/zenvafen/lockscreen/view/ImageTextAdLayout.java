/*
 * Draws a small horizontal ad tag: a bold white label followed by an ad provider logo that stays
 * hidden until showProviderLogo recognises the provider. setText and setTextColor act on the label
 * only, so callers can restyle it without reaching into the child views.
 */
package com.zenvafen.lockscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvafen.lockscreen.R;
import com.library.sdk.basead.NativeAdBean;
import com.library.sdk.basead.config.PlatFormType;

public class ImageTextAdLayout extends LinearLayout {
	private AttributeSet attrs;
	public TextView tagText;
	public ImageView providerLogo;

	/**
	 * 广告标签：标签文字后接广告平台图标
	 * @param context
	 * @param attrs
	 */
	public ImageTextAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		setBackgroundColor(getResources().getColor(R.color.img_ad_bg));

		// The layout's own attributes are passed to both child views, so attributes given in XML
		// are read by them as well.
		tagText = new TextView(context, attrs);
		tagText.setGravity(Gravity.CENTER_VERTICAL);
		// Padding values are in pixels, while setTextSize takes scaled pixels.
		tagText.setPadding(5, 0, 5, 0);
		tagText.setTextSize(12);
		tagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tagText.setText(R.string.flow_tag_text);
		tagText.setTextColor(Color.WHITE);

		providerLogo = new ImageView(getContext(), attrs);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		providerLogo.setLayoutParams(params);
		providerLogo.setScaleType(ScaleType.CENTER_INSIDE);
		providerLogo.setPadding(0, 0, 5, 0);
		// Hidden by default, so a provider without a logo shows only the label.
		providerLogo.setVisibility(View.GONE);

		setOrientation(LinearLayout.HORIZONTAL);
		addView(tagText);
		addView(providerLogo);
	}

	public void showProviderLogo(NativeAdBean nativeAdBean) {
		// Only two provider names set a logo. Any other provider leaves the logo as it was:
		// hidden, unless an earlier call showed one.
		if (TextUtils.equals(nativeAdBean.getProvider(), PlatFormType.BAIDU.getName())) {
			providerLogo.setImageResource(R.drawable.ad_bdlogo);
			providerLogo.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(nativeAdBean.getProvider(), PlatFormType.GDT.getName())) {
			providerLogo.setImageResource(R.drawable.ad_gdtlog);
			providerLogo.setVisibility(View.VISIBLE);
		}
	}

	public void setText(int resid) {
		tagText.setText(resid);
	}

	public void setText(CharSequence text) {
		tagText.setText(text);
	}

	public void setTextColor(int color) {
		tagText.setTextColor(color);
	}
}
