/*
 * Stand-in for the app backend's line running and lost-and-found endpoints (DataService):
 * lines, notices and lost-property categories from run.json. A line has a breakdown while one of
 * its notices is in effect (state "1"); pages of categories are cut from the request's page and
 * pageSize.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class BackendRunStub {
    /** The notices: lineNo, state, dealTime (yyyyMMdd or yyyyMMddHHmmss), remark. */
    private static final List<JsonObject> NOTICES = new ArrayList<>();

    private BackendRunStub() {
    }

    static void register(StubServer s) {
        JsonObject data = StubServer.GSON.fromJson(StubServer.data("run.json"), JsonObject.class);
        data.getAsJsonArray("notices").forEach(n -> NOTICES.add(n.getAsJsonObject()));
        s.json("/api/getLineFirstLastStations", req -> {
            JsonArray lines = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("lines")) {
                String lineNo = e.getAsJsonObject().get("lineNo").getAsString();
                JsonArray stations = e.getAsJsonObject().getAsJsonArray("stations");
                JsonObject model = new JsonObject();
                model.addProperty("lineNo", lineNo);
                model.addProperty("firstStation", stations.get(0).getAsString());
                model.addProperty("endStation", stations.get(stations.size() - 1).getAsString());
                model.addProperty("breakDown", notices(lineNo, "").stream().anyMatch(n -> "1".equals(str(n, "state"))));
                JsonObject line = new JsonObject();
                line.add("lineFirstStationModel", model);
                lines.add(line);
            }
            JsonObject res = BackendStub.ok();
            res.add("tlineFirstLastStation", lines);
            return res;
        });
        s.json("/api/getLineNotices", req -> {
            JsonObject res = BackendStub.ok();
            res.add("metroLineState", StubServer.GSON.toJsonTree(notices(req.get("lineNo"), "")));
            return res;
        });
        s.json("/api/getNotices", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : notices(req.get("lineNo"), req.get("date"))) {
                if (!"history".equals(req.get("type")) && !"1".equals(str(n, "state"))) continue;
                JsonObject copy = n.deepCopy(); // the history gives full times
                copy.addProperty("dealTime", (str(n, "dealTime") + "000000").substring(0, 14));
                list.add(copy);
            }
            JsonObject res = BackendStub.ok();
            res.add("noticeList", list);
            return res;
        });
        s.json("/api/getLostCategoryList", req -> {
            JsonArray all = data.getAsJsonArray("lostCategories");
            int size = Integer.parseInt(req.get("pageSize")), page = Integer.parseInt(req.get("page"));
            if (size < 1 || page < 1) return BackendStub.error("1002", "参数错误");
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject c = all.get(i).getAsJsonObject(), r = new JsonObject();
                r.addProperty("name", str(c, "name"));
                r.addProperty("value", str(c, "count"));
                records.add(r);
            }
            JsonObject res = BackendStub.ok();
            res.addProperty("pageCount", String.valueOf((all.size() + size - 1) / size));
            res.add("recordList", records);
            return res;
        });
    }

    /** The notices of a line (all lines when empty) on a day (any day when empty), newest first. */
    static List<JsonObject> notices(String lineNo, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : NOTICES) {
            if ((lineNo == null || lineNo.isEmpty() || lineNo.equals(str(n, "lineNo")))
                    && (date == null || str(n, "dealTime").startsWith(date))) out.add(n);
        }
        out.sort(Comparator.comparing((JsonObject n) -> str(n, "dealTime")).reversed());
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
