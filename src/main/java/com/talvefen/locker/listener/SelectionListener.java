/*
 * Four callbacks that each deliver a loaded list: packages to lock, locked packages, home
 * packages, and AppCount priority entries.
 */
package com.talvefen.locker.listener;

import com.talvefen.locker.model.AppCount;

import java.util.List;

public interface SelectionListener {
    void onPackagesToLockLoaded(List<String> list);

    void onLockedPackagesLoaded(List<String> list);

    void onHomePackagesLoaded(List<String> list);

    void onPriorityAppsLoaded(List<AppCount> list);
}
