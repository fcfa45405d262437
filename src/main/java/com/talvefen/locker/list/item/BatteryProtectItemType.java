/*
 * Item for the battery-protect row: its layout id serves as the adapter's view type, and it
 * creates a StyleBatteryProtectHolder for the inflated view.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.R;
import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.holder.StyleBatteryProtectHolder;

public class BatteryProtectItemType extends ItemType {
    @Override
    public int getLayoutId() {
        return R.layout.style_battery_protect;
    }

    @Override
    public BaseViewHolder createViewHolder(View root) {
        return new StyleBatteryProtectHolder(root);
    }
}
