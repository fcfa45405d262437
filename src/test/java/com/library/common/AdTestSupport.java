package com.library.common;

import com.library.common.http.OkHttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import stubserver.AdStub;
import stubserver.StubServer;

/**
 * The ad stand-in on 127.0.0.1 for the SDK's tests, and waits for the SDK's background work.
 */
public class AdTestSupport {

    public static HttpServer start(File adsFile) throws Exception {
        HttpServer server = StubServer.start(0, null, adsFile);
        HttpClient.baseUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    /**
     * Waits until no request is open and TaskExecutor's queue is done, then runs the main looper.
     */
    public static void settle() throws InterruptedException {
        Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            CountDownLatch idle = new CountDownLatch(1);
            http.setIdleCallback(idle::countDown);
            if (http.runningCallsCount() + http.queuedCallsCount() > 0) {
                idle.await(10, TimeUnit.SECONDS);
            }
            CountDownLatch tasks = new CountDownLatch(1);
            TaskExecutor.getInstance().execute(tasks::countDown);
            tasks.await(10, TimeUnit.SECONDS);
        } while (http.runningCallsCount() + http.queuedCallsCount() > 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * How many reports of this event the stand-in holds for the ad.
     */
    public static long reports(String uuid, String event) {
        synchronized (AdStub.REPORTS) {
            return AdStub.REPORTS.stream()
                    .filter(r -> r.contains("\"uuid\":\"" + uuid + "\"") && r.contains("\"event\":\"" + event + "\""))
                    .count();
        }
    }
}
