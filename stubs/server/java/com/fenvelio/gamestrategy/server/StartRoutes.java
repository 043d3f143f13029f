// Stand-in for the app's API server (README "Stand-ins"): the start's paths (config, update check).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONObject;

public final class StartRoutes {

    private StartRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("config/get", req -> req.store().all("config").get(0));
        server.route("update/check", StartRoutes::checkUpdate);
    }

    /** The newest release above the client's versionCode, with its currentVersion; refused when none is newer. */
    private static Object checkUpdate(Request req) {
        int current = req.intParam("versionCode", 0);
        JSONObject newest = null;
        for (JSONObject release : req.store().all("releases")) {
            if (release.getIntValue("versionCode") > current
                    && (newest == null || release.getIntValue("versionCode") > newest.getIntValue("versionCode"))) {
                newest = release;
            }
        }
        if (newest == null) {
            throw ApiException.refuse("已是最新版本");
        }
        JSONObject body = new JSONObject(newest);
        body.put("currentVersion", req.param("versionName", ""));
        return body;
    }
}
