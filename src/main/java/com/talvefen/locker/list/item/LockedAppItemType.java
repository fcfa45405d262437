/*
 * Wraps one AppInfo for the locked section; its layout id is the view type, it creates a
 * StyleLockedAppHolder, and that holder reads the AppInfo back through getAppInfo when binding.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.R;
import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.holder.StyleLockedAppHolder;
import com.talvefen.locker.model.AppInfo;

public class LockedAppItemType extends ItemType {
    /**
     * May be null; the holder then leaves the row unchanged.
     */
    private AppInfo appInfo;

    public LockedAppItemType(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.style_locked;
    }

    @Override
    public BaseViewHolder createViewHolder(View root) {
        return new StyleLockedAppHolder(root);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
