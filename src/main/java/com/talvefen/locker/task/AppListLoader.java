/*
 * Builds the list of launchable apps the user can lock. load starts four tasks on a shared thread
 * pool, and each reports one source back through a SelectionListener callback: packages to lock,
 * the stored lock list, home-screen packages to exclude, and priority counts. onSourceLoaded
 * counts the callbacks, and on the fourth it builds the AppInfo list, merges new lock entries into
 * storage and hands a sorted copy to the last listener passed to load. Later loads reuse the
 * cached list unless a batch or recommend-lock flag in the default preferences asks for a rebuild.
 */
package com.talvefen.locker.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.listener.AppListListener;
import com.talvefen.locker.listener.SelectionListener;
import com.talvefen.locker.model.AppCount;
import com.talvefen.locker.model.AppInfo;
import com.talvefen.locker.protecttimes.ProtectEntry;
import com.talvefen.locker.protecttimes.ProtectTimesDao;
import com.talvefen.locker.util.AppInfoComparator;
import com.talvefen.locker.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 并行执行四个任务，全部回调后构建可锁定的应用列表
 */
public class AppListLoader implements SelectionListener {
    /**
     * Created in the constructor of the single instance; the pool size comes from
     * AppUtils.getCpuCount().
     */
    private static ExecutorService executor;
    private static Context appContext;
    private AppListListener listener;
    /**
     * Callbacks seen in the current round; it returns to 0 once the list is built.
     */
    private int counter = 0;
    private ListReportTask listTask;
    private WhitelistLoader whitelistLoader;
    private HomePackagesTask homeTask;
    private LockListTask lockTask;
    private List<String> lockList;
    private List<AppCount> extraItems;
    private List<String> excludedPackages;
    private List<String> autoLockList;
    private List<AppInfo> appInfos = new ArrayList<>();

    private AppListLoader(Context context){
        executor = Executors.newFixedThreadPool(AppUtils.getCpuCount());
        listTask = new ListReportTask(AppListLoader.this);
        whitelistLoader = new WhitelistLoader(context,AppListLoader.this);
        homeTask = new HomePackagesTask(context, AppListLoader.this);
        lockTask = new LockListTask(context,AppListLoader.this);
    }

    static class AppListHolder{
        /**
         * Built on the first getInstance call, after appContext has been set from the caller's
         * context.
         */
        private static AppListLoader instance = new AppListLoader(appContext);
    }

    public static AppListLoader getInstance(Context context){
        if (context != null&&appContext == null){
            appContext = context.getApplicationContext();
        }
        return AppListHolder.instance;
    }

    /**
     * Counts rounds of four callbacks: the first three raise counter from 0 to 3, and the fourth,
     * finding 3, builds the list and resets it to 0. The four sources may report in any order, and
     * synchronized keeps counts from the pool threads from being lost.
     */
    private synchronized void onSourceLoaded(){
        if(counter < 3){
            ++counter;
        }else if(counter == 3){
            buildAppList();
            counter = 0;
        }
    }

    /**
     * Runs on whichever thread delivered the fourth callback, so onAppsLoaded can arrive off the
     * main thread. It runs inside onSourceLoaded and so holds the same lock as load.
     */
    private void buildAppList(){
        PackageManager pm = appContext.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities in the launcher category are listed, so apps without a home-screen icon
        // never appear.
        List<ResolveInfo> list = pm.queryIntentActivities(launcher, 0);
        // Each build starts empty: a second load queued while the first was building must not
        // add every app again.
        appInfos.clear();
        //将尚未锁定的包名加入锁定列表
        for (String lp : lockList) {
            // Each lockList package is merged into autoLockList and persisted once; its protect
            // count starts at 0 when it has none.
            if(!autoLockList.contains(lp)){
                autoLockList.add(lp);
                PackageListStore.getInstance(appContext).addPackage("lock",lp);
            }
            // Runs for every lockList entry, including those already in autoLockList.
            ProtectTimesDao.getInstance(appContext).insertRecord(new ProtectEntry(lp, 0));
        }
        if (list != null && !list.isEmpty()) {
            for(ResolveInfo r:list){
                String packageName = r.activityInfo.packageName;
                // Home-screen packages and this app itself are left out.
                if(packageName != null && !excludedPackages.contains(packageName) && !packageName.equals(appContext.getPackageName())){
                    // An entry from the gallery package whose task affinity is the camera is
                    // skipped.
                    if(android.text.TextUtils.equals(packageName, "com.android.gallery3d")
                            && android.text.TextUtils.equals("com.android.camera", r.activityInfo.taskAffinity)){
                        continue;
                    }
                    AppInfo app = new AppInfo();
                    //判断应用是否放到锁定列表，是则为选中，并添加选中标志
                    if(lockList.contains(packageName)){
                        // A package in lockList is marked both locked and selected; a package
                        // found only in autoLockList is selected but not locked.
                        app.setLocked(true);
                        app.setSelected(true);
                    }
                    if(autoLockList.contains(packageName)){
                        app.setSelected(true);
                    }
                    if(whitelistLoader != null){
                        // The count is the priority that WhitelistLoader gives for the package.
                        app.setCount(whitelistLoader.getPriority(packageName));
                    }
                    app.setPackageName(packageName);
                    app.setLabel(r.loadLabel(pm).toString());
                    app.setIcon(r.loadIcon(pm));
                    appInfos.add(app);
                }
            }
            // Without a listener the list is still built and cached, but it is not sorted or
            // delivered.
            if(listener != null){
                Collections.sort(appInfos,new AppInfoComparator());
                // A copy, as the listener reads it later while another build may refill appInfos.
                listener.onAppsLoaded(new ArrayList<>(appInfos));
            }
        }
    }

    public synchronized void load(final AppListListener listener){
        this.listener = listener;
        boolean isFromBatch = PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean("is_from_batch", false);
        boolean isFromRecommendLock = PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean("is_from_recommend_lock", false);
        // An empty cache starts a full round. With a cache, each flag is cleared as it is used, so
        // it forces only the next load to rebuild; the batch flag is checked first.
        if(appInfos.isEmpty()){
            executor.execute(listTask);
            executor.execute(whitelistLoader);
            executor.execute(homeTask);
            executor.execute(lockTask);
        }
        else {
            if (isFromBatch) {
                PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                        .putBoolean("is_from_batch", false).apply();
                appInfos.clear();
                executor.execute(listTask);
                executor.execute(whitelistLoader);
                executor.execute(homeTask);
                executor.execute(lockTask);
            }else if(isFromRecommendLock){
                PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                        .putBoolean("is_from_recommend_lock", false).apply();
                appInfos.clear();
                executor.execute(listTask);
                executor.execute(whitelistLoader);
                executor.execute(homeTask);
                executor.execute(lockTask);
            } else {
                // Otherwise the cached list is sorted again and delivered at once on the calling
                // thread.
                Collections.sort(appInfos, new AppInfoComparator());
                if (listener != null) {
                    listener.onAppsLoaded(new ArrayList<>(appInfos));
                }
            }
        }
    }

    @Override
    public void onPackagesToLockLoaded(List<String> reportedApps) {
        this.lockList = reportedApps;
        onSourceLoaded();
    }

    @Override
    public void onLockedPackagesLoaded(List<String> reportedApps) {
        this.autoLockList = reportedApps;
        onSourceLoaded();
    }

    @Override
    public void onHomePackagesLoaded(List<String> packages) {
        this.excludedPackages = packages;
        onSourceLoaded();
    }

    @Override
    public void onPriorityAppsLoaded(List<AppCount> appCountList) {
        this.extraItems = appCountList;
        onSourceLoaded();
    }
}
