/*
 * Holder for a spacer row: it looks up no views and binds nothing, so the row shows only what its
 * layout defines.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.view.View;

import com.talvefen.locker.list.item.SpaceItemType;

import java.util.List;

public class StyleSpaceHolder extends BaseViewHolder<SpaceItemType> {
    public StyleSpaceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onBindData(List<SpaceItemType> items, int position, Context context) {

    }
}
