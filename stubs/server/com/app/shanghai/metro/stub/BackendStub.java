/*
 * Stand-in for the app backend behind com.app.shanghai.metro.data.DataService: one JSON endpoint per
 * DataService method under /api/, answering from the accounts in backend.json and what the requests
 * change. The user is the "userId" header that DataService sends.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendStub {
    /** Wallet accounts by user id: accountBalance, accountState, markertingAmount, unionPageUrl. */
    public static final Map<String, Map<String, String>> ACCOUNTS = new ConcurrentHashMap<>();

    private BackendStub() {
    }

    static void register(StubServer s) {
        Map<String, Map<String, String>> data = StubServer.GSON.fromJson(StubServer.data("backend.json"),
                new TypeToken<Map<String, Map<String, String>>>() { }.getType());
        ACCOUNTS.putAll(data);
        s.setting("backend", "/api/");
        s.json("/api/getMetroPayAccountInfo", req -> {
            Map<String, String> account = ACCOUNTS.get(String.valueOf(req.header("userId")));
            if (account == null) return error("1001", "用户未登录");
            JsonObject res = ok();
            res.add("metroPayAccountInfo", StubServer.GSON.toJsonTree(account));
            return res;
        });
        s.json("/api/getUnionMetroPayAccessUrl", req -> {
            Map<String, String> account = ACCOUNTS.get(String.valueOf(req.header("userId")));
            if (account == null) return error("1001", "用户未登录");
            JsonObject request = StubServer.GSON.fromJson(req.get("request"), JsonObject.class);
            JsonObject res = ok();
            res.addProperty("unionPageUrl", s.base + "/union/pay?source=" + request.get("source").getAsString()
                    + "&user=" + req.header("userId"));
            return res;
        });
        BackendRunStub.register(s);
        BackendWalletStub.register(s);
        BackendH5Stub.register(s);
        BackendWidgetsStub.register(s);
        BackendTicketStub.register(s);
        BackendOpenStub.register(s);
    }

    static JsonObject ok() {
        return error("9999", "成功");
    }

    static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        return o;
    }
}
