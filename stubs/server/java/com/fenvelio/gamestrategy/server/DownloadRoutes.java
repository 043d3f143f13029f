// Stand-in for the app's API server (README "Stand-ins"): the download paths (download counts, installed games); the files themselves are served by ApiServer.
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class DownloadRoutes {

    private DownloadRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("game/downData", DownloadRoutes::downData);
        server.route("game/installed", DownloadRoutes::installed);
    }

    /** InstalledGamesReqTask: pkgs, the device's package names ("a,b,"); body {games: the games among them}. */
    private static Object installed(Request req) {
        JSONArray games = new JSONArray();
        for (String pkg : req.param("pkgs", "").split(",")) {
            JSONObject game = pkg.trim().isEmpty() ? null : req.store().find("games", "pkg", pkg.trim());
            if (game != null) {
                JSONObject item = new JSONObject();
                for (String key : new String[] {"gid", "appName", "pkg", "logoUrl", "updateTime"}) {
                    item.put(key, game.get(key));
                }
                games.add(item);
            }
        }
        JSONObject body = new JSONObject();
        body.put("games", games);
        return body;
    }

    /** DownDataReqTask: gid ("-1" for the app's own update), currentVersion, updateVersion; counts the game's downNum. */
    private static Object downData(Request req) {
        String gid = req.param("gid", "").trim();
        if (gid.isEmpty()) {
            throw ApiException.refuse("缺少游戏编号");
        }
        JSONObject game = req.store().find("games", "gid", gid);
        if (game != null) {
            game.put("downNum", game.getIntValue("downNum") + 1);
        } else if (!"-1".equals(gid)) {
            throw ApiException.refuse("没有这个游戏");
        }
        JSONObject item = new JSONObject();
        item.put("gid", gid);
        item.put("currentVersion", req.param("currentVersion", ""));
        item.put("updateVersion", req.param("updateVersion", ""));
        item.put("deviceId", req.param("deviceId", ""));
        item.put("time", System.currentTimeMillis());
        req.store().insert("downloads", item);
        return null;
    }
}
