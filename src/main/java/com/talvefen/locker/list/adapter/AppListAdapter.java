/*
 * Drives a RecyclerView from a list of ItemType entries, each of which supplies both the layout
 * resource used as its view type and the holder class that binds it. getItemViewType records the
 * position it was asked about, and createHolder later inflates the layout and asks the item at
 * that recorded position for a holder, so holder creation depends on getItemViewType having run
 * first. Binding hands the whole list plus the position to the holder.
 */
package com.talvefen.locker.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvefen.locker.list.holder.BaseViewHolder;
import com.talvefen.locker.list.item.ItemType;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
    private List<ItemType> items;
    private Context context;
    /**
     * Written only by getItemViewType; while it is still -1, createHolder returns null.
     */
    private int lastTypePosition = -1;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent,false);
        BaseViewHolder baseViewHolder = null;
        if (lastTypePosition != -1) {
            baseViewHolder = items.get(lastTypePosition).createViewHolder(view);
        }
        return baseViewHolder;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(items, position, context);
    }

    public void setItems(List<ItemType> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before setItems is called.
        return items != null && items.size() != 0 ? items.size() : 0 ;
    }

    @Override
    public int getItemViewType(int position) {
        lastTypePosition = position;
        // The layout resource id is the view type, so items that share a layout also share a view
        // type.
        return items.get(lastTypePosition).getLayoutId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
