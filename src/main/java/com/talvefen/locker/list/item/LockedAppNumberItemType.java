/*
 * Carries the count shown in the locked-section header; it is fixed in the constructor and read by
 * StyleLockedAppNumberHolder when it binds.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.R;
import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.holder.StyleLockedAppNumberHolder;

public class LockedAppNumberItemType extends ItemType {
    private int count;

    public LockedAppNumberItemType(int count) {
        this.count = count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.style_locked_number;
    }

    @Override
    public BaseViewHolder createViewHolder(View root) {
        return new StyleLockedAppNumberHolder(root);
    }

    public int getCount() {
        return count;
    }
}
