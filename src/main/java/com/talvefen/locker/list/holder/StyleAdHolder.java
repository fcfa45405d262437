/*
 * Shows a banner ad row that stays collapsed unless the network is available and the banner has
 * called back through the listener passed to createBannerView. After that callback has run once,
 * adShown makes later binds of the same holder show the existing container instead of requesting
 * another banner.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.talvefen.locker.R;
import com.talvefen.locker.listener.ActionListener;
import com.talvefen.locker.list.item.AdItemType;
import com.talvefen.locker.task.RecommendAdManager;
import com.talvefen.locker.util.AppUtils;

import java.util.List;

public class StyleAdHolder extends BaseViewHolder<AdItemType> {
    private FrameLayout adContainer;
    private boolean adShown;

    public StyleAdHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        adContainer = itemView.findViewById(R.id.framelayout_style_ad);
    }

    @Override
    public void onBindData(List<AdItemType> items, int position, final Context context) {
        // Collapse first so every path starts hidden; only the adShown branch or the listener
        // callback shows the row again.
        setItemVisible(false);
        if (AppUtils.isNetworkAvailable(context)) {
            if (adShown) {
                setItemVisible(true);
                adContainer.setVisibility(View.VISIBLE);
            } else {
                // Clearing first means the container holds just the one banner added next.
                adContainer.removeAllViews();
                adContainer.addView(RecommendAdManager.getInstance(context).createBannerView(adContainer, new ActionListener() {
                    @Override
                    public void perform() {
                        setItemVisible(true);
                        adContainer.setVisibility(View.VISIBLE);
                        adShown = true;
                    }
                }));
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
