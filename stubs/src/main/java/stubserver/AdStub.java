/*
 * Stand-in for the ad server of the ad SDK (com.library.sdk.gs.AsmobGs, com.library.reportmanager):
 * the ad list of a zone, the report log, and the ads' pictures.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ads file is read at each request: a JSON array of zones in the shape of the answer
 * (com.library.sdk.gs.bean.GsData), e.g.
 * [{"location_id": "832", "local_name": "charge", "style": 1, "type": "native",
 *   "contents": [{"ad_id": 1, "title": "...", "description": "...", "provider": "gs",
 *                 "ad_pics": {"banner2": "{server}/pics/a.png", "icon": "{server}/pics/b.png"}}]}]
 * "{server}" stands for this server's address; GET /pics/NAME serves the file NAME of the folder
 * "pics" beside the ads file.
 * POST adCenter_client_server/adList.do {"location_id": "832", "count": 1, ...} answers a list of
 * that zone with its first count contents, [] for a zone the file lacks, 500 when the file cannot
 * be read. POST adCenter_client_server_log/reportLog.do takes a JSON array of reports; each is kept,
 * as JSON text, in REPORTS.
 */
public class AdStub {
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    public static void register(HttpServer server, final File adsFile) {
        server.createContext("/adCenter_client_server/adList.do", exchange -> {
            try {
                JsonObject request = JsonParser.parseReader(reader(exchange)).getAsJsonObject();
                String zone = request.get("location_id").getAsString();
                int count = request.has("count") ? request.get("count").getAsInt() : Integer.MAX_VALUE;
                JsonArray answer = new JsonArray();
                String ads = new String(Files.readAllBytes(adsFile.toPath()), StandardCharsets.UTF_8)
                        .replace("{server}", "https://" + exchange.getRequestHeaders().getFirst("Host"));
                for (JsonElement element : JsonParser.parseString(ads).getAsJsonArray()) {
                    JsonObject entry = element.getAsJsonObject();
                    if (zone.equals(entry.get("location_id").getAsString())) {
                        JsonArray contents = new JsonArray();
                        for (JsonElement content : entry.getAsJsonArray("contents")) {
                            if (contents.size() < count) {
                                contents.add(content);
                            }
                        }
                        entry.add("contents", contents);
                        answer.add(entry);
                    }
                }
                UpgradeStub.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                UpgradeStub.send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/adCenter_client_server_log/reportLog.do", exchange -> {
            for (JsonElement report : JsonParser.parseReader(reader(exchange)).getAsJsonArray()) {
                REPORTS.add(report.toString());
            }
            UpgradeStub.send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/pics/", exchange -> {
            String name = new File(exchange.getRequestURI().getPath()).getName();
            File picture = new File(new File(adsFile.getAbsoluteFile().getParentFile(), "pics"), name);
            if (picture.isFile()) {
                UpgradeStub.send(exchange, 200, Files.readAllBytes(picture.toPath()));
            } else {
                UpgradeStub.send(exchange, 404, new byte[0]);
            }
        });
    }

    private static InputStreamReader reader(HttpExchange exchange) {
        return new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
    }
}
