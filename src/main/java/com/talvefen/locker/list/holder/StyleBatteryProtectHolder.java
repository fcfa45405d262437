/*
 * A row with no bound data whose click records a tracking event, stores true for the
 * charge-lockscreen setting key, and opens SettingsActivity.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.view.View;

import com.talvefen.locker.activities.SettingsActivity;
import com.talvefen.locker.list.item.BatteryProtectItemType;
import com.talvefen.locker.umengevent.EventTrackerHolder;
import com.talvefen.locker.util.SharedPrefsHelper;

import java.util.List;

public class StyleBatteryProtectHolder extends BaseViewHolder<BatteryProtectItemType> implements View.OnClickListener {
    public StyleBatteryProtectHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onBindData(List<BatteryProtectItemType> items, int position, Context context) {
        // Only the click listener is set here; the item list and position are not read.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Takes the context from the row view, so the click handler needs no stored state from the
        // bind.
        EventTrackerHolder.getInstance().getTracker().trackChargingSaver(itemView.getContext());
        SharedPrefsHelper.putBoolean(itemView.getContext(), "com.zenvafen.lockscreen.file_settings", "com.zenvafen.lockscreen.key_settings_charge_lockscreen", true);
        SettingsActivity.start(itemView.getContext(), true);
    }
}
