/*
 * Stand-in for the two services the weather screens ask over plain http, which can't be reached here:
 * OpenWeatherMap's API 2.5 (api.openweathermap.org, /data/2.5/find and /data/2.5/forecast) and the moon-day API of
 * moon-today.com (/api/index.php?get=moonday). A small HTTP server on 127.0.0.1 (a port chosen when it starts) that
 * works every answer out from the request:
 * - find?lat=..&lon=..&APPID=..: the FIND_COUNT stations of its table (stubs/weather-stations.txt on the test class
 *   path) nearest to the point by great-circle distance, with their weather now (dt = now) in the service's fields and
 *   units: Kelvin, hPa, %, m/s, degrees, the English description and an icon code whose d/n follows the sun's hour at
 *   the station (its longitude);
 * - forecast?q=<station>&APPID=..: that station's weather every 3 hours for 5 days from the next 3-hour mark (UTC),
 *   from the table's values: temperature and humidity swing with the station's hour of the day, pressure on a
 *   two-day wave, wind speed on a 36-hour wave, wind direction turning 15 degrees a step;
 * - index.php?get=moonday&time=<unix seconds>: the lunar day at that time, the lunar days taken as the 30 equal parts
 *   of the mean synodic month (29.530588853 days) counted from the new moon of 2000-01-06 18:14 UTC, with its start and
 *   end, as text/html in the service's shape {"moonday":N,"date_from":<unix s>,"date_to":<unix s>}.
 * Errors as those services give them: 401 without an APPID, 400 for a missing or bad point or time, 404 for an
 * unknown station or path.
 * The app keeps its URLs: startAndPointJvmAtIt() sets http.proxyHost/http.proxyPort to this server, which answers the
 * absolute-form requests (GET http://host/path?query HTTP/1.1) that HttpURLConnection and jsoup send to a proxy;
 * stop() stops it and clears the properties. main() runs it alone and prints its port.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WeatherServer {
    public static final String STATIONS = "/stubs/weather-stations.txt";
    public static final int FIND_COUNT = 5;
    public static final int FORECAST_STEPS = 40;
    public static final long STEP = 3 * 3600;
    public static final double SYNODIC_MONTH = 29.530588853 * 86400;
    /** A known new moon: 2000-01-06 18:14 UTC. */
    public static final long NEW_MOON = 947182440L;

    /** One line of the station table. */
    public static class Station {
        public String name, main, description, icon;
        public double lat, lon, temp, pressure, humidity, windSpeed, windDeg, clouds;
    }

    public final List<Station> stations = new ArrayList<>();
    private final HttpServer server;

    public WeatherServer() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream(STATIONS), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                Station s = new Station();
                s.name = f[0];
                s.lat = Double.parseDouble(f[1]);
                s.lon = Double.parseDouble(f[2]);
                s.temp = Double.parseDouble(f[3]);
                s.pressure = Double.parseDouble(f[4]);
                s.humidity = Double.parseDouble(f[5]);
                s.windSpeed = Double.parseDouble(f[6]);
                s.windDeg = Double.parseDouble(f[7]);
                s.clouds = Double.parseDouble(f[8]);
                s.main = f[9];
                s.description = f[10];
                s.icon = f[11];
                stations.add(s);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Starts a server and sends the JVM's plain-http requests to it through the proxy properties. */
    public static WeatherServer startAndPointJvmAtIt() throws IOException {
        WeatherServer s = new WeatherServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new WeatherServer().port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = DriveServer.parseQuery(ex.getRequestURI().getRawQuery());
            if (path.equals("/data/2.5/find") || path.equals("/data/2.5/forecast")) {
                if (q.get("APPID") == null || q.get("APPID").isEmpty()) {
                    send(ex, 401, "application/json; charset=utf-8", error(401, "Invalid API key."));
                } else if (path.endsWith("find")) {
                    find(ex, q);
                } else {
                    forecast(ex, q);
                }
            } else if (path.equals("/api/index.php") && "moonday".equals(q.get("get"))) {
                moonday(ex, q);
            } else {
                send(ex, 404, "application/json; charset=utf-8", error(404, "Internal error"));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private void find(HttpExchange ex, Map<String, String> q) throws IOException {
        double lat, lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json; charset=utf-8", error(400, "wrong latitude or longitude"));
            return;
        }
        List<Station> nearest = new ArrayList<>(stations);
        nearest.sort(Comparator.comparingDouble(s -> distanceKm(lat, lon, s.lat, s.lon)));
        nearest = nearest.subList(0, Math.min(FIND_COUNT, nearest.size()));
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (Station s : nearest) {
            JsonObject item = weather(s, now, s.temp, s.pressure, s.humidity, s.windSpeed, s.windDeg);
            item.addProperty("name", s.name);
            JsonObject coord = new JsonObject();
            coord.addProperty("lat", s.lat);
            coord.addProperty("lon", s.lon);
            item.add("coord", coord);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "accurate");
        answer.addProperty("cod", "200");
        answer.addProperty("count", list.size());
        answer.add("list", list);
        send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    private void forecast(HttpExchange ex, Map<String, String> q) throws IOException {
        Station s = null;
        for (Station t : stations) if (t.name.equalsIgnoreCase(q.get("q"))) s = t;
        if (s == null) {
            send(ex, 404, "application/json; charset=utf-8", error(404, "city not found"));
            return;
        }
        long first = (System.currentTimeMillis() / 1000 / STEP + 1) * STEP;
        SimpleDateFormat text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        text.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray list = new JsonArray();
        for (int k = 0; k < FORECAST_STEPS; k++) {
            long dt = first + k * STEP;
            // The station's hour of the sun: 0 at midnight, warmest at 15.
            double hour = ((dt % 86400) / 3600.0 + s.lon / 15 + 24) % 24;
            double day = Math.cos(2 * Math.PI * (hour - 15) / 24);
            JsonObject item = weather(s, dt,
                    s.temp + 4 * day,
                    s.pressure + 6 * Math.sin(2 * Math.PI * k / 16),
                    Math.max(0, Math.min(100, s.humidity - 10 * day)),
                    Math.max(0, s.windSpeed + 1.5 * Math.sin(2 * Math.PI * k / 12)),
                    (s.windDeg + 15 * k) % 360);
            item.addProperty("dt_txt", text.format(new Date(dt * 1000)));
            list.add(item);
        }
        JsonObject city = new JsonObject();
        city.addProperty("name", s.name);
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", s.lat);
        coord.addProperty("lon", s.lon);
        city.add("coord", coord);
        JsonObject answer = new JsonObject();
        answer.addProperty("cod", "200");
        answer.addProperty("message", 0);
        answer.addProperty("cnt", list.size());
        answer.add("list", list);
        answer.add("city", city);
        send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    /** One weather item (list entry) of find and forecast: dt, main, wind, clouds, weather[0]. */
    private static JsonObject weather(Station s, long dt, double temp, double pressure, double humidity,
                                      double windSpeed, double windDeg) {
        JsonObject item = new JsonObject();
        item.addProperty("dt", dt);
        JsonObject main = new JsonObject();
        main.addProperty("temp", Math.round(temp * 100) / 100.0);
        main.addProperty("pressure", Math.round(pressure));
        main.addProperty("humidity", Math.round(humidity));
        item.add("main", main);
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", Math.round(windSpeed * 10) / 10.0);
        wind.addProperty("deg", Math.round(windDeg));
        item.add("wind", wind);
        JsonObject clouds = new JsonObject();
        clouds.addProperty("all", Math.round(s.clouds));
        item.add("clouds", clouds);
        double hour = ((dt % 86400) / 3600.0 + s.lon / 15 + 24) % 24;
        JsonObject w = new JsonObject();
        w.addProperty("main", s.main);
        w.addProperty("description", s.description);
        w.addProperty("icon", s.icon + (hour >= 6 && hour < 18 ? "d" : "n"));
        JsonArray weather = new JsonArray();
        weather.add(w);
        item.add("weather", weather);
        return item;
    }

    private void moonday(HttpExchange ex, Map<String, String> q) throws IOException {
        long time;
        try {
            time = Long.parseLong(q.get("time"));
        } catch (RuntimeException e) {
            send(ex, 400, "text/html; charset=utf-8", "{\"error\":\"wrong time\"}");
            return;
        }
        long[] d = moonDay(time);
        send(ex, 200, "text/html; charset=utf-8",
                "{\"moonday\":" + d[0] + ",\"date_from\":" + d[1] + ",\"date_to\":" + d[2] + "}");
    }

    /** The lunar day at a time (unix seconds): {day 1..30, its start, its end}. */
    public static long[] moonDay(long time) {
        double age = ((time - NEW_MOON) % SYNODIC_MONTH + SYNODIC_MONTH) % SYNODIC_MONTH;
        double length = SYNODIC_MONTH / 30;
        int day = (int) (age / length) + 1;
        return new long[]{day, Math.round(time - age + (day - 1) * length), Math.round(time - age + day * length)};
    }

    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static String error(int cod, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("cod", String.valueOf(cod));
        o.addProperty("message", message);
        return o.toString();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
