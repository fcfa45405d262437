package com.ralterix.library;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.UpgradeStub;

import static org.junit.Assert.assertNotNull;

/**
 * One stand-in upgrade server on 127.0.0.1 for the whole run: UpgradeChecker and ReportUploader build their URLs from
 * DeviceInfo.host once, at class init, so a test that reaches them calls releases() first.
 */
public final class UpgradeStubHost {
    private static File dir;

    /** Starts the server once, points DeviceInfo at it and at this test's application; returns the emptied releases folder. */
    public static synchronized File releases() throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("releases").toFile();
            DeviceInfo.host = "127.0.0.1:" + StubServer.start(0, dir, null).getAddress().getPort();
        }
        for (File f : dir.listFiles()) {
            f.delete();
        }
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        return dir;
    }

    /** The next report posted to the server whose array holds the event. */
    public static String report(int event) throws InterruptedException {
        Map<String, String> posted;
        do {
            posted = UpgradeStub.REPORTS.poll(10, TimeUnit.SECONDS);
            assertNotNull(posted);
        } while (!posted.get("StringArray").contains("\"EVENT\":" + event));
        return posted.get("StringArray");
    }
}
