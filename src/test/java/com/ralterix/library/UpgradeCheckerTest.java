/*
 * Drives UpgradeChecker against the shared local upgrade server. check() asks for upgrade info and
 * idles the main looper until its callback fires, and download() waits until Outcome records the
 * end of a download. The tests check that a partial temp file is resumed rather than restarted,
 * and that a download to a closed port ends in a single error once the failure events are
 * reported. They also check that ImeiHelper keeps one device code per cleared preference store and
 * that the code passes the Luhn check.
 */
package com.ralterix.library;

import android.app.Application;
import android.content.Context;

import com.ralterix.library.callback.DownloadCallback;
import com.ralterix.library.callback.UpInfoCallback;
import com.ralterix.library.core.ImeiHelper;
import com.ralterix.library.core.JsonHelper;
import com.ralterix.library.core.Md5Util;
import com.ralterix.library.model.UpInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {
    private File releases;

    /**
     * Collects one download's callbacks. The latch is released by the first onError or
     * onDownloaded, so await returns on whichever end comes first. errors counts every onError, so
     * a second failure callback would show.
     */
    static class Outcome implements DownloadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * -1 means no progress was ever reported.
         */
        volatile int progress = -1;
        volatile int errors;
        volatile String file;
        volatile String error;

        @Override
        public void onError(String error) {
            this.error = error;
            errors++;
            done.countDown();
        }

        @Override
        public void onProgress(int percent) {
            progress = percent;
        }

        @Override
        public void onDownloaded(int type, String filePath) {
            file = filePath;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws IOException {
        // Before each test, empties the releases folder and rebinds DeviceInfo to this test's
        // application.
        releases = UpgradeStubHost.releases();
    }

    private void release(String name, String content) throws IOException {
        Files.write(new File(releases, name).toPath(), content.getBytes(UTF_8));
    }

    private static UpInfo check() throws InterruptedException {
        final UpInfo[] got = new UpInfo[1];
        UpgradeChecker.getInstance().checkUpgrade(new UpInfoCallback() {
            @Override
            public void onSuccess(UpInfo upInfo) {
                got[0] = upInfo;
            }
        });
        // Runs at most 500 rounds of 10 ms, about five seconds, and returns null if the callback
        // never came.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return got[0];
    }

    private static Outcome download(UpInfo info) throws InterruptedException {
        Outcome outcome = new Outcome();
        UpgradeChecker.getInstance().startDownload(0, info, outcome);
        // Fails the test if neither end callback arrives within 20 seconds.
        assertTrue(outcome.done.await(20, TimeUnit.SECONDS));
        return outcome;
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), UTF_8);
    }

    @Test
    public void downloadResumesPartialTempFile() throws Exception {
        // A 20-character release file for version 6 of this package.
        release(DeviceInfo.getPackageName() + "-6.apk", "0123456789abcdefghij");
        UpInfo info = check();
        File temp = new File(DeviceInfo.getCachePath(), "temp");
        temp.mkdirs();
        // Pre-creates the temp file the download should resume; it is named after the MD5 of the
        // download URL and holds five bytes.
        Files.write(new File(temp, "apk." + Md5Util.md5(info.getDown_url())).toPath(), "XXXXX".getBytes(UTF_8));

        Outcome outcome = download(info);

        assertEquals(100, outcome.progress);
        // The five kept bytes plus the remote file from offset 5 on: "XXXXX" followed by
        // characters 5 to 19, "56789abcdefghij".
        assertEquals("XXXXX56789abcdefghij", read(outcome.file));
    }

    @Test
    public void downloadFromGoneServerRetriesOnceThenFails() throws Exception {
        // Starting and then stopping the server leaves a local port that nothing listens on.
        HttpServer gone = StubServer.start(0, releases, null);
        gone.stop(0);
        UpInfo info = JsonHelper.GSON.fromJson("{\"code\":8,\"upgrade_id\":8,\"down_url\":\"https://127.0.0.1:"
                + gone.getAddress().getPort() + "/UpgradeCenter/download/x-8.apk\"}", UpInfo.class);

        Outcome outcome = download(info);

        assertTrue(outcome.error.startsWith("http request failed"));
        // Skips posted reports until it finds one whose array contains event 804; that array must
        // also hold event 801 earlier in it.
        String reported = UpgradeStubHost.report(804);
        // onError ran exactly once.
        assertEquals(1, outcome.errors);
        assertTrue(reported.indexOf("\"EVENT\":801") >= 0);
        assertTrue(reported.indexOf("\"EVENT\":801") < reported.indexOf("\"EVENT\":804"));
    }

    @Test
    public void deviceCodeOfAnyLengthIsKeptWithItsLuhnDigit() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 50; i++) {
            // Clearing the stored preferences each round forces a new code to be made.
            app.getSharedPreferences("productimei", Context.MODE_PRIVATE).edit().clear().commit();
            String code = ImeiHelper.getImei(app);
            // A second call returns the stored code unchanged.
            assertEquals(code, ImeiHelper.getImei(app));
            int sum = 0;
            for (int j = 0; j < code.length(); j++) {
                int digit = code.charAt(code.length() - 1 - j) - '0';
                // Computes a Luhn sum from the rightmost digit. Positions 0, 2 and so on count as
                // they are; the others are doubled and lose 9 when above 9, so 7 becomes 14 - 9 =
                // 5. A valid code sums to a multiple of 10.
                sum += j % 2 == 0 ? digit : digit * 2 - (digit > 4 ? 9 : 0);
            }
            assertEquals(code, 0, sum % 10);
        }
    }
}
