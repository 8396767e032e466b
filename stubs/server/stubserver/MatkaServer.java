/*
 * Stand-in for the matka backend: the JDK's HttpServer on 127.0.0.1, answering the app's form
 * POSTs (PREURL + endpoint name) from the in-memory Store. Each endpoint answers with the keys
 * its caller parses, computed from what it was sent and what the Store holds. It also serves the
 * banner pictures and a plain privacy policy page (privacyUrl).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class MatkaServer {
    public final Store store = new Store();
    /** The last form each endpoint received, for tests to read. */
    public final Map<String, Map<String, String>> received = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    public MatkaServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        on("get_detail.php", p -> ok("App data", Map.of("upi_link", store.settings.get("upi_link"),
                "telegram", store.settings.get("telegram"), "phone", store.settings.get("mobile1"),
                "whatsapp", store.settings.get("whatsapp"))));
        AccountApi.register(this);
        HistoryApi.register(this);
        GaliApi.register(this);
        StarlineApi.register(this);
        BidsApi.register(this);
        WalletApi.register(this);
        DrawerApi.register(this);
    }

    /** An endpoint: from the form it was sent, its answer. */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** Registers an endpoint. A String answer goes out as plain text; Maps, Lists and JSON objects as JSON. */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public MatkaServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app's ApiCall.PREURL takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The privacy policy page's URL, which the app takes as kalyanboss.privacyurl. */
    public String privacyUrl() {
        return url() + "privacy.html";
    }

    /** {"status":"1","message":..,"data":..}, the shape the app's JSON callers read. */
    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "1");
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "0");
        answer.put("message", message);
        return answer;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/banner/")) {
            sendBanner(ex, name);
            return;
        }
        Endpoint endpoint = endpoints.get(name);
        int code = 200;
        String answer;
        if (path.equals("/privacy.html")) {
            answer = store.privacyPolicy;
        } else if (endpoint == null) {
            code = 404;
            answer = "Unknown endpoint " + name;
        } else {
            Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                synchronized (store) {
                    received.put(name, params);
                    Object result = endpoint.answer(params);
                    answer = result instanceof String ? (String) result : JSONObject.wrap(result).toString();
                }
            } catch (Exception e) {
                code = 500;
                answer = e.toString();
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json"
                : answer.startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A banner picture: one solid colour per banner number. */
    private static void sendBanner(HttpExchange ex, String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(name.startsWith("1") ? new Color(0x1565C0) : new Color(0xEF6C00));
        g.fillRect(0, 0, 120, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
