/*
 * Receives foreground package names from TaskExecutor, which onStartCommand registers it with, and
 * reacts to each new one. A package in the locked list launches SplashActivity with that package
 * as an extra, when the lock-time setting is 1. Otherwise, a package outside the home packages
 * goes to RecommendAdManager. The locked list is filled asynchronously in onCreate and is rebuilt
 * in onInput whenever LockPreferences flags a change. currentPackage and ignoredPackages are
 * static and so shared across instances, and onDestroy stops the executor.
 */
package com.talvefen.locker.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.talvefen.locker.activities.SplashActivity;
import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.locklist.ResultCallback;
import com.talvefen.locker.listener.TextListener;
import com.talvefen.locker.task.HomePackagesTask;
import com.talvefen.locker.task.RecommendAdManager;
import com.talvefen.locker.util.LockPreferences;
import com.talvefen.locker.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class AppLockService extends Service implements TextListener {

    // 被注册需要忽略的包名
    public static List<String> ignoredPackages = new ArrayList<>();
    private List<String> lockedPackages = new ArrayList<>();
    public static String currentPackage = "";

    /**
     * synchronized serializes onInput calls, so two reports cannot both pass the currentPackage
     * check before either updates it.
     */
    @Override
    public synchronized void onInput(String packageName) {
        Log.i(AppLockService.class.getSimpleName(), "onPackageDetected: package = " + packageName);

        // Repeated reports are dropped: the input A, A, B processes only A and B.
        if (TextUtils.isEmpty(packageName) || packageName.equals(currentPackage)) {
            return;
        }

        currentPackage = packageName;
        // ignore package
        if (ignoredPackages.contains(packageName)) {
            return;
        }


        // 需要时重新加载锁定列表
        if (LockPreferences.isLockListChanged(this)) {
            // The lock-list-changed flag asks for a reload: the list is rebuilt from the store,
            // then the flag is cleared so later packages skip the reload.
            lockedPackages.clear();
            lockedPackages.addAll(PackageListStore.getInstance(this).loadPackages("lock"));
            LockPreferences.setLockListChanged(this, false);
        }
        if (lockedPackages.contains(packageName) && LockPreferences.getLockTime(this) == 1) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("extar_unlock_packagename", packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Combined with NEW_TASK, CLEAR_TASK removes any activities already in the target task
            // before SplashActivity starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // 不是Home类型应用来加锁
        else if (!HomePackagesTask.homePackages.isEmpty()
                && !HomePackagesTask.homePackages.contains(packageName)) {
            RecommendAdManager.getInstance(this).showRecommendLockIfNeeded(packageName);
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Loading runs only when protection is enabled; otherwise lockedPackages stays
        // empty until a reload is flagged.
        if (LockPreferences.isProtectionEnabled(getApplicationContext())) {
            new Thread(new HomePackagesTask(this, null)).start();
            // 注册锁定列表
            PackageListStore.getInstance(this).queryPackagesAsync("lock", new ResultCallback() {
                @Override
                public void onResult(List<String> pkgs) {
                    lockedPackages.addAll(pkgs);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskExecutor.getInstance(getApplicationContext()).stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (LockPreferences.isProtectionEnabled(getApplicationContext())) {
            // The listener is set before start, so it is in place when the executor begins.
            TaskExecutor.getInstance(getApplicationContext()).setListener(this);
            TaskExecutor.getInstance(getApplicationContext()).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
