/*
 * Stand-in for the app backend's station lookup (DataService.getStationSimple), answering from the
 * station names of h5_stations.txt, and for the H5 pages that the web screens open (host settings
 * metro.host.h5 and metro.host.h5pages), served from h5_pages.txt: path, title and the bridge call
 * the page makes, if any.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class BackendH5Stub {
    private BackendH5Stub() {
    }

    static void register(StubServer s) {
        List<String> stations = lines("h5_stations.txt");
        // the backend's station is the one the name starts with: "人民广场(地铁站)" is 人民广场
        s.json("/api/getStationSimple", req -> {
            String name = String.valueOf(req.get("stationName"));
            JsonObject res = BackendStub.ok();
            for (String station : stations) {
                if (name.startsWith(station)) {
                    JsonObject result = new JsonObject();
                    result.addProperty("stationName", station);
                    res.add("result", result);
                    break;
                }
            }
            return res;
        });
        Map<String, String[]> pages = new HashMap<>();
        for (String line : lines("h5_pages.txt")) {
            String[] f = line.split("\t");
            pages.put(f[0], f);
        }
        s.setting("h5", "/h5");
        s.setting("h5pages", "/h5pages");
        for (String root : new String[]{"/h5/", "/h5pages/"}) {
            s.raw(root, ex -> {
                String[] page = pages.get(ex.getRequestURI().getPath());
                if (page == null) {
                    StubServer.send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                String html = "<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
                        + page[1] + "</h1>" + (page.length < 3 ? "" : "<p id=\"r\"></p><script>function reply(r){"
                        + "document.getElementById('r').textContent=JSON.stringify(r)}H5Container.call('"
                        + page[2] + "','reply')</script>") + "</body></html>";
                StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    private static List<String> lines(String name) {
        return new BufferedReader(StubServer.data(name)).lines().filter(l -> !l.isEmpty()).collect(Collectors.toList());
    }
}
