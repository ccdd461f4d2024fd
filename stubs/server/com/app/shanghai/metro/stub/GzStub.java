/*
 * Stand-in for the Guangzhou ride-code server of com.melrerex.gzmetrolite, on the stub server:
 * partner props (whose SDK_API_* addresses point back here), line stations, user init, ride code data,
 * ticket status, pay channels and signing, trips, make-up records, finish trip, logout; plus a small SNTP
 * responder on UDP. Partners, channels and lines come from gz.json; users live in USERS. Replies are
 * {code: "OK" | error name, msg, data}. Payment signing and the gates are devices and apps elsewhere:
 * only a test's own call signs a channel (sign) or passes a gate (gate).
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GzStub {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    /** Users by the partner's user id. */
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** While set, every Guangzhou endpoint fails (HTTP 500), as an unreachable server would. */
    public static volatile boolean down;
    private static JsonObject data;
    private static int serial;

    private GzStub() {
    }

    public static final class User {
        public final int card = nextSerial();
        public final String userid = UUID.randomUUID().toString();
        public final BigInteger key = new BigInteger(255, new SecureRandom()).add(BigInteger.ONE);
        public String token;
        public String status = "00";
        public String station = "";
        public String time = "";
        public String entry = "";
        /** Signed pay channels, the default one first. */
        public final List<String> channels = new ArrayList<>();
        public final List<Map<String, String>> trips = new ArrayList<>();
        public final List<Map<String, String>> sups = new ArrayList<>();
    }

    static void register(StubServer s) throws IOException {
        data = StubServer.GSON.fromJson(StubServer.data("gz.json"), JsonObject.class);
        s.setting("gzdev", "");
        s.setting("gztransit", "");
        String ntp = "127.0.0.1:" + startNtp();
        System.setProperty("metro.host.gzntp", ntp);
        Map<String, String> props = new LinkedHashMap<>();
        for (String api : new String[]{"INITAL_USER", "GET_CODE", "GET_TICKET_STAT", "FINISH_TRIP", "SUPRECORD",
                "GET_SIGN_PARAM", "UNSIGN", "GET_SIGN_TYPE", "GET_SUP_LIST", "GET_FEE_LIST", "LOG_OUT", "GET_SUPCOUNT",
                "CHANGE_SIGN_TYPE"}) {
            props.put("SDK_API_" + api, s.base + "/gz/api/" + api.toLowerCase());
        }
        for (String page : new String[]{"AGREEMENT", "HELP", "INVOICE"}) {
            props.put("SDK_H5_" + page + "_URL", s.base + "/gz/h5/" + page.toLowerCase());
        }
        data.getAsJsonObject("props").entrySet().forEach(e -> props.put(e.getKey(), e.getValue().getAsString()));
        props.put("SDK_PROP_NTP_SERVER", ntp);

        s.json("/base/getPartnerSvrProps", req -> {
            check();
            if (!partner(req)) return reply("PARTNER_AUTH_FAILED", "合作方认证失败", null);
            JsonObject out = new JsonObject();
            for (String key : req.get("keys").split(",")) {
                props.forEach((k, v) -> {
                    if (key.endsWith("*") ? k.startsWith(key.substring(0, key.length() - 1)) : k.equals(key)) out.addProperty(k, v);
                });
            }
            return ok(out);
        });
        s.json("/base/linestations_cr", req -> {
            check();
            JsonObject out = new JsonObject();
            out.addProperty("version", data.get("lineVersion").getAsString());
            out.addProperty("data", data.get("lines").toString());
            return ok(out);
        });
        s.json("/gz/api/inital_user", req -> {
            check();
            if (!partner(req)) return reply("PARTNER_AUTH_FAILED", "合作方认证失败", null);
            User u = USERS.computeIfAbsent(req.get("partnerUserid"), k -> new User());
            u.token = Long.toHexString(new SecureRandom().nextLong());
            JsonObject out = new JsonObject();
            out.addProperty("userid", u.userid);
            out.addProperty("token", u.token);
            return ok(out);
        });
        api(s, "get_code", (req, u) -> {
            if (u.channels.isEmpty()) return reply("USER_CARD_NOT_OPENED", "未开通乘车码", null);
            long expiry = System.currentTimeMillis() / 1000 + data.get("codeValidSeconds").getAsLong();
            JsonObject out = new JsonObject();
            out.addProperty("cardStatus", u.status);
            out.addProperty("cardData", String.format("475102010020%08X%016d", expiry, u.card));
            out.addProperty("interval", data.get("codeInterval").getAsInt());
            out.addProperty("currchannel", String.format("%02X", u.channels.size()));
            out.addProperty("userperkey", u.key.toString(16));
            out.addProperty("buffer", 0);
            return ok(out);
        });
        api(s, "get_ticket_stat", (req, u) -> {
            JsonObject out = new JsonObject();
            out.addProperty("cardStatus", u.status);
            out.addProperty("stationName", u.station);
            out.addProperty("ticketupdatetime", u.time);
            return ok(out);
        });
        api(s, "get_sign_type", (req, u) -> {
            JsonArray channels = new JsonArray();
            data.getAsJsonObject("channels").entrySet().forEach(e -> {
                JsonObject c = new JsonObject();
                c.addProperty("channel", e.getKey());
                c.addProperty("name", e.getValue().getAsString());
                c.addProperty("signstatus", u.channels.contains(e.getKey()) ? "signed" : "unsign");
                c.addProperty("isdefault", u.channels.indexOf(e.getKey()) == 0 ? "Y" : "N");
                channels.add(c);
            });
            JsonObject out = new JsonObject();
            out.addProperty("status", u.channels.isEmpty() ? "INACTIVE" : "ACTIVE");
            out.add("channels", channels);
            return ok(out);
        });
        api(s, "get_sign_param", (req, u) -> {
            String channel = req.get("channel");
            if (!data.getAsJsonObject("channels").has(channel)) return reply("CHANNEL_NOT_SUPPORTED", "不支持的支付渠道", null);
            JsonObject out = new JsonObject();
            out.addProperty("param", "1".equals(channel) ? s.base + "/gz/sign?channel=1&userid=" + u.userid : "wx" + u.userid + u.token);
            return ok(out);
        });
        api(s, "unsign", (req, u) -> u.channels.remove(req.get("channel")) ? ok(null)
                : reply("CHANNEL_NOT_SIGNED", "该渠道未签约", null));
        api(s, "change_sign_type", (req, u) -> {
            if (!u.channels.remove(req.get("channel"))) return reply("CHANNEL_NOT_SIGNED", "该渠道未签约", null);
            u.channels.add(0, req.get("channel"));
            return ok(null);
        });
        api(s, "get_fee_list", (req, u) -> {
            int size = Integer.parseInt(req.get("pagesize"));
            int from = Math.min((Integer.parseInt(req.get("page")) - 1) * size, u.trips.size());
            List<Map<String, String>> newest = new ArrayList<>(u.trips);
            java.util.Collections.reverse(newest);
            return ok(StubServer.GSON.toJsonTree(newest.subList(from, Math.min(from + size, newest.size()))));
        });
        api(s, "get_sup_list", (req, u) -> ok(StubServer.GSON.toJsonTree(u.sups)));
        api(s, "get_supcount", (req, u) -> {
            JsonObject out = new JsonObject();
            out.addProperty("count", u.sups.size());
            return ok(out);
        });
        api(s, "log_out", (req, u) -> {
            if (u.token == null || !u.token.equals(req.get("token"))) return reply("TOKEN_INVALID", "登录已失效", null);
            u.token = null;
            return ok(null);
        });
        api(s, "finish_trip", (req, u) -> {
            if (!"01".equals(u.status)) return reply("TICKET_NOT_IN", "当前未进站", null);
            String station = stationName(req.get("stationCode"));
            u.trips.add(trip(u, u.entry, station, req.get("dealTime"), req.get("dealType")));
            set(u, "04", station, req.get("dealTime"));
            return ok(null);
        });
        api(s, "suprecord", (req, u) -> {
            Map<String, String> sup = u.sups.stream().filter(m -> m.get("waterNo").equals(req.get("waterNo"))).findFirst().orElse(null);
            if (sup == null) return reply("SUPRECORD_NOT_FOUND", "补登记录不存在", null);
            u.sups.remove(sup);
            u.trips.add(trip(u, sup.get("begin_station"), stationName(req.get("stationCode")), now(), "02"));
            return ok(null);
        });
    }

    /** A test's own call: the user signs pay channel `channel` in the pay app. */
    public static void sign(String partnerUserid, String channel) {
        USERS.get(partnerUserid).channels.add(channel);
    }

    /**
     * A test's own call: the user passes a gate at `station`. Entering while a trip is open leaves that
     * trip as a make-up record; leaving records the trip.
     */
    public static synchronized void gate(String partnerUserid, boolean in, String station) {
        User u = USERS.get(partnerUserid);
        if (in) {
            if ("01".equals(u.status)) {
                Map<String, String> sup = new LinkedHashMap<>();
                int n = nextSerial();
                sup.put("waterNo", "W" + n);
                sup.put("trade_no", "T" + n);
                sup.put("orderType", "01");
                sup.put("begin_station", u.entry);
                sup.put("end_station", "");
                sup.put("create_time", u.time);
                sup.put("expired_time", format(System.currentTimeMillis() + 7 * 86400000L));
                u.sups.add(sup);
            }
            u.entry = station;
            set(u, "01", station, now());
        } else {
            u.trips.add(trip(u, u.entry, station, now(), "01"));
            set(u, "02", station, now());
        }
    }

    /** Reads a ride code as a gate would: true when the user's signature over it is good. */
    public static boolean verify(String partnerUserid, String code) {
        String hex = Hex.toHexString(code.substring(0, 2).getBytes(StandardCharsets.ISO_8859_1))
                + Hex.toHexString(Base64.decode(code.substring(2)));
        byte[] signed = Hex.decode(hex.substring(0, hex.length() - 128));
        byte[] signature = Hex.decode(hex.substring(hex.length() - 128));
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(false, new ECPublicKeyParameters(SM2.getG().multiply(USERS.get(partnerUserid).key).normalize(),
                new ECDomainParameters(SM2)));
        signer.update(signed, 0, signed.length);
        return signer.verifySignature(signature);
    }

    private interface Api {
        Object apply(StubServer.Req req, User user);
    }

    /** An endpoint of one known user, named by the userid parameter. */
    private static void api(StubServer s, String name, Api api) {
        s.json("/gz/api/" + name, req -> {
            check();
            if (!partner(req)) return reply("PARTNER_AUTH_FAILED", "合作方认证失败", null);
            User u = USERS.values().stream().filter(x -> x.userid.equals(req.get("userid"))).findFirst().orElse(null);
            if (u == null) return reply("USER_NOT_FOUND", "用户不存在", null);
            synchronized (GzStub.class) {
                return api.apply(req, u);
            }
        });
    }

    private static void check() {
        if (down) throw new IllegalStateException("down");
    }

    private static boolean partner(StubServer.Req req) {
        for (JsonElement p : data.getAsJsonArray("partners")) {
            JsonObject o = p.getAsJsonObject();
            if (o.get("partnerid").getAsString().equals(req.get("partnerid")) && o.get("appid").getAsString().equals(req.get("appid"))
                    && (req.get("appsecret") == null || o.get("appsecret").getAsString().equals(req.get("appsecret")))) {
                return true;
            }
        }
        return false;
    }

    private static String stationName(String code) {
        for (JsonElement line : data.getAsJsonArray("lines")) {
            for (JsonElement st : line.getAsJsonObject().getAsJsonArray("child")) {
                if (st.getAsJsonObject().get("stationcode").getAsString().equals(code)) {
                    return st.getAsJsonObject().get("stationname").getAsString();
                }
            }
        }
        return code;
    }

    private static Map<String, String> trip(User u, String begin, String end, String time, String dealType) {
        Map<String, String> trip = new LinkedHashMap<>();
        trip.put("begin_station", begin);
        trip.put("end_station", end);
        trip.put("end_time", time);
        trip.put("paytime", time);
        trip.put("paydetail", u.channels.isEmpty() ? "" : data.getAsJsonObject("channels").get(u.channels.get(0)).getAsString());
        trip.put("tal_fee", data.get("fare").getAsString());
        trip.put("dealType", dealType);
        return trip;
    }

    private static void set(User u, String status, String station, String time) {
        u.status = status;
        u.station = station;
        u.time = time;
    }

    private static JsonObject ok(JsonElement out) {
        return reply("OK", "成功", out);
    }

    private static JsonObject reply(String code, String msg, JsonElement out) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (out != null) o.add("data", out);
        return o;
    }

    private static synchronized int nextSerial() {
        return ++serial;
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** SNTP server mode: the reply carries the client's transmit time and this machine's clock. */
    private static int startNtp() throws IOException {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[48];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, 48);
                    socket.receive(p);
                    System.arraycopy(buf, 40, buf, 24, 8);
                    // Receive and transmit timestamps below both take this single clock reading,
                    // so a client sees zero server processing time, whereas an SNTP server stamps
                    // receive on arrival and transmit just before sending.
                    long ms = System.currentTimeMillis();
                    long secs = ms / 1000 + 2208988800L;
                    long frac = (ms % 1000) * 0x100000000L / 1000;
                    // Only the receive (byte 32) and transmit (byte 40) timestamps are written.
                    // The reference identifier, reference timestamp, root delay and root
                    // dispersion keep whatever bytes the request carried, whereas an SNTP server
                    // fills them with its own values.
                    for (int at : new int[]{32, 40}) {
                        for (int i = 0; i < 4; i++) {
                            buf[at + i] = (byte) (secs >>> (24 - 8 * i));
                            buf[at + 4 + i] = (byte) (frac >>> (24 - 8 * i));
                        }
                    }
                    // 0x1C always answers as version 3 in server mode with no leap warning,
                    // whereas an SNTP server copies the version number from the request.
                    buf[0] = 0x1C;
                    // The stratum is fixed at 1, a primary reference, though the time is only this
                    // machine's clock. The precision byte keeps the request's value instead of the
                    // server's own.
                    buf[1] = 1;
                    socket.send(new DatagramPacket(buf, 48, p.getSocketAddress()));
                } catch (IOException e) {
                    // Any socket error ends this thread, and from then on no query gets a reply,
                    // unlike a running SNTP server.
                    return;
                }
            }
        }, "gz-ntp");
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }
}
