/*
 * Stands in for the app's outside servers (the upgrade center; the ad server) on 127.0.0.1, answering from files
 * given at start. Usage: StubServer port releasesDir adsFile (port 0 = any free port); prints the bound port.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StubServer {

    public static HttpServer start(int port, File releasesDir, File adsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        if (releasesDir != null) {
            UpgradeStub.register(server, releasesDir);
        }
        if (adsFile != null) {
            AdStub.register(server, adsFile);
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null,
                args.length > 2 ? new File(args[2]) : null);
        System.out.println(server.getAddress().getPort());
    }
}
