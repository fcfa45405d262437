/*
 * Applies and undoes batch locking of candidate apps on one background worker, saving in default
 * shared preferences which apps it newly locked and which were already locked. lockApps adds each
 * installed candidate to the "lock" package list with a protect-times record and splits them into
 * old and new sets. unlockApps later removes from that list each installed candidate that is not
 * in the old set, so apps locked before the batch stay locked. The icon getters read the same
 * candidate list, or the saved new set, for display.
 */
package com.talvefen.locker.batchlock.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.protecttimes.ProtectEntry;
import com.talvefen.locker.protecttimes.ProtectTimesDao;
import com.talvefen.locker.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BatchLockManager {

  /**
   * One thread over a FIFO queue runs jobs in submission order, so a lock job finishes before a
   * later unlock job starts; once 128 jobs are waiting, the default policy rejects the next one
   * with an exception.
   */
  private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);
  public static final ThreadPoolExecutor executor =
      new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);

  /**
   * Candidates are the keys of AppUtils' priority map, copied into a list so that callers can
   * index them.
   */
  private static List<String> listAllPackages() {
    Set<String> lockedApps = AppUtils.getAppPriorityMap().keySet();
    List<String> result = new ArrayList<>();
    Iterator<String> iterator = lockedApps.iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      result.add(key);
    }
    return result;
  }

  /**
   * Returns as soon as the job is queued; synchronized covers only the queueing, not the job
   * itself.
   */
  public static synchronized void lockApps(final Context context) {

    executor.execute(new Runnable() {
      @Override public void run() {

        Set<String> newLockedAppList = new HashSet<>();
        Set<String> oldLockedAppList = new HashSet<>();

        // getLockedPackages is rebuilt on every condition check and every read, and each rebuild
        // rescans the candidates and their install state.
        for (int i = 0; i < getLockedPackages(context).size(); i++) {
          String pkgName = getLockedPackages(context).get(i);
          // Apps already in the lock list go to the old set so that unlocking leaves them locked;
          // only newly added apps get a protect-times entry, starting at 0.
          if (!PackageListStore.getInstance(context).containsPackage("lock", pkgName)) {
            PackageListStore.getInstance(context).addPackage("lock", pkgName);
            ProtectTimesDao.getInstance(context).insertRecord(new ProtectEntry(pkgName, 0));
            newLockedAppList.add(pkgName);
          } else {
            oldLockedAppList.add(pkgName);
          }
        }

        // Both sets are overwritten. For example, if lockApps runs twice with no unlock in
        // between, the second run finds every app already listed, stores them all as old and
        // stores an empty new set.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putStringSet("key_old_locked_apps", oldLockedAppList).apply();
        preferences.edit().putStringSet("key_new_locked_apps", newLockedAppList).apply();
      }
    });
  }

  public static synchronized void unlockApps(final Context context) {

    executor.execute(new Runnable() {
      @Override public void run() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> oldLockedAppList =
            preferences.getStringSet("key_old_locked_apps", new HashSet<String>());
        for (int i = 0; i < getLockedPackages(context).size(); i++) {
          String pkgName = getLockedPackages(context).get(i);
          // Example: candidates {A, B, C} with old set {A}: B and C leave the lock list and A
          // stays.
          if (!oldLockedAppList.contains(pkgName)) {
            PackageListStore.getInstance(context).removePackages("lock", new String[]{pkgName});
          }
        }
        // Emptying the old set ends the cycle; the next lockApps call computes it again.
        preferences.edit().putStringSet("key_old_locked_apps", new HashSet<String>())
            .apply();
      }
    });
  }

  public static List<Drawable> getLockedAppIcons(Context context) {

    List<Drawable> result = new ArrayList<>();
    for (String pkgName : getLockedPackages(context)) {
      result.add(AppUtils.getAppIcon(context, pkgName));
    }
    return result;
  }

  /**
   * Maps each package in the set saved by lockApps to its icon and then empties that set, so a
   * second call returns an empty list until lockApps runs again.
   */
  public static List<Drawable> getNewLockedAppIcons(Context context) {

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    Set<String> newLockedPackages =
        preferences.getStringSet("key_new_locked_apps", new HashSet<String>());
    List<Drawable> result = new ArrayList<>();
    for (String pkgName : newLockedPackages) {
      result.add(AppUtils.getAppIcon(context, pkgName));
    }
    preferences.edit().putStringSet("key_new_locked_apps", new HashSet<String>())
        .apply();

    return result;
  }

  /**
   * Keeps only the candidates that AppUtils reports as installed, in the key order of the priority
   * map.
   */
  private static List<String> getLockedPackages(Context context) {

    List<String> result = new ArrayList<>();
    for (int i = 0; i < listAllPackages().size(); i++) {
      String packageName = listAllPackages().get(i);
      if (AppUtils.isPackageInstalled(context, packageName)) {
        result.add(packageName);
      }
    }
    return result;
  }
}
