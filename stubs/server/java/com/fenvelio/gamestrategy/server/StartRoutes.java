// Stand-in for the app's API server (README "Stand-ins"): the start's paths (config, update check, home page, sign-in).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;

public final class StartRoutes {

    private StartRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("config/get", req -> req.store().all("config").get(0));
        server.route("update/check", StartRoutes::checkUpdate);
        server.route("home/page", StartRoutes::homePage);
        server.route("sign/in", StartRoutes::signIn);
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

    /** Gold a day's sign-in earns. */
    static final int SIGN_IN_GOLD = 5;

    /**
     * HomePageLoadTask: the banners, the featured game (homePage.featuredGid), the newest games (by updateTime,
     * the newest one as the cover), the circles by temperature, the running activities, whether the signed-in
     * user signed in today, and the entries' versions (homePage).
     */
    private static Object homePage(Request req) {
        JSONObject user = req.userOrNull();
        Store store = req.store();
        JSONObject page = store.all("homePage").get(0);
        JSONObject body = new JSONObject();
        body.put("banners", new JSONArray(new java.util.ArrayList<Object>(store.all("banners"))));
        body.put("game", store.find("games", "gid", page.getString("featuredGid")));
        List<JSONObject> games = store.select("games", g -> true);
        games.sort((a, b) -> String.valueOf(b.getString("updateTime")).compareTo(String.valueOf(a.getString("updateTime"))));
        if (!games.isEmpty()) {
            JSONObject newGame = new JSONObject();
            newGame.put("coverImg", games.get(0).getString("logoUrl"));
            newGame.put("coverGameId", games.get(0).getString("gid"));
            newGame.put("appName", games.get(0).getString("appName"));
            newGame.put("games", new JSONArray(new java.util.ArrayList<Object>(games)));
            body.put("newGame", newGame);
        }
        List<JSONObject> groups = store.select("groups", g -> true);
        groups.sort((a, b) -> b.getIntValue("temperature") - a.getIntValue("temperature"));
        body.put("groups", new JSONArray(new java.util.ArrayList<Object>(groups)));
        String today = LocalDate.now().toString();
        body.put("activitys", new JSONArray(new java.util.ArrayList<Object>(
                store.select("activities", a -> a.getString("endTime").compareTo(today) >= 0))));
        body.put("isSignIn", user != null && signedInToday(store, user.getString("id")) ? 1 : 0);
        for (String key : new String[] {"packVersion", "hotGameVersion", "specialVersion", "newGameVersion", "greatGameVersion"}) {
            body.put(key, page.getString(key));
        }
        return body;
    }

    /** SignInTask: the signed-in user's sign-in for today; a day counts once, each earning SIGN_IN_GOLD to score. */
    private static Object signIn(Request req) {
        JSONObject user = req.user();
        Store store = req.store();
        synchronized (store) {
            String userId = user.getString("id");
            if (signedInToday(store, userId)) {
                throw ApiException.refuse("今天已经签到过了");
            }
            JSONObject day = new JSONObject();
            day.put("userId", userId);
            day.put("day", LocalDate.now().toString());
            store.insert("signIns", day);
            user.put("score", user.getIntValue("score") + SIGN_IN_GOLD);
        }
        req.setMsg("签到成功，金币+" + SIGN_IN_GOLD);
        return new JSONObject();
    }

    private static boolean signedInToday(Store store, String userId) {
        String today = LocalDate.now().toString();
        return !store.select("signIns", s -> userId.equals(s.getString("userId")) && today.equals(s.getString("day"))).isEmpty();
    }
}
