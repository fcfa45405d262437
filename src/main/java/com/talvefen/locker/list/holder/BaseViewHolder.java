/*
 * Base for every row holder in the list: each bind looks up the row's views again through
 * initViews and then fills them from the item at the given position through onBindData.
 * setItemVisible collapses or restores a row by changing both its visibility and its layout size.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private SparseArray<View> viewCache = new SparseArray<View>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void initViews();

    public void bind(List<T> items, int position, Context context) {
        // initViews runs on every bind, not once per holder, so subclass view fields are always
        // set before onBindData reads them.
        initViews();
        onBindData(items, position, context);
    }

    public void setItemVisible(boolean isVisible) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            // Hiding also zeroes width and height; showing sets wrap-content height and
            // match-parent width.
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

    public abstract void onBindData(List<T> items, int position, Context context);
}
