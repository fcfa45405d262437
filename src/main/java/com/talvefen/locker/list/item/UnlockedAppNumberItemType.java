/*
 * Carries the count shown in the unlocked-section header; it is fixed in the constructor and read
 * by StyleUnlockedAppNumberHolder when it binds.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.R;
import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.holder.StyleUnlockedAppNumberHolder;

public class UnlockedAppNumberItemType extends ItemType {
    private int count;

    public UnlockedAppNumberItemType(int count) {
        this.count = count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.style_unlocked_number;
    }

    @Override
    public BaseViewHolder createViewHolder(View root) {
        return new StyleUnlockedAppNumberHolder(root);
    }

    public int getCount() {
        return count;
    }
}
