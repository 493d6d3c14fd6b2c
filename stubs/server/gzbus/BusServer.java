/*
 * Stand-in for the app's own backend, gzbus.example in Contants (stubs/hosts points that name at this machine).
 * On 127.0.0.1:80 it answers the bus data, the notices and the latest version from stubs/busdata.txt, and serves
 * the apk named there from stubs/. Run it alone, from the project's folder, as root:
 *     java -Dfile.encoding=UTF-8 stubs/server/gzbus/BusServer.java
 */
package gzbus;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BusServer {

    private static final Path DATA = Paths.get("stubs");
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/privaNix/", BusServer::privaNix);
            server.createContext("/xingzuo_everyday/notice", exchange -> answer(exchange, notices()));
            server.start();
        }
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void privaNix(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/privaNix/".length());
        String[] version = records("version").get(0);
        if (name.equals("busdata")) {
            answer(exchange, busData(params(exchange).getOrDefault("key", "")));
        } else if (name.equals("version")) {
            String apkURL = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/privaNix/" + version[2];
            answer(exchange, "{\"versionCode\":" + version[1] + ",\"apkName\":" + str(version[2])
                    + ",\"versionName\":" + str(version[3]) + ",\"versionIntroduce\":" + str(version[4])
                    + ",\"apkSize\":" + str(version[5]) + ",\"apkURL\":" + str(apkURL) + "}");
        } else if (name.equals(version[2])) {
            send(exchange, 200, Files.readAllBytes(DATA.resolve(name)));
        } else {
            send(exchange, 404, "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The lines whose name holds the key, an exact name first, and the stations and buses of the first. */
    private static String busData(String key) throws IOException {
        Map<String, List<String[]>> lines = new LinkedHashMap<>();
        for (String[] record : records(null)) {
            lines.computeIfAbsent(record[0], name -> new ArrayList<>()).add(record);
        }
        List<String> like = new ArrayList<>();
        for (String name : lines.keySet()) {
            if (name.equals(key)) {
                like.add(0, name);
            } else if (name.contains(key)) {
                like.add(name);
            }
        }
        if (like.isEmpty()) {
            return "没有返回结果，请检查线路名称";
        }
        List<String[]> directions = lines.get(like.get(0));
        return "{\"like_busLine\":" + arr(like) + direction("shang", directions.get(0))
                + direction("xia", directions.get(1)) + "}";
    }

    private static String direction(String prefix, String[] record) {
        List<String> stations = new ArrayList<>();
        List<String> buses = new ArrayList<>();
        for (int i = 2; i < record.length; i++) {
            String[] station = record[i].split("/", 2);
            stations.add(station[0]);
            buses.add(station[1].isEmpty() ? " " : station[1]);
        }
        return ",\"" + prefix + "_title\":" + str(record[1]) + ",\"" + prefix + "_busStat\":" + arr(stations)
                + ",\"" + prefix + "_busNum\":" + arr(buses);
    }

    private static String notices() throws IOException {
        return records("notice").stream()
                .map(n -> "{\"time\":" + str(n[1]) + ",\"title\":" + str(n[2]) + ",\"content\":" + str(n[3]) + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    /** The records of that kind in the data file; with null, the bus lines. */
    private static List<String[]> records(String kind) throws IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve("busdata.txt"))) {
            String[] fields = line.split("\t");
            boolean busLine = !fields[0].equals("notice") && !fields[0].equals("version");
            if (!line.isEmpty() && !line.startsWith("#") && (kind == null ? busLine : fields[0].equals(kind))) {
                records.add(fields);
            }
        }
        return records;
    }

    /**
     * The fields of the query and of a form body. The app encodes each value before the form encodes it again,
     * so a value is decoded twice.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                params.put(decode(field[0]), decode(decode(field[1])));
            }
        }
        return params;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String str(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String arr(List<String> items) {
        return items.stream().map(BusServer::str).collect(Collectors.joining(",", "[", "]"));
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
