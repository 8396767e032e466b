/*
 * Stand-in for the matka backend: the JDK's HttpServer on 127.0.0.1, answering the app's form
 * POSTs (PREURL + endpoint name) from the in-memory Store. Each endpoint answers with the keys
 * its caller parses, computed from what it was sent and what the Store holds.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

public class MatkaServer {
    public final Store store = new Store();
    /** The last form each endpoint received, for tests to read. */
    public final Map<String, Map<String, String>> received = new HashMap<>();
    private final Map<String, Function<Map<String, String>, Object>> endpoints = new HashMap<>();
    private final HttpServer http;

    public MatkaServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        on("get_detail.php", p -> {
            JSONObject data = new JSONObject()
                    .put("upi_link", store.settings.get("upi_link"))
                    .put("telegram", store.settings.get("telegram"))
                    .put("phone", store.settings.get("mobile1"))
                    .put("whatsapp", store.settings.get("whatsapp"));
            return ok("App data", data);
        });
    }

    /** Registers an endpoint; a String answer goes out as plain text, anything else as JSON. */
    public void on(String name, Function<Map<String, String>, Object> endpoint) {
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

    /** {"status":"1","message":..,"data":..}, the shape the app's JSON callers read. */
    public static JSONObject ok(String message, Object data) {
        return new JSONObject().put("status", "1").put("message", message).put("data", data);
    }

    public static JSONObject fail(String message) {
        return new JSONObject().put("status", "0").put("message", message);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Function<Map<String, String>, Object> endpoint = endpoints.get(name);
        int code = 200;
        String answer;
        if (endpoint == null) {
            code = 404;
            answer = "Unknown endpoint " + name;
        } else {
            Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (store) {
                received.put(name, params);
                answer = String.valueOf(endpoint.apply(params));
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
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
