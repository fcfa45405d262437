/*
 * Shows one app row and toggles that app's lock when tapped. bind copies icon, label and status
 * text from an AppInfo and keeps it; onClick then flips the lock icon, removes or adds the package
 * name under the "lock" key through LockManager, calls notifyChanged, and flips the AppInfo's
 * locked flag and subtitle. Read-only apps get no click listener, so their rows cannot be toggled.
 */
package com.talvefen.locker.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.appsnearmeclocker.R;
import com.talvefen.locker.manager.LockManager;
import com.talvefen.locker.model.AppInfo;

/**
 * List RecyclerView`in viewholderi.
 */

public class AppLockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private  ImageView iconView;
    private  TextView titleView;
    private  TextView subtitleView;
    private  ImageView lockSwitch;
    /**
     * Set by bind and read by onClick; null until the first bind, which onClick checks for.
     */
    private AppInfo appInfo;

    public AppLockViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    /**
     * Runs from the constructor so the views exist before any bind. The title id is taken from the
     * com.library.daemon R class, not the app's own.
     */
    private void bindViews() {
        //appIcon
        this.iconView = ((ImageView) this.itemView.findViewById(R.id.appicon));
        //appTitle
        this.titleView =  (TextView) itemView.findViewById(com.library.daemon.R.id.title);
        //lock slide switch
        this.lockSwitch =  (ImageView) itemView.findViewById(R.id.app_lock_switch);
        //subtitle
        this.subtitleView = (TextView) this.itemView.findViewById(R.id.subtitle);

    }

    /**
     * Locked always gives the opened text whatever the rank; when unlocked, a rankStatus above 0
     * (say 1) gives the recommend text and 0 or below gives the unopened text.
     */
    protected CharSequence getStatusText(boolean locked, int rankStatus) {
        return locked ? this.itemView.getContext().getResources().getText(R.string.app_lock_opened) : (rankStatus > 0 ? this.itemView.getContext().getResources().getText(R.string.app_lock_recommend_open) : this.itemView.getContext().getResources().getText(R.string.app_lock_unopen));
    }

    public void bind(AppInfo appInfo) {
        // A null app leaves the row showing whatever was bound before.
        if (appInfo == null) {
            return;
        }

        this.appInfo = appInfo;
        this.iconView.setImageDrawable(appInfo.getIcon());
        this.titleView.setText(appInfo.getLabel());
        this.subtitleView.setText(getStatusText(appInfo.isLocked(), appInfo.getRankStatus()));
        // The listener is both set and cleared because holders are reused; otherwise a read-only
        // row could keep the listener left from an earlier row.
        if (appInfo.isReadOnly()) {
            this.itemView.setOnClickListener(null);
        } else {
            this.itemView.setOnClickListener(this);
        }

        if (appInfo.isLocked()) {
            this.lockSwitch.setImageResource(R.drawable.ic_main_lock);
            this.lockSwitch.setColorFilter(37765);
        } else {
            this.lockSwitch.setImageResource(R.drawable.ic_main_unlock);
        }
    }

    @Override
    public void onClick(View view) {
        // getLayoutPosition is -1 when the holder is not laid out, so taps at that moment are
        // ignored.
        if (this.itemView.getContext() == null || getLayoutPosition() <= -1 || appInfo == null) {
            return;
        }

        // The old state is read once so icon, stored list and flag all move to the opposite value.
        boolean locked = appInfo.isLocked();
        if (locked) {
            this.lockSwitch.setImageResource(R.drawable.ic_main_unlock);
            LockManager.getInstance(this.itemView.getContext()).removeValues("lock", new String[]{appInfo.getPackageName()});
        } else {
            this.lockSwitch.setImageResource(R.drawable.ic_main_lock);
            this.lockSwitch.setColorFilter(37765);
            LockManager.getInstance(this.itemView.getContext()).addValue("lock", appInfo.getPackageName());
        }
        // Called after either branch, once per tap, for the "lock" key.
        LockManager.getInstance(this.itemView.getContext()).notifyChanged("lock");
        // The AppInfo flag is flipped before the subtitle update, so an unlocked app shows the
        // opened text right after the tap.
        appInfo.setLocked(!locked);
        if (this.subtitleView != null) {
            this.subtitleView.setText(getStatusText(appInfo.isLocked(), appInfo.getRankStatus()));
        }
    }
}
