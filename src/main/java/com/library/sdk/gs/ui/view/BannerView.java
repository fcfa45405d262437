/*
 * Shows one native ad as a banner, using a small layout without an icon or a larger one with an
 * icon, depending on BannerSize. The constructor inflates the layout. initData then stores the
 * listener and the ad and calls loadData. loadData fills the title and description, picks banner1
 * or banner2, and loads images through a custom or the default loader. It then records exposure
 * and tells the listener whether loading succeeded or failed. Clicks on the button or on the whole
 * banner report the ad as clicked.
 */
package com.library.sdk.gs.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.cache.ImageLoader;
import com.library.sdk.basead.NativeAdBean;
import com.library.sdk.basead.util.KeyBuilder;
import com.library.sdk.basead.bean.ADException;
import com.library.sdk.basead.config.BannerSize;
import com.library.sdk.basead.listener.ADLoadListener;
import com.library.sdk.basead.listener.CustomerImageLoader;
import com.library.sdk.R;

public class BannerView extends LinearLayout implements View.OnClickListener {

    private TextView tv_title, tv_desc;
    private Button btn_open;
    private ImageView img_banner, img_icon;
    private NativeAdBean mAtBean;
    private BannerSize mSize;
    private LinearLayout parentView;
    private ADLoadListener mListener;
    private CustomerImageLoader mImageLoader;

    public BannerView(Context context, BannerSize size) {
        super(context);
        mSize = size;
        initView();
    }

    /**
     * A CustomerImageLoader, when set, takes over from the library's ImageLoader.
     */
    private void displayImage(ImageView imageView, String url) {
        if (mImageLoader != null) {
            mImageLoader.onDisplayImage(imageView, url);
        } else {
            ImageLoader.getInstance(getContext()).display(imageView, url);
        }
    }

    private void initView() {
        try {
            // The small layout has no icon view, so img_icon stays null and loadData skips it for
            // SMALL.
            if (mSize == BannerSize.SMALL) {
                LayoutInflater.from(getContext()).inflate(R.layout.view_banner_small, this);
                img_banner = findViewById(R.id.img_banner_small);
                parentView = findViewById(R.id.banner_view_small);
            } else {
                LayoutInflater.from(getContext()).inflate(R.layout.view_banner, this);
                img_banner = findViewById(R.id.img_banner);
                parentView = findViewById(R.id.banner_view);
                img_icon = findViewById(R.id.img_icon);

            }
            btn_open = findViewById(R.id.btn_open);
            btn_open.setOnClickListener(this);
            tv_title = findViewById(R.id.tv_title);
            tv_desc = findViewById(R.id.tv_desc);
            // The button and the parent share this listener, so either one triggers onClick.
            parentView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData(ADLoadListener listener, NativeAdBean atBean) {
        mListener = listener;
        mAtBean = atBean;
        loadData();
    }

    /**
     * Must be called before initData, because loadData uses whichever loader is set at the moment
     * it displays the images.
     */
    public void setImageLoader(CustomerImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void loadData() {
        try {
            // Without an ad or its pictures, the view stays empty and the listener is never
            // called.
            if (mAtBean != null && mAtBean.nativeAdPic != null) {
                String imgBannerUrl = null;
                if (mSize == BannerSize.SMALL) {
                    imgBannerUrl = mAtBean.nativeAdPic.banner1;
                } else {
                    imgBannerUrl = mAtBean.nativeAdPic.banner2;
                }
                tv_title.setText(mAtBean.at_title);
                tv_desc.setText(mAtBean.at_description);

                // An empty URL is reported as error code 2 after the title and description were
                // already set, and no exposure is recorded.
                if (TextUtils.isEmpty(imgBannerUrl)) {
                    if (mListener != null) {
                        mListener.onADError(new ADException(2, "banner url is empty"));
                    }
                } else {
                    if (!TextUtils.isEmpty(mAtBean.nativeAdPic.icon) && mSize != BannerSize.SMALL) {
                        displayImage(img_icon, mAtBean.nativeAdPic.icon);
                    }
                    displayImage(img_banner, imgBannerUrl);
                    // Exposure is bound to parentView only after the banner image has been handed
                    // to the loader.
                    mAtBean.onExposure(parentView, KeyBuilder.buildKey(0, 0, mAtBean.uuid));
                    if (mListener != null) {
                        mListener.onADLoaded("load");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported only while getIsClicked() returns false.
        if (!mAtBean.getIsClicked()) {
            mAtBean.onClicked("gs banner click");
            if (mListener != null) {
                mListener.onADClicked(mAtBean);
            }
        }
    }
}
