/*
 * Item for the ad row: its layout id serves as the adapter's view type, and it creates a
 * StyleAdHolder for that layout.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.R;
import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.holder.StyleAdHolder;

public class AdItemType extends ItemType {
    @Override
    public int getLayoutId() {
        return R.layout.style_ad;
    }

    @Override
    public BaseViewHolder createViewHolder(View root) {
        return new StyleAdHolder(root);
    }
}
