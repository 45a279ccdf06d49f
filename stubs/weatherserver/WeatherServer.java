// Stand-in for the weather server (TianqiFragment's base URL + /wtr-v3/weather/all): a JDK
// HttpServer on 127.0.0.1 that answers each locationKey with its forecast from
// weather_forecasts.json (in the shape XmWeatherModel reads); an unknown key is a 404.
// Run: java weatherserver.WeatherServer [port], then -Dweather.baseUrl=http://127.0.0.1:<port>.
package weatherserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class WeatherServer {

    private final HttpServer server;
    private final JsonObject forecasts;

    private WeatherServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                WeatherServer.class.getResourceAsStream("weather_forecasts.json"), StandardCharsets.UTF_8)) {
            forecasts = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wtr-v3/weather/all", this::answer);
        server.start();
    }

    /** Starts the server; port 0 takes a free port. */
    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonElement forecast = forecasts.get(queryParameter(exchange.getRequestURI().getRawQuery(), "locationKey"));
        byte[] body = (forecast == null ? "{\"status\":404,\"desc\":\"unknown locationKey\"}" : forecast.toString())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(forecast == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryParameter(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("weather server at " + server.getBaseUrl());
    }
}
