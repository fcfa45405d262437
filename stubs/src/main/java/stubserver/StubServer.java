/*
 * Stand-in for the app's outside servers (the upgrade server and the ad server): one HTTP server on
 * 127.0.0.1 serving what the files given at its start hold.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServer {

    /**
     * Starts on 127.0.0.1 at port (0: any free one); the ad half is served when adsFile is given.
     */
    public static HttpServer start(int port, File releasesDir, File adsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        if (adsFile != null) {
            AdStub.register(server, adsFile);
        }
        server.start();
        return server;
    }
}
