// Stand-in for the app's API server (no backend here): answers /data and /sync from a JSON data file.
package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class ApiServer {
    private ApiServer() {}

    public static void main(String[] args) throws IOException {
        Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/data/api-data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(dataFile, port);
        System.out.println("API stub listening on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(Path dataFile, int port) throws IOException {
        Path file = dataFile.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, file));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path dataFile) throws IOException {
        int status;
        try {
            status = answer(exchange, dataFile);
        } catch (RuntimeException | IOException e) {
            status = 500;
            send(exchange, status, "text/plain", ("Stub error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + exchange.getProtocol() + " -> " + status);
        exchange.close();
    }

    private static int answer(HttpExchange exchange, Path dataFile) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/data") || path.equals("/sync")) {
            JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            if (path.equals("/sync")) {
                return sendJson(exchange, 200, data.get("sync").toString());
            }
            int version = parseInt(query(exchange).get("version"));
            if (version < data.get("minVersion").getAsInt()) {
                return sendJson(exchange, 426, data.get("tooOld").toString());
            }
            return sendJson(exchange, 200, data.get("init").toString());
        }
        Path folder = dataFile.getParent();
        Path file = folder.resolve(path.substring(1)).normalize();
        if (path.length() > 1 && file.startsWith(folder) && Files.isRegularFile(file)) {
            String type = URLConnection.guessContentTypeFromName(file.toString());
            send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
            return 200;
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        return 404;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        return status;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
