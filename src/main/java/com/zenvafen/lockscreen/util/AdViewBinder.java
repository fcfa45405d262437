/*
 * Static helper that inflates the charge-screen ad layout and fills its title, provider logo and
 * picture from a NativeAdBean. It then replaces whatever the container held with the new view. The
 * picture loads asynchronously through Glide.
 */
package com.zenvafen.lockscreen.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.library.sdk.basead.NativeAdBean;
import com.zenvafen.lockscreen.R;
import com.zenvafen.lockscreen.view.ImageTextAdLayout;

public class AdViewBinder {

	public static void bindAdView(NativeAdBean nativeAd, Context context, LinearLayout container) {
		// attachToRoot is false, so the view is added to the container only after it has been
		// filled.
		View adView = LayoutInflater.from(context).inflate(R.layout.flow_charge_ad, container, false);
		ImageView picView = adView.findViewById(R.id.iv_charge_ad_pic);
		TextView titleView = adView.findViewById(R.id.tv_charge_ad_title);
		ImageTextAdLayout tagLayout = adView.findViewById(R.id.charge_ad_tag);
		titleView.setText(nativeAd.at_title);
		tagLayout.showProviderLogo(nativeAd);
		if (nativeAd.nativeAdPic != null) {
			// banner2 is preferred; a null or empty banner2 falls back to banner1. If both are
			// empty, no image is requested and the picture view stays as inflated.
			String url = TextUtils.isEmpty(nativeAd.nativeAdPic.banner2) ? nativeAd.nativeAdPic.banner1 : nativeAd.nativeAdPic.banner2;
			if (!TextUtils.isEmpty(url)) {
				Glide.with(context).load(url).into(picView);
			}
		}
		// Clearing first leaves exactly one ad in the container after each call.
		container.removeAllViews();
		container.addView(adView);
	}
}
