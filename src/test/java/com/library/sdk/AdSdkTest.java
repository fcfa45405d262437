/*
 * Starts the SDK and writes a per-test ad file that the local stub server serves, then requests
 * native ads by zone through the fluent AdSdk call. request() waits for the SDK's HTTP and
 * executor work to settle and returns whichever of the ad or the ADException arrived. The tests
 * cover the init broadcast, zone contents, error codes for an unknown zone and for an unparseable
 * file, and the count reported for a zone whose first entry is empty.
 */
package com.library.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.library.common.AdTestSupport;
import com.library.sdk.basead.NativeBean;
import com.library.sdk.basead.bean.ADException;
import com.library.sdk.basead.listener.ADLoadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.AdStub;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File ads;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AdSdk.init(app, "64");
        ads = dir.newFile("ads.json");
        // Zone "1" holds three contents titled a, b and c, and zone "2" holds one titled d; some
        // tests rewrite this same file between requests.
        write("[{\"location_id\":\"1\",\"contents\":[{\"title\":\"a\"},{\"title\":\"b\"},{\"title\":\"c\"}]},"
                + "{\"location_id\":\"2\",\"contents\":[{\"title\":\"d\"}]}]");
        server = AdTestSupport.start(ads);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void write(String text) throws Exception {
        Files.write(ads.toPath(), text.getBytes("UTF-8"));
    }

    private Object request(String zone, int count) throws Exception {
        // One slot for both callbacks; it stays null if neither fires before settle() returns.
        final Object[] answer = new Object[1];
        AdSdk.clientZone(zone).count(count).requestNativeAd(new ADLoadListener() {
            @Override
            public void onADLoaded(Object ad) {
                answer[0] = ad;
            }

            @Override
            public void onADError(ADException e) {
                answer[0] = e;
            }
        });
        AdTestSupport.settle();
        return answer[0];
    }

    @Test
    public void initAnnouncesTheSdk() {
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.library.sdk.init".equals(i.getAction())));
    }

    @Test
    public void answersTheRequestedZone() throws Exception {
        // Asking for five ads from a zone that has three still answers; index 1 is the second
        // content, b.
        NativeBean zone = (NativeBean) request("1", 5);
        assertEquals("1", zone.zoneid);
        assertEquals("b", zone.nativeAdBeens.get(1).at_title);
        assertEquals("d", ((NativeBean) request("2", 5)).nativeAdBeens.get(0).at_title);
    }

    @Test
    public void unknownZoneAndServerErrorReachOnADError() throws Exception {
        // Zone 9 is absent from the file and yields error code 3; after the file becomes a body
        // that is not JSON, zone 1 yields code 1.
        assertEquals(3, ((ADException) request("9", 1)).getCode());
        write("not json");
        assertEquals(1, ((ADException) request("1", 1)).getCode());
    }

    @Test
    public void everyAnsweredZoneIsReportedPastAnEmptyOne() throws Exception {
        // Two entries share zone 3: the first has no contents and the second has one. The report
        // checked below must carry value 1 for zone 3, so the empty entry must not end the
        // reporting.
        write("[{\"location_id\":\"3\",\"contents\":[]},{\"location_id\":\"3\",\"contents\":[{\"title\":\"e\"}]}]");
        request("3", 5);
        // Reads the list while holding its own monitor, the same lock AdTestSupport.reports takes.
        synchronized (AdStub.REPORTS) {
            assertTrue(AdStub.REPORTS.stream().anyMatch(r -> r.contains("\"zone_id\":\"3\"") && r.contains("\"value\":\"1\"")));
        }
    }
}
