/*
 * Wraps one AppInfo for the recommended section; its layout id is the view type, it creates a
 * StyleRecommendUnlockedAppHolder, and that holder reads the AppInfo back through getAppInfo.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.R;
import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.holder.StyleRecommendUnlockedAppHolder;
import com.talvefen.locker.model.AppInfo;

public class RecommendUnlockedAppItemType extends ItemType {
    /**
     * May be null; the holder then leaves the row unchanged.
     */
    private AppInfo appInfo;

    public RecommendUnlockedAppItemType(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.style_recommend_unlocked;
    }

    @Override
    public BaseViewHolder createViewHolder(View root) {
        return new StyleRecommendUnlockedAppHolder(root);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
