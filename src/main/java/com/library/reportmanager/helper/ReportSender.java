package com.library.reportmanager.helper;

import com.library.reportmanager.bean.ReportBean;

import java.util.List;

/**
 * Posts reports to the ad server; what cannot be posted is kept for uploadCachedReports.
 */
public interface ReportSender {

    void uploadCachedReports();

    void sendReport(ReportBean report);

    void sendReports(List<ReportBean> reports);
}
