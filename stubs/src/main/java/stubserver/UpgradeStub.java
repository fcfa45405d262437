/*
 * Stands in for the upgrade center that com.ralterix.library talks to (DeviceInfo.host).
 * Releases folder: one file per release, named {@code <package>-<versionCode>[.ext]}, e.g.
 * {@code com.talvefen.locker-2.apk}; the file itself is the release. The check answers, as UpInfo JSON, the highest
 * code the folder holds for the posted pkg ({} when none), with upgrade_id = code and down_url =
 * {@code https://<Host>/UpgradeCenter/download/<file name>}, served with {@code Range: bytes=N-} (206). Posted reports
 * are kept in REPORTS, one map of form fields per post.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves three endpoints from one releases folder, which check and download reread at each
 * request. Release codes compare as numbers, so app-10 beats app-9. A missing or other Range
 * header gets the whole file with 200, and a start at or past its end gets 416. Form fields with
 * no '=' or an empty name are dropped, and send marks an empty body as length -1.
 */
public class UpgradeStub {
    public static final BlockingQueue<Map<String, String>> REPORTS = new LinkedBlockingQueue<>();
    private static final Pattern RELEASE = Pattern.compile("(.+)-(\\d+)(\\..*)?");
    private static final String DOWNLOAD = "/UpgradeCenter/download/";
    private final File dir;

    private UpgradeStub(File dir) {
        this.dir = dir;
    }

    static void register(HttpServer server, File releasesDir) {
        UpgradeStub stub = new UpgradeStub(releasesDir);
        server.createContext("/UpgradeCenter/UpgradeThreeAction.do", stub::check);
        server.createContext("/UpgradeCenter/JsonArrayToObjectAction.do", stub::report);
        server.createContext(DOWNLOAD, stub::download);
    }

    private void check(HttpExchange ex) throws IOException {
        String pkg = form(ex).get("pkg");
        String newest = null;
        int code = 0;
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            Matcher m = RELEASE.matcher(f.getName());
            if (f.isFile() && m.matches() && m.group(1).equals(pkg) && Integer.parseInt(m.group(2)) > code) {
                code = Integer.parseInt(m.group(2));
                newest = f.getName();
            }
        }
        String json = newest == null ? "{}" : "{\"code\":" + code + ",\"upgrade_id\":" + code + ",\"down_url\":\"https://"
                + ex.getRequestHeaders().getFirst("Host") + DOWNLOAD + newest + "\"}";
        send(ex, 200, json.getBytes(UTF_8));
    }

    private void report(HttpExchange ex) throws IOException {
        REPORTS.add(form(ex));
        send(ex, 200, new byte[0]);
    }

    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(DOWNLOAD.length());
        File f = new File(dir, name);
        if (name.contains("/") || !f.isFile()) {
            send(ex, 404, new byte[0]);
            return;
        }
        byte[] data = Files.readAllBytes(f.toPath());
        Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!range.matches()) {
            send(ex, 200, data);
            return;
        }
        long from = Long.parseLong(range.group(1));
        if (from >= data.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        send(ex, 206, Arrays.copyOfRange(data, (int) from, data.length));
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
