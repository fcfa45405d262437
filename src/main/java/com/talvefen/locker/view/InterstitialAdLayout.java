/*
 * Shows one native ad at full size with a tag and a close control, and reports a close tap to a
 * SimpleListener. After inflation it asks RecommendAdManager for native ads through an anonymous
 * callback; a loaded list goes to setUpAd, which records exposure, picks an image URL in the same
 * order as the banner and loads it with Glide. The close control is made visible by whichever
 * comes first of three events: the image being drawn, the ad request failing, or a five second
 * timer.
 */
package com.talvefen.locker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvefen.locker.R;
import com.talvefen.locker.listener.SimpleListener;
import com.talvefen.locker.task.RecommendAdManager;
import com.library.sdk.basead.NativeAdBean;

import java.util.List;

public class InterstitialAdLayout extends ConstraintLayout {
    private ImageView adImage;
    private ImageTextAdLayout adTagLayout;
    private TextView closeView;
    private SimpleListener closeListener;

    public InterstitialAdLayout(Context context) {
        this(context, null);
    }

    public InterstitialAdLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An exception at any step is printed and swallowed, so the steps after it are skipped
        // while the layout stays on screen.
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_interstitial_ad, this);
            adImage = findViewById(R.id.hide_ad_pic);
            closeView = findViewById(R.id.hide_close);
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing until setOnInterstitialAdCloseListener has supplied a
                    // listener; the field is read at tap time.
                    if (closeListener != null) {
                        closeListener.onDone();
                    }
                }
            });
            adTagLayout = findViewById(R.id.hide_ad_tag);
            // INVISIBLE keeps the tag's space in the layout until the image is drawn; setUpAd
            // switches it to GONE when the ad has no picture.
            adTagLayout.setVisibility(INVISIBLE);
            RecommendAdManager.getInstance(getContext()).loadNativeAds(getContext(), new RecommendAdManager.AdCallback() {
                @Override
                public void onAdsLoaded(List<NativeAdBean> beanList) {
                    setUpAd(beanList);
                }

                @Override
                public void onAdFailed() {
                    closeView.setVisibility(VISIBLE);
                }
            });
            // Reveals the close control after 5000 ms regardless of the ad, so the user gets a way
            // out even if the image never arrives or no callback comes.
            closeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpAd(List<NativeAdBean> beanList) {
        // A null or empty list leaves the close control to the timer; only the first ad is used.
        if (beanList != null && beanList.size() > 0) {
            final NativeAdBean ad = beanList.get(0);
            ad.onExposure(adImage, "onExposure");//要给原生广告添加曝光统计，传入要统计的View
            String url = "";
            adTagLayout.bindProviderLogo(ad);
            // Same picture order as the banner: banner2 with FIT_XY, then banner1 with FIT_CENTER,
            // then splash or interstitial with CENTER_CROP.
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

            // With no picture the tag is hidden and only the timer reveals the close control.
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
                                // This can reveal the close control before the five second timer
                                // fires; the timer later sets the same visibility again.
                                closeView.setVisibility(VISIBLE);
                            }
                        });

                adImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.onClicked("onClick");//要给原生广告添加点击统计
                    }
                });

            }
        }
    }

    public void setOnInterstitialAdCloseListener(SimpleListener listener) {
        this.closeListener = listener;
    }
}
