/*
 * Binds one row in the recommended section: icon, label, a tip shown only for the system settings
 * package, and, for packages present in the priority map, a star plus a description built from the
 * map's value for that package. The AppInfo is kept so a click can toggle the app's lock state as
 * the other app rows do; here locking also inserts a protect-times record for the package. The
 * "lock" list is then committed and the selected flag flipped.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.protecttimes.ProtectEntry;
import com.talvefen.locker.protecttimes.ProtectTimesDao;
import com.talvefen.locker.list.item.RecommendUnlockedAppItemType;
import com.talvefen.locker.model.AppInfo;
import com.talvefen.locker.util.AppUtils;

import java.util.List;

public class StyleRecommendUnlockedAppHolder extends BaseViewHolder<RecommendUnlockedAppItemType> implements View.OnClickListener {
    private ImageView icon;
    private TextView name;
    private TextView description;
    private ImageView lockState;
    private ImageView recommendStar;
    /**
     * Last non-null AppInfo bound; onClick reads and updates it.
     */
    private AppInfo appInfo;
    // 自带设置
    private TextView specialTip;

    public StyleRecommendUnlockedAppHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        icon = itemView.findViewById(R.id.iv_style_unlocked_app_icon);
        name = itemView.findViewById(R.id.tv_style_unlocked_app_name);
        lockState = itemView.findViewById(R.id.iv_style_unlocked_app_lock_state);
        description = itemView.findViewById(R.id.tv_style_unlocked_app_description);
        recommendStar = itemView.findViewById(R.id.iv_style_unlocked_app_recommend_star);
        specialTip = itemView.findViewById(R.id.tv_settings_app_special_tip);
    }

    @Override
    public void onBindData(List<RecommendUnlockedAppItemType> items, int position, Context context) {
        AppInfo appInfo = items.get(position).getAppInfo();
        // With a null AppInfo nothing is updated, so the recycled row keeps what it showed before.
        if (appInfo != null) {
            this.appInfo = appInfo;
            icon.setImageDrawable(appInfo.getIcon());
            name.setText(appInfo.getLabel());

            // TextUtils.equals treats a null package name as unequal instead of throwing; only
            // com.android.settings shows the tip, and INVISIBLE keeps its space so rows keep the
            // same layout.
            if (TextUtils.equals("com.android.settings", appInfo.getPackageName())) {
                specialTip.setVisibility(View.VISIBLE);
            } else {
                specialTip.setVisibility(View.INVISIBLE);
            }


            // The map's value for this package is formatted into the description; packages missing
            // from the map hide both star and description, which still keep their space.
            if (AppUtils.getAppPriorityMap().containsKey((appInfo.getPackageName()))) {
                recommendStar.setVisibility(View.VISIBLE);
                String descText = context.getResources().getString(R.string.what_percent_lock_this_app, AppUtils.getAppPriorityMap().get((appInfo.getPackageName())));
                description.setText(descText);
                description.setVisibility(View.VISIBLE);
            } else {
                recommendStar.setVisibility(View.INVISIBLE);
                description.setVisibility(View.INVISIBLE);
            }
            // The listener is set only on binds that had a non-null AppInfo.
            itemView.setOnClickListener(this);

            // The icon follows the selected flag, which onClick flips after changing the store.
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
            boolean wasLocked = appInfo.isSelected();
            // wasLocked is true when the app is already selected, so this branch unlocks it.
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
            // The commit runs for both lock and unlock. Only the lock path adds a protect record.
            PackageListStore.getInstance(itemView.getContext()).commit("lock");
            // Flipped after the store calls, so the next click sees the new state; e.g. an
            // unselected app is added to "lock" here and ends selected.
            appInfo.setSelected(!wasLocked);
        }
    }
}
