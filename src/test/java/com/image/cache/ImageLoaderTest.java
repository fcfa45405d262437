/*
 * Loads one image through the shared ImageLoader from a local HTTPS stub server and waits on the
 * main looper for the callback. It then stops the server and loads the same URL again. The second
 * callback must hand back the very same Bitmap instance, so that result can only come from the
 * loader's memory and not from the network.
 */
package com.image.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private static HttpServer server;

    /** Up before the application is created, as the README start brings up its stand-ins. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the server is started once and serves the whole
        // class.
        server = StubServer.start(0, null, new File("stubs/data/ads.json"));
    }

    @Test
    public void secondRequestIsServedWithoutTheNetwork() throws Exception {
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/pics/icon.png";
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        final Bitmap[] loaded = new Bitmap[2];
        loader.loadBitmap(url, bitmap -> loaded[0] = bitmap);
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Polls and idles the paused main looper in rounds for at most ten seconds, stopping as
        // soon as the first callback has stored a bitmap.
        for (long end = System.currentTimeMillis() + 10000; loaded[0] == null && System.currentTimeMillis() < end; ) {
            main.poll(100);
            main.idle();
        }
        assertNotNull(loaded[0]);
        server.stop(0);

        loader.loadBitmap(url, bitmap -> loaded[1] = bitmap);
        // No looper is run after the second request, so this passes only if the callback fires
        // inside loadBitmap itself.
        assertSame(loaded[0], loaded[1]);
    }
}
