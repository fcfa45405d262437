/*
 * Sends a one-time install report built from the package name, a random uuid and the current time,
 * guarded by a flag kept in private preferences.
 */
package com.library.common.analytics.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.reportmanager.bean.ReportBean;
import com.library.reportmanager.helper.ReportSenderImpl;

import java.util.UUID;

public class Analytics {

    /**
     * Reports the install once; a post that fails is cached and sent again by the report path.
     */
    public static void checkSales(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_sdk_analytics", Context.MODE_PRIVATE);
        if (prefs.getBoolean("sales_reported", false)) {
            return;
        }
        ReportBean bean = new ReportBean();
        bean.setEvent("sales");
        bean.setValue(context.getPackageName());
        bean.setUuid(UUID.randomUUID().toString());
        bean.setTime(String.valueOf(System.currentTimeMillis()));
        new ReportSenderImpl().sendReport(bean);
        // The flag is set right after sendReport returns, whatever the post's outcome, so later
        // calls never build another install report.
        prefs.edit().putBoolean("sales_reported", true).apply();
    }
}
