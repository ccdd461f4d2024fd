/*
 * Stand-in for the servers that the app and its in-app SDKs talk to, which can't be had here: the app
 * backend behind DataService, and the servers of the ride-code, Guangzhou, BLE gateway and map SDKs.
 * One JDK HttpServer on 127.0.0.1 on a free port; each area's endpoints are registered by its own class
 * (BackendStub, RideCodeStub, GzStub, GatewayStub, MapStub), answering from their state and small data
 * files. start() points every host setting (system properties metro.host.*) at this server.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {
    public static final Gson GSON = new Gson();
    private static StubServer running;

    public final HttpServer http;
    /** http://127.0.0.1:PORT, without a trailing slash. */
    public final String base;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the server once per JVM and points the host settings at it. */
    public static synchronized StubServer start() {
        if (running != null) return running;
        try {
            StubServer s = new StubServer();
            BackendStub.register(s);
            RideCodeStub.register(s);
            GzStub.register(s);
            GatewayStub.register(s);
            MapStub.register(s);
            YiStub.register(s);
            UnicomStub.register(s);
            s.http.start();
            running = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets host setting metro.host.NAME to this server's base plus path. */
    public void setting(String name, String path) {
        System.setProperty("metro.host." + name, base + path);
    }

    /** A handler that answers every request with the JSON of what fn returns. */
    public void json(String path, Fn fn) {
        http.createContext(path, ex -> {
            try {
                Object out = fn.apply(new Req(ex));
                send(ex, 200, "application/json; charset=utf-8",
                        (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public void raw(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Reads a data file that sits beside the stub classes. */
    public static Reader data(String name) {
        return new InputStreamReader(StubServer.class.getResourceAsStream(name), StandardCharsets.UTF_8);
    }

    public interface Fn {
        Object apply(Req req) throws Exception;
    }

    /** One request: path, query and form or JSON body parameters. */
    public static final class Req {
        public final HttpExchange exchange;
        public final String path;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            exchange = ex;
            path = ex.getRequestURI().getPath();
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery());
            String t = body.trim();
            if (t.startsWith("{")) {
                JsonObject o = JsonParser.parseString(t).getAsJsonObject();
                o.entrySet().forEach(e -> params.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else {
                parseForm(t);
            }
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"),
                        URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        public String get(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }
}
