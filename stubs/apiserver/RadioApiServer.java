/*
 * Stand-in for the app's radio API server, which can't be had here. It serves the queries the app
 * sends (get_category_index, category_id, get_recent_radio, search, get_social,
 * get_privacy_policy, get_package_name) from radio-api.tsv beside this file, plus the stations'
 * streams: a live tone it generates as WAV and .m3u / .pls playlists leading to it.
 * Start: java stubs/apiserver/RadioApiServer.java PORT [DATA_FILE]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class RadioApiServer {

    public static final String DATA_FILE = "stubs/apiserver/radio-api.tsv";
    // stations listed by get_recent_radio, newest (highest id) first
    static final int RECENT_COUNT = 10;
    static final int SAMPLE_RATE = 8000;

    final List<String[]> categories = new ArrayList<>();
    final List<String[]> stations = new ArrayList<>();
    final List<String[]> socials = new ArrayList<>();
    HttpServer server;

    public static void main(String[] args) throws IOException {
        RadioApiServer api = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Radio API stand-in on http://127.0.0.1:" + api.port());
    }

    /** Starts on the loopback port given (0 takes a free one). */
    public static RadioApiServer start(int port, String dataFile) throws IOException {
        RadioApiServer api = new RadioApiServer();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            (f[0].equals("category") ? api.categories : f[0].equals("station") ? api.stations : api.socials).add(f);
        }
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api.server.createContext("/", api::handle);
        api.server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/stream/")) {
                stream(exchange);
            } else if (path.endsWith(".m3u")) {
                send(exchange, 200, "audio/x-mpegurl", ("#EXTM3U\n#EXTINF:-1,Radio\n" + base + "/stream/tone.wav\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".pls")) {
                send(exchange, 200, "audio/x-scpls", ("[playlist]\nNumberOfEntries=1\nFile1=" + base + "/stream/tone.wav\nTitle1=Radio\n").getBytes(StandardCharsets.UTF_8));
            } else if (query == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                String json = answer(URLDecoder.decode(query, StandardCharsets.UTF_8.name()), base);
                send(exchange, json == null ? 404 : 200, "application/json", json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    String answer(String query, String base) {
        if (query.startsWith("get_category_index")) {
            StringBuilder json = new StringBuilder("[");
            for (String[] c : categories) {
                int count = 0;
                for (String[] s : stations) {
                    count += s[2].equals(c[1]) ? 1 : 0;
                }
                json.append(json.length() > 1 ? "," : "").append("{\"cid\":").append(c[1]).append(",\"category_name\":").append(quote(c[2]))
                        .append(",\"category_image\":").append(quote(c[3])).append(",\"radio_count\":\"").append(count).append("\"}");
            }
            return json.append("]").toString();
        } else if (query.startsWith("category_id=")) {
            String cid = query.substring("category_id=".length()).split("&")[0];
            List<String[]> found = new ArrayList<>();
            for (String[] s : stations) {
                if (s[2].equals(cid)) {
                    found.add(s);
                }
            }
            return stations(found, base);
        } else if (query.startsWith("get_recent_radio")) {
            List<String[]> recent = new ArrayList<>(stations);
            recent.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
            return stations(recent.subList(0, Math.min(RECENT_COUNT, recent.size())), base);
        } else if (query.startsWith("search=")) {
            String term = query.substring("search=".length()).split("&")[0].toLowerCase(Locale.ROOT);
            List<String[]> found = new ArrayList<>();
            for (String[] s : stations) {
                if (s[3].toLowerCase(Locale.ROOT).contains(term)) {
                    found.add(s);
                }
            }
            return stations(found, base);
        } else if (query.startsWith("get_social")) {
            StringBuilder json = new StringBuilder("[");
            for (String[] s : socials) {
                json.append(json.length() > 1 ? "," : "").append("{\"name\":").append(quote(s[1]))
                        .append(",\"image\":").append(quote(s[2])).append(",\"url\":").append(quote(s[3])).append("}");
            }
            return json.append("]").toString();
        } else if (query.startsWith("get_privacy_policy")) {
            return "{\"privacy_policy\":" + quote("<p><b>Privacy policy</b></p><p>This app keeps your favourites and recent stations on your device only.</p>") + "}";
        } else if (query.startsWith("get_package_name")) {
            // the licence check always refuses: no package name is ever confirmed
            return "{\"package_name\":\"\"}";
        }
        return null;
    }

    String stations(List<String[]> list, String base) {
        StringBuilder json = new StringBuilder("[");
        for (String[] s : list) {
            String category = "";
            for (String[] c : categories) {
                category = c[1].equals(s[2]) ? c[2] : category;
            }
            json.append(json.length() > 1 ? "," : "").append("{\"radio_id\":").append(quote(s[1])).append(",\"radio_name\":").append(quote(s[3]))
                    .append(",\"radio_image\":").append(quote(s[4])).append(",\"radio_url\":").append(quote(base + s[5]))
                    .append(",\"category_name\":").append(quote(category)).append("}");
        }
        return json.append("]").toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * A live stream, as a radio server sends it: a WAV header of unbounded length, five seconds at
     * once, then a second of a 440 Hz tone each second until the listener goes away.
     */
    static void stream(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, 0);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(header, Integer.MAX_VALUE, 4);
        header.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(header, 16, 4);
        writeInt(header, 1, 2);
        writeInt(header, 1, 2);
        writeInt(header, SAMPLE_RATE, 4);
        writeInt(header, SAMPLE_RATE * 2, 4);
        writeInt(header, 2, 2);
        writeInt(header, 16, 2);
        header.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(header, Integer.MAX_VALUE - 36, 4);
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        for (int i = 0; i < SAMPLE_RATE; i++) {
            writeInt(second, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)), 2);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(header.toByteArray());
            for (int i = 0; ; i++) {
                out.write(second.toByteArray());
                out.flush();
                if (i >= 5) {
                    Thread.sleep(1000);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the listener went away
        }
    }

    static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
