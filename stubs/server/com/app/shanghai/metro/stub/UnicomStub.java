/*
 * Stand-in for the Unicom card server that com.torderix.unicomsdk's pre-validation asks before a
 * Chongqing ride code: the account check and the trip check, under the ride-code platform's base
 * (/ridecode/, setting metro.host.ridecode), for a user with a session there (RideCodeStub). The
 * trip check refuses a user with more unpaid trips than unicom.json allows. Each answer says how
 * long (ms) it may be kept.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class UnicomStub {
    static final JsonObject DATA = StubServer.GSON.fromJson(StubServer.data("unicom.json"), JsonObject.class);
    /** Checks asked, by path and user. */
    public static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();

    private UnicomStub() {
    }

    static void register(StubServer s) {
        check(s, "card/pre/check", "preCheckMillis", false);
        check(s, "card/trip/check", "tripCheckMillis", true);
    }

    private static void check(StubServer s, String path, String keep, boolean trips) {
        s.json("/ridecode/" + path, req -> RideCodeStub.inSession(req, (r, session, city) -> {
            JsonObject body = StubServer.GSON.fromJson(r.body, JsonObject.class);
            String user = body.get("user_id").getAsString();
            HITS.computeIfAbsent(path + "_" + user, k -> new AtomicInteger()).incrementAndGet();
            if (!user.equals(r.header("userId"))) return RideCodeStub.reply("0131", "用户id为空", null);
            JsonObject unpaid = DATA.getAsJsonObject("unpaidTrips");
            if (trips && unpaid.has(user) && unpaid.get(user).getAsInt() > DATA.get("maxUnpaidTrips").getAsInt()) {
                return RideCodeStub.reply("1103", "未支付行程超限", null);
            }
            JsonObject result = new JsonObject();
            result.add("duration", DATA.get(keep));
            JsonObject res = RideCodeStub.reply("0000", "成功", null);
            res.add("result", result);
            return res;
        }));
    }
}
