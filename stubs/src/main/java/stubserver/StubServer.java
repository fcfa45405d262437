/*
 * Stands in for the app's outside servers (the upgrade center; the ad server) on 127.0.0.1, answering from files
 * given at start. Usage: StubServer port releasesDir adsFile (port 0 = any free port); prints the bound port.
 * It speaks HTTPS with the JVM's default TLS context: its key comes from -Djavax.net.ssl.keyStore (and
 * -Djavax.net.ssl.keyStorePassword).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class StubServer {

    public static HttpServer start(int port, File releasesDir, File adsFile) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            // Makes the JDK's TLS load its named groups now, before another provider (Robolectric's Conscrypt) is
            // put first and refuses the binary curves at the first handshake.
            SSLContext.getDefault().createSSLEngine();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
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
