/*
 * Item for a spacer row whose layout id is the view type and whose holder, StyleSpaceHolder, binds
 * nothing.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.R;
import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.holder.StyleSpaceHolder;

public class SpaceItemType extends ItemType {
    @Override
    public int getLayoutId() {
        return R.layout.style_space;
    }

    @Override
    public BaseViewHolder createViewHolder(View root) {
        return new StyleSpaceHolder(root);
    }
}
