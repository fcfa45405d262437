/*
 * Sends one report while the client base URL points at a path the stub server does not serve, and
 * checks that it did not arrive. It then restores the URL and uploads the cached reports,
 * expecting exactly one arrival and an empty report store.
 */
package com.library.reportmanager.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.library.common.AdTestSupport;
import com.library.common.AppEnvironment;
import com.library.common.HttpClient;
import com.library.reportmanager.bean.ReportBean;
import com.library.reportmanager.dao.ReportDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderImplTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void failedReportIsCachedThenUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppEnvironment.init(app);
        HttpServer server = AdTestSupport.start(dir.newFile("ads.json"));
        String base = HttpClient.baseUrl;
        // Appending "missing/" makes the send fail, so the report is expected to be kept locally
        // instead.
        HttpClient.baseUrl = base + "missing/";
        ReportBean report = new ReportBean();
        report.setEvent("show");
        report.setUuid("cached-report");
        ReportSenderImpl sender = new ReportSenderImpl();
        sender.sendReport(report);
        // Waits for open HTTP calls and queued tasks before counting, since the report is sent in
        // the background.
        AdTestSupport.settle();
        assertEquals(0, AdTestSupport.reports("cached-report", "show"));

        HttpClient.baseUrl = base;
        sender.uploadCachedReports();
        AdTestSupport.settle();
        assertEquals(1, AdTestSupport.reports("cached-report", "show"));
        // The DAO answers null, not an empty list, once every cached report has been uploaded and
        // removed.
        assertNull(ReportDao.getInstance(app).queryAll());
        server.stop(0);
    }
}
