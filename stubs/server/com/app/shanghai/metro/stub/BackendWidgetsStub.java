/*
 * Stand-in for the app backend's endpoints that the dialogs call: the customer-service
 * page of the signed-in user.
 */
package com.app.shanghai.metro.stub;

import com.google.gson.JsonObject;

final class BackendWidgetsStub {
    private BackendWidgetsStub() {
    }

    static void register(StubServer s) {
        s.json("/api/getKefuUrl", req -> {
            String user = req.header("userId");
            if (user == null || user.isEmpty()) return BackendStub.error("1001", "用户未登录");
            JsonObject res = BackendStub.ok();
            res.addProperty("url", s.base + "/kefu?user=" + user);
            return res;
        });
    }
}
