/*
 * Stand-in for the promoted-apps ad service that AdViewExit asks (HOST_URL), which is not here.
 * A small HTTP server: getalladsnew.php answers {"success":1,"data":[...]} with the apps of a data
 * file (apps.json beside this file), icon.png serves a placeholder icon, and updatedownloadcount.php
 * counts the clicks reported for each clicked package. Runs and tests point adservice.example at
 * 127.0.0.1 (stubs/hosts, -Djdk.net.hosts.file) and start it on port 80.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdService {
    private static final String PATH = "/prank_adservice/";

    private final HttpServer server;
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public AdService(int port, final Path dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH + "getalladsnew.php", exchange -> {
            String apps = new String(Files.readAllBytes(dir.resolve("apps.json")), StandardCharsets.UTF_8);
            answer(exchange, "{\"success\":1,\"data\":" + apps + "}");
        });
        server.createContext(PATH + "updatedownloadcount.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("clickedpackagename")) {
                    clicks.merge(URLDecoder.decode(kv[1], "UTF-8"), 1, Integer::sum);
                }
            }
            answer(exchange, "{\"success\":1}");
        });
        server.createContext(PATH + "icon.png", exchange -> {
            byte[] icon = Files.readAllBytes(dir.resolve("icon.png"));
            exchange.sendResponseHeaders(200, icon.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(icon);
            }
        });
    }

    public AdService start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** How many clicks were reported for the package. */
    public int clicks(String packageName) {
        return clicks.getOrDefault(packageName, 0);
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on port 80 (or the port given) with the data beside this file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new AdService(port, Paths.get("stubs", "adservice")).start();
    }
}
