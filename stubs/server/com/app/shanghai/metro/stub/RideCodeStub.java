/*
 * Stand-in for the ride-code server of com.torderix: session auth, QR code auth, QR code
 * rules, the city list and online QR code data, under /ridecode/ (setting metro.host.ridecode).
 * Apps and cities come from ridecode.json. A session is a key pair issued to an app's user once the
 * host's signature of its auth string checks out; later requests must be signed with it. Every
 * reply is signed with the platform key of ridecode.json (PLATFORM_PUBLIC_KEY is what apps verify it with).
 * A user that only a test's own call puts in EXPIRING has its session end at each online code request.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class RideCodeStub {
    public static String PLATFORM_PUBLIC_KEY;
    /** Requests by path (after /ridecode/). */
    public static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();
    static KeyPair platform;
    private static JsonObject data;
    /** Users whose session ends at each online code request; only a test's own call adds them. */
    public static final Set<String> EXPIRING = ConcurrentHashMap.newKeySet();
    /** Session public keys by app and user. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private RideCodeStub() {
    }

    static void register(StubServer s) {
        data = StubServer.GSON.fromJson(StubServer.data("ridecode.json"), JsonObject.class);
        platform = platformKeys(data.getAsJsonObject("platform"));
        PLATFORM_PUBLIC_KEY = b64(platform.getPublic().getEncoded());
        s.setting("ridecode", "/ridecode/");
        endpoint(s, "sdk/session/auth", RideCodeStub::sessionAuth);
        endpoint(s, "sdk/qrcode/auth", req -> inSession(req, RideCodeStub::qrCodeAuth));
        endpoint(s, "sdk/qrcode/rule", req -> inSession(req, RideCodeStub::rule));
        endpoint(s, "sdk/city/list", req -> inSession(req, RideCodeStub::cities));
        endpoint(s, "sdk/qrcode/data", req -> inSession(req, RideCodeStub::qrCodeData));
    }

    private static void endpoint(StubServer s, String path, StubServer.Fn fn) {
        s.json("/ridecode/" + path, req -> {
            HITS.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            String body = StubServer.GSON.toJson(fn.apply(req));
            req.exchange.getResponseHeaders().set("sign", b64(sign(body.getBytes(StandardCharsets.UTF_8), platform)));
            return body;
        });
    }

    private static Object sessionAuth(StubServer.Req req) throws Exception {
        String appId = req.header("appId");
        String ts = req.header("ts");
        if (!data.getAsJsonObject("apps").has(appId)) return reply("4001", "应用不存在", null);
        String apiKey = data.getAsJsonObject("apps").get(appId).getAsString();
        if (!apiKey.equals(aes(Cipher.DECRYPT_MODE, req.get("ak"), ts))) return reply("4002", "应用密钥错误", null);
        Mac mac = Mac.getInstance(req.header("signType"));
        mac.init(new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), mac.getAlgorithm()));
        if (!b64(mac.doFinal(req.body.getBytes(StandardCharsets.UTF_8))).equals(req.header("sign"))) {
            return reply("4003", "签名错误", null);
        }
        JsonElement userId = StubServer.GSON.fromJson(req.body, JsonObject.class).get("userId");
        if (userId == null) return reply("4004", "授权信息无用户", null);
        KeyPair user = keyPair();
        SESSIONS.put(appId + "_" + userId.getAsString(), b64(user.getPublic().getEncoded()));
        JsonObject session = new JsonObject();
        session.addProperty("publicKey", aes(Cipher.ENCRYPT_MODE, b64(user.getPublic().getEncoded()), ts));
        session.addProperty("privateKey", aes(Cipher.ENCRYPT_MODE, b64(user.getPrivate().getEncoded()), ts));
        session.addProperty("accessAppId", "access-" + appId);
        session.addProperty("timeLimited", false);
        return reply("0000", "成功", session);
    }

    interface SessionFn {
        Object apply(StubServer.Req req, String sessionKey, JsonObject city) throws Exception;
    }

    /** Checks the request's session signature (of body + ts) and finds its city (header cityId). */
    static Object inSession(StubServer.Req req, SessionFn fn) throws Exception {
        String key = req.header("appId") + "_" + req.header("userId");
        String publicKey = SESSIONS.get(key);
        String sign = req.header("sign");
        Signature verifier = Signature.getInstance("SHA256withRSA");
        if (publicKey != null && sign != null) {
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update((req.body + req.header("ts")).getBytes(StandardCharsets.UTF_8));
        }
        if (publicKey == null || sign == null || !verifier.verify(Base64.getDecoder().decode(sign))) {
            return reply("0003", "会话授权过期", null);
        }
        JsonObject city = data.getAsJsonObject("cities").getAsJsonObject(String.valueOf(req.header("cityId")));
        return fn.apply(req, key, city);
    }

    /** The city's certificate, with the user's session key digest as its public part. */
    private static JsonObject cert(String sessionKey, JsonObject city) throws Exception {
        JsonObject cert = city.getAsJsonObject("cert").deepCopy();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(SESSIONS.get(sessionKey).getBytes(StandardCharsets.UTF_8));
        cert.addProperty("qrcodePub", b64(digest));
        return cert;
    }

    private static Object qrCodeAuth(StubServer.Req req, String sessionKey, JsonObject city) throws Exception {
        if (city == null) return reply("4005", "城市未开通", null);
        JsonArray items = new JsonArray();
        for (JsonElement scope : city.getAsJsonArray("scopes")) {
            JsonObject item = new JsonObject();
            item.add("code", scope);
            item.addProperty("encryptedKey", aes(Cipher.ENCRYPT_MODE, UUID.randomUUID().toString(), req.header("ts")));
            item.add("duration", city.get("duration"));
            item.add("ruleType", city.get("ruleType"));
            item.add("cert", cert(sessionKey, city));
            items.add(item);
        }
        JsonObject auth = new JsonObject();
        auth.add("items", items);
        JsonObject reply = reply("0000", "成功", null);
        reply.add("authData", auth);
        return reply;
    }

    private static Object rule(StubServer.Req req, String sessionKey, JsonObject city) throws Exception {
        if (city == null) return reply("4005", "城市未开通", null);
        JsonObject rule = new JsonObject();
        rule.add("ruleType", city.get("ruleType"));
        rule.add("version", city.get("version"));
        rule.add("cert", cert(sessionKey, city));
        return reply("0000", "成功", rule);
    }

    private static Object cities(StubServer.Req req, String sessionKey, JsonObject ignored) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("cities").entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("cityId", e.getKey());
            c.add("cityName", e.getValue().getAsJsonObject().get("name"));
            list.add(c);
        }
        return reply("0000", "成功", list);
    }

    /** An online code of the card: city, user, card and time, signed by the platform. */
    private static Object qrCodeData(StubServer.Req req, String sessionKey, JsonObject city) {
        if (city == null || !"02".equals(city.get("ruleType").getAsString())) return reply("4006", "城市不发在线码", null);
        if (EXPIRING.contains(req.header("userId")) && SESSIONS.remove(sessionKey) != null) return reply("0003", "会话授权过期", null);
        String content = req.get("city_id") + "|" + req.get("user_id") + "|" + req.get("card_id") + "|"
                + System.currentTimeMillis() / 1000;
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        byte[] signature = sign(bytes, platform);
        byte[] code = Arrays.copyOf(bytes, bytes.length + signature.length);
        System.arraycopy(signature, 0, code, bytes.length, signature.length);
        JsonObject qr = new JsonObject();
        qr.addProperty("qrcodeData", b64(code));
        qr.add("qrcodeFormat", city.getAsJsonObject("cert").get("qrcodeFormat"));
        qr.add("expiresIn", city.getAsJsonObject("cert").get("expiresIn"));
        return reply("0000", "成功", qr);
    }

    static JsonObject reply(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static KeyPair keyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The platform's fixed key pair (apps ship its public key). */
    private static KeyPair platformKeys(JsonObject keys) {
        try {
            KeyFactory f = KeyFactory.getInstance("RSA");
            return new KeyPair(f.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(keys.get("public").getAsString()))),
                    f.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.get("private").getAsString()))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sign(byte[] data, KeyPair keys) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(keys.getPrivate());
            s.update(data);
            return s.sign();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES with the first 16 bytes of SHA-256(key), as the SDK does; Base64 text on the wire. */
    static String aes(int mode, String text, String key) {
        try {
            return crypt(mode, text, key);
        } catch (Exception e) {
            return null;
        }
    }

    private static String crypt(int mode, String text, String key) throws Exception {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        if (mode == Cipher.ENCRYPT_MODE) return b64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
