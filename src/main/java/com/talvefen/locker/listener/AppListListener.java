/*
 * Callback that receives a list of AppInfo objects once they are loaded.
 */
package com.talvefen.locker.listener;

import com.talvefen.locker.model.AppInfo;

import java.util.List;

public interface AppListListener {
    void onAppsLoaded(List<AppInfo> appInfos);
}
