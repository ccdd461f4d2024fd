/*
 * Stand-in for the app backend's city-opening and pay-channel endpoints behind
 * com.app.shanghai.metro.data.DataService: the cities a user opened, the Chongqing pay
 * channels with their sign status and deduction order, each city's pay channel, the finance rows
 * and the Beijing pay SDK's credentials, from open.json and the users' state. A pay app's signing is
 * not served: a channel is signed only by a test's own call (paySigned), as the pay app would
 * report it. The user is the "userId" header that DataService sends; users are those of backend.json.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static com.app.shanghai.metro.stub.BackendStub.error;
import static com.app.shanghai.metro.stub.BackendStub.ok;

public final class BackendOpenStub {
    static final JsonObject DATA = StubServer.GSON.fromJson(StubServer.data("open.json"), JsonObject.class);
    /** A user's Chongqing channels, in deduction order: channel code to status (1 signed, 2 not, 4 rescinding). */
    private static final Map<String, LinkedHashMap<String, String>> CQ = new ConcurrentHashMap<>();
    /** The cities each user opened, and the pay type saved. */
    public static final Map<String, Set<String>> OPENED = new ConcurrentHashMap<>();
    public static final Map<String, String> PAY_TYPE = new ConcurrentHashMap<>();

    private BackendOpenStub() {
    }

    /** A test's own call: the pay app has signed the user's contract on this channel. */
    public static synchronized void paySigned(String userId, String payChannel) {
        channels(userId).put(payChannel, "1");
    }

    public static synchronized void reset() {
        CQ.clear();
        OPENED.clear();
        PAY_TYPE.clear();
    }

    private static synchronized LinkedHashMap<String, String> channels(String userId) {
        return CQ.computeIfAbsent(userId, u -> {
            LinkedHashMap<String, String> m = new LinkedHashMap<>();
            for (JsonElement c : DATA.getAsJsonArray("cqChannels")) m.put(c.getAsString(), "2");
            return m;
        });
    }

    private static String contractNo(String userId, String payChannel) {
        return "CQ" + Math.abs((userId + payChannel).hashCode());
    }

    static void register(StubServer s) {
        s.json("/api/cqCheckAccount", req -> {
            if (user(req) == null) return error("1001", "用户未登录");
            if (!"100022".equals(req.get("cityCode"))) return error("3001", "城市未开通");
            return ok();
        });
        s.json("/api/getCqPayChannelList", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            JsonArray list = new JsonArray();
            synchronized (BackendOpenStub.class) {
                for (Map.Entry<String, String> e : channels(user).entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("payChannel", e.getKey());
                    row.addProperty("status", e.getValue());
                    if (!"2".equals(e.getValue())) row.addProperty("contractNo", contractNo(user, e.getKey()));
                    list.add(row);
                }
            }
            JsonObject res = ok();
            res.add("payList", list);
            return res;
        });
        // The pay app gets what it signs with; the channel stays unsigned until the pay app signs.
        s.json("/api/getPaySign", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            String channel = req.get("payChannel");
            if (!channels(user).containsKey(channel)) return error("3002", "不支持的支付方式");
            String contract = contractNo(user, channel);
            JsonObject res = ok();
            if ("02".equals(channel)) {
                res.addProperty("signParams", "alipays://platformapi/startapp?appId=60000157&contract=" + contract
                        + "&return=" + req.get("returnUrl"));
            } else if ("03".equals(channel)) {
                res.addProperty("signParams", "pages/sign/index?contract=" + contract);
            }
            return res;
        });
        // The app confirms after the pay app returns: only when a channel is signed.
        s.json("/api/cqSignNotify", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            if (!channels(user).containsValue("1")) return error("3003", "未签约");
            PAY_TYPE.put(user, String.valueOf(req.get("payMethod")));
            return ok();
        });
        s.json("/api/cqRescindContract", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            String channel = req.get("payChannel");
            synchronized (BackendOpenStub.class) {
                if (!"1".equals(channels(user).get(channel)) || !contractNo(user, channel).equals(req.get("contractNo"))) {
                    return error("3004", "签约不存在");
                }
                channels(user).put(channel, "4");
            }
            return ok();
        });
        // "02,01," puts 02 then 01 first; the channels not named keep their order after them.
        s.json("/api/cqSortPayChannel", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            synchronized (BackendOpenStub.class) {
                LinkedHashMap<String, String> old = channels(user);
                LinkedHashMap<String, String> sorted = new LinkedHashMap<>();
                for (String c : String.valueOf(req.get("payChannels")).split(",")) {
                    if (!c.isEmpty() && old.containsKey(c)) sorted.put(c, old.get(c));
                }
                for (Map.Entry<String, String> e : old.entrySet()) sorted.putIfAbsent(e.getKey(), e.getValue());
                CQ.put(user, sorted);
            }
            return ok();
        });
        s.json("/api/submitCityOpen", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            String city = req.get("cityCode");
            boolean known = false;
            for (JsonElement c : DATA.getAsJsonArray("cities")) known |= c.getAsString().equals(city);
            if (!known) return error("3001", "城市未开通");
            OPENED.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet()).add(city);
            return ok();
        });
        s.json("/api/updatePayType", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            PAY_TYPE.put(user, req.get("payType"));
            return ok();
        });
        s.json("/api/getChannelPay", req -> {
            if (user(req) == null) return error("1001", "用户未登录");
            JsonElement list = DATA.getAsJsonObject("channelPays").get(String.valueOf(req.get("merchantId")));
            JsonObject res = ok();
            res.add("list", list == null ? new JsonArray() : list);
            return res;
        });
        s.json("/api/getRepaymentConfig", req -> {
            JsonObject data = new JsonObject();
            for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("repayment").entrySet()) {
                JsonObject row = new JsonObject();
                JsonObject conf = e.getValue().getAsJsonObject();
                row.addProperty("name_cn", conf.get("name_cn").getAsString());
                row.addProperty("url", s.base + conf.get("path").getAsString());
                row.addProperty("icon", s.base + conf.get("path").getAsString() + ".png");
                data.add(e.getKey(), row);
            }
            JsonObject res = ok();
            res.add("data", data);
            return res;
        });
        s.json("/api/getBeiJingAuth", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            JsonObject res = DATA.getAsJsonObject("beijing").deepCopy();
            res.addProperty("errCode", "9999");
            res.addProperty("openId", "bj-" + user);
            res.addProperty("token", Integer.toHexString((user + "bj").hashCode()));
            return res;
        });
        // The user's id on a partner's platform (CQMETRO: the Chongqing metro).
        s.json("/api/getChannelUserId", req -> {
            String user = user(req);
            if (user == null) return error("1001", "用户未登录");
            if (!"CQMETRO".equals(req.get("channel"))) return error("3005", "渠道不存在");
            JsonObject res = ok();
            res.addProperty("data", "cq" + user);
            return res;
        });
    }

    private static String user(StubServer.Req req) {
        String user = req.header("userId");
        return user != null && BackendStub.ACCOUNTS.containsKey(user) ? user : null;
    }
}
