/*
 * Shows one native ad as a banner image with a provider tag. Once inflated it fills itself from a
 * layout resource and asks the shared RecommendAdManager for recommended ads, passing itself as
 * the callback. onAdsLoaded hands the list to setUpAd, which records exposure, picks an image URL,
 * loads it with Glide and wires the click report. An optional ActionListener is told once the
 * image has been drawn.
 */
package com.talvefen.locker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvefen.locker.R;
import com.talvefen.locker.listener.ActionListener;
import com.talvefen.locker.task.RecommendAdManager;
import com.library.sdk.basead.NativeAdBean;

import java.util.List;

public class BannerLayout extends RelativeLayout implements RecommendAdManager.AdCallback {

    private ImageView adImage;
    private ImageTextAdLayout adTagLayout;
    /**
     * Read when the Glide image arrives, not when the load starts, so a listener set after
     * inflation is still called if it is set before the image is ready.
     */
    private ActionListener adLoadListener;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.widget_layout_banner, this);
        adImage = findViewById(R.id.ad_img);
        adTagLayout = findViewById(R.id.ad_tag);
        // The request starts only after the child views are found, because the callback path uses
        // adImage and adTagLayout.
        RecommendAdManager.getInstance(getContext()).loadRecommendAds(this);
    }

    @Override
    public void onAdsLoaded(List<NativeAdBean> beanList) {
        setUpAd(beanList);
    }

    private void setUpAd(List<NativeAdBean> beanList) {
        // A null or empty list does nothing and leaves the view as inflated; from a longer list
        // only the first ad is used.
        if (beanList != null && beanList.size() > 0) {
            final NativeAdBean ad = beanList.get(0);
            ad.onExposure(adImage, "onExposure");//要给原生广告添加曝光统计，传入要统计的View
            String url = "";
            adTagLayout.bindProviderLogo(ad);
            // Pictures are tried in the order banner2, banner1, splash, interstitial, and the
            // first non-empty one wins with its own scale type; for example an ad whose banner2 is
            // empty and banner1 is set loads banner1 with FIT_CENTER.
            if (!TextUtils.isEmpty(ad.nativeAdPic.banner2)) {
                url = ad.nativeAdPic.banner2;
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (!TextUtils.isEmpty(ad.nativeAdPic.banner1)) {
                url = ad.nativeAdPic.banner1;
                adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (!TextUtils.isEmpty(ad.nativeAdPic.splash)) {
                url = ad.nativeAdPic.splash;
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (!TextUtils.isEmpty(ad.nativeAdPic.interstitial)) {
                url = ad.nativeAdPic.interstitial;
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // With no picture at all the tag is hidden and no click handler is attached.
            if (TextUtils.isEmpty(url)) {
                adTagLayout.setVisibility(GONE);
            } else {
                Glide.with(getContext())
                        .load(url)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                adImage.setImageDrawable(resource);
                                adTagLayout.setVisibility(VISIBLE);
                                if(adLoadListener != null) {
                                    adLoadListener.perform();
                                }
                            }
                        });

                // The click handler is attached right away, so a tap reports a click even before
                // the image has finished loading.
                adImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.onClicked("onClick");//要给原生广告添加点击统计
                    }
                });

            }
        }
    }

    @Override
    public void onAdFailed() {

    }

    public void setOnAdLoadSuccessListener(ActionListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }
}
