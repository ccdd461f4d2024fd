/*
 * Stand-in for the mPaaS gateway that com.zenvono.library.net.RequestSender calls: one
 * path, the operation in the "operation-type" header. The QR code operation issues a ride code for
 * the body's metroUid and merchantCode from the riders in gateway.json: a fresh process key for
 * each issue, the account fields derived from the rider, and a factor holding the server time
 * (seconds + 8 h), the issue count and the validity minutes. The station operation returns the
 * station list of gateway.json.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvono.library.util.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GatewayStub {
    /** The process key last issued to each metroUid. */
    public static final Map<String, String> PROCESS_KEYS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> ISSUED = new ConcurrentHashMap<>();

    private GatewayStub() {
    }

    static void register(StubServer s) {
        JsonObject data = JsonParser.parseReader(StubServer.data("gateway.json")).getAsJsonObject();
        s.setting("gateway", "/mgw.htm");
        s.json("/mgw.htm", req -> {
            String op = String.valueOf(req.header("operation-type"));
            if (op.equals(Config.stationOperation)) {
                JsonObject res = BackendStub.ok();
                res.addProperty("version", data.get("stationVersion").getAsString());
                res.add("stationList", data.get("stationList"));
                return res;
            }
            if (!op.equals(Config.qrCodeOperation)) return BackendStub.error("1000", "未知操作");
            JsonObject body = JsonParser.parseString(req.body).getAsJsonArray().get(0).getAsJsonObject();
            String uid = body.get("metroUid").getAsString();
            JsonObject rider = data.getAsJsonObject("riders").getAsJsonObject(uid);
            if (rider == null) return BackendStub.error("2001", "用户未开通乘车码");
            if (!rider.get("merchantCode").getAsString().equals(body.get("merchantCode").getAsString())) {
                return BackendStub.error("2002", "商户号不匹配");
            }
            int count = ISSUED.merge(uid, 1, Integer::sum);
            String key = hex(uid + ":" + count, 16);
            PROCESS_KEYS.put(uid, key);
            JsonObject res = BackendStub.ok();
            res.addProperty("refreshInterval", rider.get("refreshInterval").getAsString());
            res.addProperty("processKey", key);
            res.addProperty("mobile", rider.get("mobile").getAsString());
            res.addProperty("accountToken", hex("token:" + uid, 10));
            res.addProperty("accountCertCode", hex("cert:" + uid, 4));
            res.addProperty("channelMac", hex("channel:" + body.get("merchantCode").getAsString() + uid, 4));
            res.addProperty("cardType", rider.get("cardType").getAsString());
            res.addProperty("dataMac", hex("data:" + uid + count, 4));
            int now = (int) (System.currentTimeMillis() / 1000 + 8 * 3600);
            res.addProperty("factor", String.format("%08X%04X%04X", now, count & 0xFFFF,
                    Integer.parseInt(rider.get("validMinutes").getAsString())));
            return res;
        });
    }

    /** The first n bytes of the SHA-256 of text, in hex. */
    private static String hex(String text, int n) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(String.format("%02X", digest[i]));
        return sb.toString();
    }
}
