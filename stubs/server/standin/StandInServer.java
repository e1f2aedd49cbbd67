package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Stand-in for the store's back end (HTTP API), the licence server and the store's socket, on loopback. */
public final class StandInServer implements Closeable {
    private static final String SETTINGS_FILE = "stubs/server/standin/settings.json";
    private static final String[] ENDPOINTS = {"fcm-token", "location", "license"};

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private volatile boolean failSettings;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Map<String, BlockingQueue<Map<String, String>>> unseen = new ConcurrentHashMap<>();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final List<String> socketMessages = Collections.synchronizedList(new ArrayList<>());
    private final BlockingQueue<String> unseenMessages = new LinkedBlockingQueue<>();
    private final byte[] png;

    public StandInServer() throws IOException { this(0); }

    public StandInServer(int port) throws IOException {
        for (String e : ENDPOINTS) {
            received.put(e, Collections.synchronizedList(new ArrayList<>()));
            unseen.put(e, new LinkedBlockingQueue<>());
        }
        loadDefaults();
        png = solidPng();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return route(request); }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public String url() { return "http://127.0.0.1:" + server.getPort() + "/"; }

    public void putSetting(String key, String jsonBody) { settings.put(key, jsonBody); }

    public void failSettings(boolean fail) { failSettings = fail; }

    public List<Map<String, String>> received(String endpoint) {
        List<Map<String, String>> list = received.get(endpoint);
        if (list == null) return Collections.emptyList();
        synchronized (list) { return new ArrayList<>(list); }
    }

    public Map<String, String> awaitReceived(String endpoint, long timeoutMillis) throws InterruptedException {
        BlockingQueue<Map<String, String>> q = unseen.get(endpoint);
        return q == null ? null : q.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void sendSocketEvent(String json) { for (WebSocket s : sockets) s.send(json); }

    public boolean awaitSocketOpen(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (sockets) {
            for (long left = timeoutMillis; sockets.isEmpty(); left = end - System.currentTimeMillis()) {
                if (left <= 0) return false;
                sockets.wait(left);
            }
            return true;
        }
    }

    public List<String> socketMessages() {
        synchronized (socketMessages) { return new ArrayList<>(socketMessages); }
    }

    public String awaitSocketMessage(long timeoutMillis) throws InterruptedException {
        return unseenMessages.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override public void close() {
        for (WebSocket s : sockets) s.close(1000, null);
        try { server.shutdown(); } catch (IOException ignored) { }
    }

    private MockResponse route(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        String method = request.getMethod();
        if (path.contains("/api/settings/") && "GET".equals(method)) {
            if (failSettings) return json(500, "{\"error\":\"stand-in failure\"}");
            String key = path.substring(path.indexOf("/api/settings/") + "/api/settings/".length());
            key = decode(key.replaceAll("[?#/].*$", ""));
            String body = settings.get(key);
            return body == null ? json(404, "{\"error\":\"unknown setting\"}") : json(200, body);
        }
        if (path.contains("/api/delivery/fcm-token") && "POST".equals(method)) return record("fcm-token", request, false);
        if (path.contains("/api/delivery/location") && "POST".equals(method)) return record("location", request, false);
        if (path.contains("/license")) {
            record("license", request, true);
            return json(200, "{\"licensed\":false}"); // the licence server always refuses
        }
        if (path.contains("/assets/") && "GET".equals(method)) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
        }
        if (path.contains("/socket")) return new MockResponse().withWebSocketUpgrade(new Listener());
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse record(String endpoint, RecordedRequest request, boolean withQuery) {
        Map<String, String> fields = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        if (withQuery && url != null) {
            for (String name : url.queryParameterNames()) fields.put(name, url.queryParameter(name));
        }
        fields.putAll(parseForm(request.getBody().readUtf8()));
        Map<String, String> copy = Collections.unmodifiableMap(fields);
        received.get(endpoint).add(copy);
        unseen.get(endpoint).add(copy);
        return json(200, "{\"success\":true}");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return fields;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) fields.put(decode(pair), "");
            else fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return fields;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    private void loadDefaults() throws IOException {
        Path file = Paths.get(SETTINGS_FILE);
        InputStream in = Files.exists(file) ? Files.newInputStream(file)
                : StandInServer.class.getResourceAsStream("/standin/settings.json");
        if (in == null) throw new IOException("default settings not found: " + file.toAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // JsonParser reads leniently, so the file's leading // comment is allowed.
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                settings.put(e.getKey(), e.getValue().toString());
            }
        }
    }

    private static byte[] solidPng() throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE5, 0x39, 0x35));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private final class Listener extends WebSocketListener {
        @Override public void onOpen(WebSocket webSocket, Response response) {
            synchronized (sockets) {
                sockets.add(webSocket);
                sockets.notifyAll();
            }
        }
        @Override public void onMessage(WebSocket webSocket, String text) {
            socketMessages.add(text);
            unseenMessages.add(text);
        }
        @Override public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(1000, null);
        }
        @Override public void onClosed(WebSocket webSocket, int code, String reason) { sockets.remove(webSocket); }
        @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) { sockets.remove(webSocket); }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        try (StandInServer server = new StandInServer(port)) {
            System.out.println(server.url());
            System.out.flush();
            BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = stdin.readLine()) != null; ) {
                if (!line.trim().isEmpty()) server.sendSocketEvent(line);
            }
        } catch (IOException e) {
            System.err.println("stand-in server: " + e);
            System.exit(1);
        }
    }
}
