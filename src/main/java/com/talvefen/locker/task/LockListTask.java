package com.talvefen.locker.task;

import android.content.Context;

import com.talvefen.locker.listener.SelectionListener;
import com.talvefen.locker.locklist.PackageListStore;

import java.util.List;

/**
 * Reads the stored "lock" package list and reports it to its listener; each run reloads it from
 * PackageListStore.
 */
public class LockListTask implements Runnable{
    private Context context;
    private SelectionListener listener;
    private List<String> lockedPackages;
    public LockListTask(Context context, SelectionListener listener){
        this.context = context;
        this.listener = listener;
    }

    private void loadLockList(Context context) {
        // Replaces the previous result on every run, so the listener gets the list as stored at
        // that moment.
        lockedPackages = PackageListStore.getInstance(context).loadPackages("lock");
    }

    /**
     * Reports the stored "lock" list through onLockedPackagesLoaded; AppListLoader keeps it as its
     * auto-lock list.
     */
    @Override
    public void run() {
        loadLockList(context);
        if(listener != null){
            listener.onLockedPackagesLoaded(lockedPackages);
        }
    }
}
