/*
 * Wraps one AppInfo for the unlocked section; its layout id is the view type, it creates a
 * StyleUnlockedAppHolder, and that holder reads the AppInfo back through getAppInfo.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.R;
import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.holder.StyleUnlockedAppHolder;
import com.talvefen.locker.model.AppInfo;

public class UnlockedAppItemType extends ItemType {
    /**
     * May be null; the holder then leaves the row unchanged.
     */
    private AppInfo appInfo;

    public UnlockedAppItemType(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.style_unlocked;
    }

    @Override
    public BaseViewHolder createViewHolder(View root) {
        return new StyleUnlockedAppHolder(root);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
