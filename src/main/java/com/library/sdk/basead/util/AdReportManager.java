/*
 * Turns an ad answer into request reports, one per zone, then hands them to a ReportSenderImpl and
 * asks it to upload what it has cached.
 */
package com.library.sdk.basead.util;

import com.library.common.utils.CollectionUtils;
import com.library.reportmanager.bean.ReportBean;
import com.library.reportmanager.helper.ReportSender;
import com.library.reportmanager.helper.ReportSenderImpl;
import com.library.sdk.basead.NativeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdReportManager {
    private static final AdReportManager instance = new AdReportManager();

    public static AdReportManager getInstance() {
        return instance;
    }

    /**
     * Reports each answered zone with the number of its ads. An answer shows that the server can be
     * reached, so the reports cached before are sent along.
     */
    public void reportNativeRequests(List<NativeBean> nativeBeans) {
        // A null or empty answer sends nothing, not even the cached reports.
        if (CollectionUtils.isEmpty(nativeBeans)) {
            return;
        }
        List<ReportBean> reports = new ArrayList<>();
        for (NativeBean nativeBean : nativeBeans) {
            ReportBean report = new ReportBean();
            report.setEvent("request");
            report.setZone_id(nativeBean.zoneid);
            // Zone id and local id both take the zone's id here.
            report.setLocal_id(nativeBean.zoneid);
            // The value is the ad count as text: a zone with three ads gives "3", one with no list
            // gives "0".
            report.setValue(String.valueOf(nativeBean.nativeAdBeens == null ? 0 : nativeBean.nativeAdBeens.size()));
            report.setUuid(UUID.randomUUID().toString());
            report.setTime(String.valueOf(System.currentTimeMillis()));
            reports.add(report);
        }
        ReportSender sender = new ReportSenderImpl();
        sender.sendReports(reports);
        // Cached reports are uploaded after the new ones are handed over.
        sender.uploadCachedReports();
    }
}
