/*
 * Stand-in for the YiSDK server of com.torderix.yisdk (Changzhou/Suzhou), under /yisdk/
 * (setting metro.host.yisdk): the user check (phone sent AES-encrypted with a key that comes RSA-encrypted
 * with the platform key of RideCodeStub), the card check and the trip (card order) check. Users, their
 * phones, cards and unpaid trips come from yi.json. Every request's sign (SHA-256 of body + ts) is checked.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public final class YiStub {
    /** Requests by path (after /yisdk/). */
    public static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();
    private static JsonObject data;

    private YiStub() {
    }

    static void register(StubServer s) {
        data = StubServer.GSON.fromJson(StubServer.data("yi.json"), JsonObject.class);
        s.setting("yisdk", "/yisdk/");
        endpoint(s, "card/user/verify", YiStub::verifyUser);
        endpoint(s, "card/info", (req, user) -> user.getAsJsonArray("cards").contains(StubServer.GSON.toJsonTree(req.get("card_id")))
                ? duration("cardDuration") : reply("0100", "您还不是会员", null));
        endpoint(s, "card/order", (req, user) -> user.get("unpaidTrips").getAsInt() > 0
                ? reply("1103", "您的未支付行程超限", null) : duration("tripDuration"));
    }

    interface UserFn {
        JsonObject apply(StubServer.Req req, JsonObject user) throws Exception;
    }

    private static void endpoint(StubServer s, String path, UserFn fn) {
        s.json("/yisdk/" + path, req -> {
            HITS.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            if (!hex(MessageDigest.getInstance("SHA-256").digest((req.body + req.get("ts")).getBytes(StandardCharsets.UTF_8)))
                    .equalsIgnoreCase(String.valueOf(req.get("sign")))) {
                return reply("0002", "验签失败", null);
            }
            JsonObject user = data.getAsJsonObject("users").getAsJsonObject(String.valueOf(req.get("user_id")));
            return user == null ? reply("0100", "您还不是会员", null) : fn.apply(req, user);
        });
    }

    /** The phone, decrypted with the request's key, must be the user's. */
    private static JsonObject verifyUser(StubServer.Req req, JsonObject user) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, RideCodeStub.platform.getPrivate());
        String key = new String(rsa.doFinal(Base64.getDecoder().decode(req.get("cpw"))), StandardCharsets.UTF_8);
        String phone = RideCodeStub.aes(Cipher.DECRYPT_MODE, req.get("mobile_phone"), key);
        if (!user.get("phone").getAsString().equals(phone)) return reply("1001", "手机号与用户不符", null);
        JsonArray result = new JsonArray();
        result.add(req.get("user_id"));
        JsonObject verified = new JsonObject();
        verified.add("result", result);
        return reply("0000", "成功", verified);
    }

    private static JsonObject duration(String name) {
        JsonObject d = new JsonObject();
        d.add("duration", data.get(name));
        return reply("0000", "成功", d);
    }

    private static JsonObject reply(String code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
