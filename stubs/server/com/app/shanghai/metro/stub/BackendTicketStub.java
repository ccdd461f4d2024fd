/*
 * Stand-in for the app backend's third-city ride-code endpoints: the ride code consult
 * (the signed-in user's id with the city's ride code SDK, from tickets.json, empty where the
 * rider's ride code is closed), the register page,
 * and the signing of an SDK's auth string with the app's key (the apps of ridecode.json). It sets
 * metro.host.ridecode.key to the platform key of ridecode.json.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class BackendTicketStub {
    /** By app user: each city code's user id with that city's ride code SDK. */
    static Map<String, Map<String, String>> riders;

    private BackendTicketStub() {
    }

    static void register(StubServer s) {
        riders = StubServer.GSON.fromJson(StubServer.data("tickets.json"),
                new TypeToken<Map<String, Map<String, String>>>() { }.getType());
        JsonObject rideCode = StubServer.GSON.fromJson(StubServer.data("ridecode.json"), JsonObject.class);
        JsonObject apps = rideCode.getAsJsonObject("apps");
        // the ride-code server's key that Chongqing's ride code checks its replies with: the stand-in's own
        System.setProperty("metro.host.ridecode.key", rideCode.getAsJsonObject("platform").get("public").getAsString());
        s.json("/api/qrCodeConsult", req -> {
            String user = req.header("userId");
            if (user == null) return BackendStub.error("1001", "用户未登录");
            String thirdId = riders.getOrDefault(user, java.util.Collections.emptyMap()).get(req.get("cityCode"));
            if (thirdId == null) return BackendStub.error("5102", "您尚未注册该城市乘车码");
            JsonObject res = BackendStub.ok();
            res.addProperty("enable", !thirdId.isEmpty());   // an empty id: the rider's ride code is closed
            res.addProperty("thirdId", thirdId);
            return res;
        });
        s.json("/api/unionRegister", req -> {
            String user = req.header("userId");
            if (user == null) return BackendStub.error("1001", "用户未登录");
            JsonObject res = BackendStub.ok();
            res.addProperty("url", s.base + "/union/register?user=" + user);
            return res;
        });
        s.json("/api/getSzAuthSign", req -> {
            if (!apps.has(String.valueOf(req.get("appId")))) return BackendStub.error("4001", "应用不存在");
            JsonObject auth = new JsonObject();
            auth.addProperty("userId", req.get("userId"));
            String authStr = auth.toString();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apps.get(req.get("appId")).getAsString().getBytes("UTF-8"), "HmacSHA256"));
            JsonObject res = BackendStub.ok();
            res.addProperty("authStr", authStr);
            res.addProperty("signature", java.util.Base64.getEncoder().encodeToString(mac.doFinal(authStr.getBytes("UTF-8"))));
            res.addProperty("signType", "HmacSHA256");
            return res;
        });
    }
}
