/*
 * Binds one plain row in the unlocked section with icon, label and lock-state icon, and keeps the
 * bound AppInfo so a click can toggle it. Locking adds the package to the "lock" list of
 * PackageListStore and inserts a protect-times record; unlocking removes the package. Either way
 * the list is committed and the AppInfo's selected flag is flipped last.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.protecttimes.ProtectEntry;
import com.talvefen.locker.protecttimes.ProtectTimesDao;
import com.talvefen.locker.list.item.UnlockedAppItemType;
import com.talvefen.locker.model.AppInfo;

import java.util.List;

public class StyleUnlockedAppHolder extends BaseViewHolder<UnlockedAppItemType> implements View.OnClickListener {
    private ImageView icon;
    private TextView name;
    private ImageView lockState;
    /**
     * Last non-null AppInfo bound; onClick reads and updates it.
     */
    private AppInfo appInfo;

    public StyleUnlockedAppHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        icon = itemView.findViewById(R.id.iv_style_unlocked_app_icon);
        name = itemView.findViewById(R.id.tv_style_unlocked_app_name);
        lockState = itemView.findViewById(R.id.iv_style_unlocked_app_lock_state);
    }

    @Override
    public void onBindData(List<UnlockedAppItemType> items, int position, Context context) {
        AppInfo appInfo = items.get(position).getAppInfo();
        // With a null AppInfo nothing is updated, so the recycled row keeps what it showed before.
        if (appInfo != null) {
            this.appInfo = appInfo;
            icon.setImageDrawable(appInfo.getIcon());
            name.setText(appInfo.getLabel());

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
            // Read before any change, so both the store branch and the final flip use the state at
            // the time of the click.
            boolean wasLocked = appInfo.isSelected();
            if (wasLocked) {
                lockState.setImageResource(R.drawable.ic_main_unlock);
                PackageListStore.getInstance(itemView.getContext())
                        .removePackages("lock", new String[]{appInfo.getPackageName()});
            } else {
                lockState.setImageResource(R.drawable.ic_main_lock);
                lockState.setColorFilter(37765);
                PackageListStore.getInstance(itemView.getContext())
                        .addPackage("lock", appInfo.getPackageName());
                // Locking adds a record with count 0 when the package has none; an existing count is kept.
                ProtectTimesDao.getInstance(itemView.getContext()).insertRecord(new ProtectEntry(appInfo.getPackageName(), 0));
            }
            // The commit runs after either branch, once the add or remove has been made.
            PackageListStore.getInstance(itemView.getContext()).commit("lock");
            // Flipped last, so the next click toggles back; e.g. a locked app becomes unselected
            // here.
            appInfo.setSelected(!wasLocked);
        }
    }
}
