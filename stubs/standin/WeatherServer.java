// Stand-in for the weather server (TianqiFragment's base URL + /wtr-v3/weather/all): a small JDK
// HTTP server on 127.0.0.1 answering each locationKey with its forecast from the data file
// weather_forecasts.json beside this class (in the shape XmWeatherModel reads). An unknown key
// answers HTTP 404. Point the app at it with the system property weather.baseUrl = baseUrl().
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class WeatherServer {
    private final JsonObject forecasts;
    private HttpServer server;

    public WeatherServer() {
        forecasts = new Gson().fromJson(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("weather_forecasts.json"), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Starts on the given port (0 picks a free one). */
    public WeatherServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wtr-v3/weather/all", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = queryParameter(exchange.getRequestURI().getRawQuery(), "locationKey");
        boolean known = key != null && forecasts.has(key);
        String body = known ? forecasts.get(key).toString() : "{\"status\":404,\"desc\":\"unknown locationKey\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(known ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryParameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** Runs the server until stopped: java standin.WeatherServer [port]. */
    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
