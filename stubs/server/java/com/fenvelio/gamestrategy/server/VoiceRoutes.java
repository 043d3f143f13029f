// Stand-in for the app's API server (README "Stand-ins"): the voice paths (the callers' and meeting members' profiles).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class VoiceRoutes {

    private VoiceRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("user/batchInfo", VoiceRoutes::batchInfo);
    }

    /** BatchQueryUserInfoReqTask: userIds (comma-separated) → userInfos, the known accounts in the order asked. */
    private static Object batchInfo(Request req) {
        JSONArray users = new JSONArray();
        for (String id : req.param("userIds", "").split(",")) {
            JSONObject account = req.store().find("accounts", "id", id.trim());
            if (account != null) {
                users.add(Store.publicView(account));
            }
        }
        JSONObject body = new JSONObject();
        body.put("userInfos", users);
        return body;
    }
}
