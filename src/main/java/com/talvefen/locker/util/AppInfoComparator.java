/*
 * Raw Comparator whose compare casts both arguments to AppInfo and hands them to compareApps for
 * the ordering.
 */
package com.talvefen.locker.util;

import com.talvefen.locker.model.AppInfo;

import java.util.Comparator;

public class AppInfoComparator implements Comparator {
    // Selected apps first, then by count descending, then by label.
    public final int compareApps(AppInfo appInfo1, AppInfo appInfo2) {
        // Example: if only appInfo1 is selected, 0 - 1 = -1 puts it first; if both are selected
        // with counts 5 and 2, 2 - 5 = -3 also puts appInfo1 first. Labels use String.compareTo,
        // so case matters.
        int comp = (appInfo2.isSelected() ? 1 : 0) - (appInfo1.isSelected() ? 1 : 0);
        if (comp == 0) {
            if (appInfo2.getCount() - appInfo1.getCount() == 0) {
                return appInfo1.getLabel().compareTo(appInfo2.getLabel());
            }
            return appInfo2.getCount() - appInfo1.getCount();
        }
        return comp;
    }

    @Override
    public int compare(Object app1, Object app2) {
        // A non-AppInfo argument throws ClassCastException.
        return compareApps((AppInfo) app1, (AppInfo) app2);
    }
}
