/*
 * Stand-in for the map server of net.calsatix SjuntechMapView: an OAuth client-credentials token,
 * the station list with the map version and its zip, and the train status (TOS). Stations, the map version
 * and the delays come from map/map.json and can be changed by a test; the zip is built on request from the
 * three placeholder tiles in map/, one per layer, repeated over 10 columns and "rows" rows; status notices
 * and segment images are computed from the delays.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class MapStub {
    private static final String[] LAYERS = {"line_bg", "tos_base", "statname"};
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    /** The map version the server offers; a test may change it. */
    public static volatile String version;
    /** Delays: from and to station ids (the same twice for a station) and level "2" (yellow) or "3" (red). */
    public static final List<Map<String, String>> DELAYS = new CopyOnWriteArrayList<>();
    /** How many map zip requests came (the downloader asks twice per download). */
    public static final AtomicInteger ZIPS = new AtomicInteger();
    private static JsonObject data;

    private MapStub() {
    }

    static void register(StubServer s) {
        data = StubServer.GSON.fromJson(StubServer.data("map/map.json"), JsonObject.class);
        reset();
        s.setting("map", "");
        s.setting("map.token", "");
        s.json("/oauth/token", req -> {
            // Any non-empty client_id and client_secret get a token, whereas an OAuth
            // client-credentials endpoint checks them against registered clients. The reply has no
            // expires_in, and TOKENS keeps every token for the life of the process, so none ever
            // expires.
            if (!"client_credentials".equals(req.get("grant_type")) || isEmpty(req.get("client_id")) || isEmpty(req.get("client_secret"))) {
                throw new IllegalArgumentException("invalid_client");
            }
            String token = UUID.randomUUID().toString();
            TOKENS.add(token);
            JsonObject res = new JsonObject();
            res.addProperty("access_token", token);
            res.addProperty("token_type", "bearer");
            // The requested scope is echoed back unchecked, where an OAuth server may narrow or
            // refuse it.
            res.addProperty("scope", req.get("scope"));
            return res;
        });
        s.json("/api/getMapStationInfo/v1", req -> {
            checkToken(req);
            JsonObject mapInfo = new JsonObject();
            mapInfo.addProperty("version", version);
            mapInfo.addProperty("zipUrl", s.base + "/map/zip?version=" + version);
            JsonObject res = new JsonObject();
            res.add("mapInfo", mapInfo);
            res.add("stationInfo", data.getAsJsonArray("stations"));
            return res;
        });
        s.raw("/map/zip", ex -> {
            ZIPS.incrementAndGet();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (String layer : LAYERS) {
                    byte[] tile = StubServer.readAll(MapStub.class.getResourceAsStream("map/" + layer + ".png"));
                    for (int row = 0; row < data.get("rows").getAsInt(); row++) {
                        for (int col = 0; col < 10; col++) {
                            zip.putNextEntry(new ZipEntry(layer + "/" + col + "_" + row + ".png"));
                            zip.write(tile);
                        }
                    }
                }
            }
            StubServer.send(ex, 200, "application/zip", out.toByteArray());
        });
        s.json("/api/getTosInfo/v1", req -> {
            checkToken(req);
            JsonArray information = new JsonArray();
            JsonArray content = new JsonArray();
            Set<String> normal = new LinkedHashSet<>();
            for (int i = 0; i < data.getAsJsonArray("stations").size(); i++) normal.add(station(i, null).get("line").getAsString());
            for (Map<String, String> d : DELAYS) {
                JsonObject from = station(-1, d.get("from")), to = station(-1, d.get("to"));
                boolean red = "3".equals(d.get("level"));
                int x1 = xy(from, "pointX"), y1 = xy(from, "pointY"), x2 = xy(to, "pointX"), y2 = xy(to, "pointY");
                JsonObject c = new JsonObject();
                c.addProperty("sideid", d.get("from") + d.get("to"));
                c.addProperty("color", d.get("level"));
                c.addProperty("px", Math.min(x1, x2));
                c.addProperty("py", Math.min(y1, y2));
                c.addProperty("pw", Math.max(Math.abs(x2 - x1), 8));
                c.addProperty("ph", Math.max(Math.abs(y2 - y1), 8));
                c.addProperty("url", s.base + "/map/tos.png?level=" + d.get("level") + "&w=" + c.get("pw") + "&h=" + c.get("ph"));
                content.add(c);
                String line = from.get("line").getAsString();
                normal.remove(line);
                JsonObject info = new JsonObject();
                info.addProperty("color", red ? "#E60012" : "#F5A623");
                info.addProperty("info", d.get("from").equals(d.get("to"))
                        ? name(from) + "站 " + (red ? "运营中断" : "列车延误")
                        : line + "号线 " + name(from) + "—" + name(to) + " " + (red ? "运营中断" : "列车延误"));
                information.add(info);
            }
            for (String line : normal) {
                JsonObject info = new JsonObject();
                info.addProperty("color", "");
                info.addProperty("info", line + "号线运营正常");
                information.add(info);
            }
            JsonObject res = new JsonObject();
            res.addProperty("status", 0);
            res.add("information", information);
            res.add("content", content);
            return res;
        });
        s.raw("/map/tos.png", ex -> {
            StubServer.Req req = new StubServer.Req(ex);
            BufferedImage img = new BufferedImage(Integer.parseInt(req.get("w")), Integer.parseInt(req.get("h")), BufferedImage.TYPE_INT_ARGB);
            Graphics g = img.getGraphics();
            g.setColor("3".equals(req.get("level")) ? Color.RED : Color.YELLOW);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            StubServer.send(ex, 200, "image/png", out.toByteArray());
        });
    }

    /** Back to the data file's version and delays. */
    public static void reset() {
        version = data.get("version").getAsString();
        DELAYS.clear();
        DELAYS.addAll(StubServer.GSON.fromJson(data.get("delays"), new TypeToken<List<Map<String, String>>>() { }.getType()));
    }

    private static void checkToken(StubServer.Req req) {
        if (!TOKENS.contains(req.get("access_token"))) throw new IllegalArgumentException("invalid_token");
    }

    private static JsonObject station(int index, String id) {
        JsonArray all = data.getAsJsonArray("stations");
        for (int i = 0; i < all.size(); i++) {
            JsonObject st = all.get(i).getAsJsonObject();
            if (i == index || st.get("statId").getAsString().equals(id)) return st;
        }
        throw new IllegalArgumentException("no station " + id);
    }

    private static int xy(JsonObject station, String key) {
        return Integer.parseInt(station.get(key).getAsString());
    }

    private static String name(JsonObject station) {
        return station.get("name").getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
