// Stand-in for the app's config server (ApiConfig.baseUrl): a small JDK HTTP server on 127.0.0.1
// answering api/queryConfigByKey (form field key) and api/getPolicyInfo (umengid and channelId)
// from the data file config.json beside this class. An unknown key answers code 404.
// Point the app at it with the system property api.baseUrl = baseUrl().
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigServer {
    private final JsonObject data;
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    public ConfigServer() {
        this(ConfigServer.class.getResourceAsStream("config.json"));
    }

    public ConfigServer(InputStream json) {
        data = new Gson().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Starts on the given port (0 picks a free one). */
    public ConfigServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
    }

    /** How many requests the server has answered. */
    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        String table = path.substring(path.lastIndexOf('/') + 1);
        String key = "getPolicyInfo".equals(table)
                ? form.get("umengid") + "|" + form.getOrDefault("channelId", "")
                : form.get("key");
        JsonObject answers = data.getAsJsonObject(table);
        String body;
        if (answers != null && key != null && answers.has(key)) {
            body = answers.get(key).toString();
        } else {
            body = "{\"code\":404,\"msg\":\"unknown key\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answers == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Runs the server until stopped: java standin.ConfigServer [port]. */
    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
