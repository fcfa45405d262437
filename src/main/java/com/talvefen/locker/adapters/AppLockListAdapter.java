/*
 * Feeds a RecyclerView with one row per AppInfo plus one empty spacer row at the end. getItemCount
 * adds one to the list size, getItemViewType gives type 0 to the position equal to that size, and
 * onCreateViewHolder builds a 40 dp ImageView for type 0 or inflates widget_listitem for the app
 * rows. App rows are filled by AppLockViewHolder.bind. setApps only stores the list reference and
 * does not notify the RecyclerView itself.
 */
package com.talvefen.locker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvefen.appsnearmeclocker.R;
import com.talvefen.locker.model.AppInfo;

import java.util.List;

/**
 * List RecyclerView`in adapterı.
 */

public class AppLockListAdapter extends RecyclerView.Adapter{
    /**
     * Kept for building the spacer view and reading the screen density.
     */
    private Context context;
    private List<AppInfo> apps;
    private LayoutInflater inflater;

    public AppLockListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Our spacer view at the end of the list
        if (viewType == 0) {
            final ImageView spacerImage = new ImageView(context);
            // 40 dp is turned into pixels by the density factor; with density 2.0 the spacer is 80
            // px high, and the int cast truncates fractions.
            final RecyclerView.LayoutParams spacerLayoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, (int)(40 * context.getResources().getDisplayMetrics().density));
            spacerImage.setLayoutParams(spacerLayoutParams);

            return new SpacerViewHolder(this, spacerImage);
        }

        // All other list view items (non spacers)
        View view =inflater.inflate(
                R.layout.widget_listitem,
                parent,
                false);
        return new AppLockViewHolder(view);
    }

    /**
     * With 3 apps, positions 0 to 2 get type 1 and position 3 gets type 0, matching the item count
     * of 4.
     */
    @Override
    public int getItemViewType(int position) {
        // The spacer is the last item
        if (position == this.apps.size()) {
            return 0;
        }

        // Otherwise, return the 'real' view type
        return 1;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer holders fail this check and are never bound, so apps.get is never called with the
        // extra last position.
        if (holder instanceof AppLockViewHolder) {
            ((AppLockViewHolder) holder).bind(apps.get(position));
        }
    }

    @Override public int getItemCount() {
        // A null list gives zero items, with no spacer.
        return this.apps == null ? 0 : this.apps.size() + 1; // + 1 for spacer view
    }

    /**
     * The id is just the position, so it shifts whenever items move.
     */
    @Override public long getItemId(int position) {
        return position;
    }
}
