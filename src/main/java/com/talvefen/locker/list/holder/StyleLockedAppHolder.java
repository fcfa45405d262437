/*
 * Binds one row in the locked section: icon, label, a protect-count line with the number
 * highlighted, a star for packages found in the priority map, and a lock-state icon. The AppInfo
 * is kept in a field so a click can toggle that app, updating the icon at once, adding or removing
 * its package in the "lock" list of PackageListStore, committing that list, and then flipping the
 * AppInfo's selected flag.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.protecttimes.ProtectEntry;
import com.talvefen.locker.protecttimes.ProtectTimesDao;
import com.talvefen.locker.list.item.LockedAppItemType;
import com.talvefen.locker.model.AppInfo;
import com.talvefen.locker.util.AppUtils;

import java.util.List;

public class StyleLockedAppHolder extends BaseViewHolder<LockedAppItemType> implements View.OnClickListener {
    private ImageView icon;
    private TextView name;
    private TextView description;
    private ImageView lockState;
    private ImageView recommendStar;
    /**
     * Last non-null AppInfo bound; onClick reads and updates it.
     */
    private AppInfo appInfo;

    public StyleLockedAppHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        icon = itemView.findViewById(R.id.iv_style_locked_app_icon);
        name = itemView.findViewById(R.id.tv_style_locked_app_name);
        lockState = itemView.findViewById(R.id.iv_style_locked_app_lock_state);
        description = itemView.findViewById(R.id.tv_style_locked_app_description);
        recommendStar = itemView.findViewById(R.id.iv_style_locked_app_recommend_star);
    }

    @Override
    public void onBindData(List<LockedAppItemType> items, int position, Context context) {
        AppInfo appInfo = items.get(position).getAppInfo();
        // With a null AppInfo nothing is updated, so the recycled row keeps what it showed before.
        if (appInfo != null) {
            this.appInfo = appInfo;
            icon.setImageDrawable(appInfo.getIcon());
            name.setText(appInfo.getLabel());
            ProtectEntry protectEntry = ProtectTimesDao.getInstance(context).queryRecord(this.appInfo.getPackageName());
            // A package with no stored record shows 0; e.g. count 0 formats into the string and
            // "0" is the substring passed for highlighting.
            int count = protectEntry != null ? protectEntry.getTimes() : 0;
            String strCount = context.getResources().getString(R.string.how_many_protect_times, count);
            description.setText(AppUtils.highlightText(strCount, String.valueOf(count), Typeface.NORMAL));
            if (AppUtils.getAppPriorityMap().containsKey((appInfo.getPackageName()))) {
                recommendStar.setVisibility(View.VISIBLE);
            } else {
                recommendStar.setVisibility(View.INVISIBLE);
            }
            // The listener is set only on binds that had a non-null AppInfo.
            itemView.setOnClickListener(this);

            if (appInfo.isSelected()) {
                lockState.setImageResource(R.drawable.ic_main_lock);
                lockState.setColorFilter(37765);
            } else {
                lockState.setImageResource(R.drawable.ic_main_unlock);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // getLayoutPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no laid-out
        // position, and the click then does nothing.
        if (itemView.getContext() != null && getLayoutPosition() > -1 && appInfo != null) {
            // Read before any change, so the store call and the final flip both use the state at
            // the time of the click; e.g. a locked app is removed from "lock" and ends unselected.
            boolean wasLocked = appInfo.isSelected();
            if (wasLocked) {
                lockState.setImageResource(R.drawable.ic_main_unlock);
                PackageListStore.getInstance(itemView.getContext()).removePackages("lock", new String[]{appInfo.getPackageName()});
            } else {
                lockState.setImageResource(R.drawable.ic_main_lock);
                lockState.setColorFilter(37765);
                PackageListStore.getInstance(itemView.getContext()).addPackage("lock", appInfo.getPackageName());
            }
            // The commit runs after either branch, once the add or remove has been made.
            PackageListStore.getInstance(itemView.getContext()).commit("lock");
            // Flipped last, so the next click sees the new state.
            appInfo.setSelected(!wasLocked);
        }
    }
}
