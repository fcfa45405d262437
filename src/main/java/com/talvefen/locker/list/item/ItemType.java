/*
 * Contract for list entries: the layout id doubles as the adapter's view type, paired with a
 * holder factory.
 */
package com.talvefen.locker.list.item;

import android.view.View;

import com.talvefen.locker.list.holder.BaseViewHolder;

public abstract class ItemType {
    public abstract int getLayoutId();

    public abstract BaseViewHolder createViewHolder(View root);
}
