/*
 * Stand-in for the app's back end (the real server can't be had here): a JDK HTTP server on the
 * loopback address that serves only the paths the app's client code calls. Its state starts from
 * data.json beside this file and keeps what the app posts; every answer is worked out from that
 * state. Each area's paths are in a *Routes class of this package.
 * Start: java -cp <classes> com.vellaria.stubserver.StubServer <port>
 */
package com.vellaria.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    public static final Gson GSON = new Gson();

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String[] segments;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;
        public final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            segments = path.replaceAll("^/+|/+$", "").split("/");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(out);
            }
            body = out.toByteArray();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }

    public static class Reply {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json",
                    (value instanceof String ? (String) value : GSON.toJson(value)).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply error(int code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("error", message);
            return new Reply(code, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        RegistrationRoutes.register(this);
        DashboardRoutes.register(this);
        DocScanRoutes.register(this);
        LoadRoutes.register(this);
        GeofenceRoutes.register(this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]));
        System.out.println("Server stand-in on 127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The server's state: data.json as loaded, with what the app posted since.
     */
    public JsonObject data() {
        return data;
    }

    /**
     * Serves METHOD and path; a "*" segment of the path matches any one segment.
     */
    public void route(String method, String path, Route route) {
        patterns.add((method + path).split("/"));
        routes.add(route);
    }

    /**
     * The user whose token the request's Authorization header carries, or null.
     */
    public JsonObject userFor(Request request) {
        String header = request.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        JsonElement username = data.getAsJsonObject("tokens").get(header.substring(7));
        return username == null ? null : findById("users", "username", username.getAsString());
    }

    public String newToken(String username) {
        String token = UUID.randomUUID().toString();
        data.getAsJsonObject("tokens").addProperty(token, username);
        return token;
    }

    /**
     * The element of the named array whose field equals the value, or null.
     */
    public JsonObject findById(String array, String field, String value) {
        for (JsonElement element : data.getAsJsonArray(array)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            String[] key = (request.method + "/" + String.join("/", request.segments)).split("/");
            reply = Reply.error(404, "Not found: " + exchange.getRequestURI().getPath());
            for (int i = 0; i < patterns.size(); i++) {
                if (matches(patterns.get(i), key)) {
                    synchronized (data) {
                        reply = routes.get(i).handle(request);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static boolean matches(String[] pattern, String[] key) {
        if (pattern.length != key.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(key[i])) {
                return false;
            }
        }
        return true;
    }
}
