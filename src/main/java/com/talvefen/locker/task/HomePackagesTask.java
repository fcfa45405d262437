package com.talvefen.locker.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.talvefen.locker.listener.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the packages of home-screen activities, plus this app's own package, into a static list
 * shared by all instances, and reports that same list through onHomePackagesLoaded. AppListLoader
 * uses the list to exclude packages.
 */
public class HomePackagesTask implements Runnable{

    public static List<String> homePackages = new ArrayList<>();

    private Context context;

    private SelectionListener listener;

    public HomePackagesTask(Context context, SelectionListener listener) {
        this.listener = listener;
        this.context = context;
    }

    private static synchronized void collectHomePackages(Context context) {
        // The query runs only while the list is empty, so later runs reuse the first result; if
        // the query finds nothing, the list stays empty and the next run queries again.
        if (homePackages.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                for (ResolveInfo resolveInfo : list) {
                    // On Android 7.0 and later, a home activity from the settings package is not
                    // added.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && TextUtils.equals("com.android.settings",resolveInfo.activityInfo.packageName)){
                    }
                    else{
                        homePackages.add(resolveInfo.activityInfo.packageName);
                    }
                }
                homePackages.add(context.getPackageName());
            }
        }
    }

    @Override
    public void run() {
        collectHomePackages(context);
        if(listener != null){
            listener.onHomePackagesLoaded(homePackages);
        }
    }
}
