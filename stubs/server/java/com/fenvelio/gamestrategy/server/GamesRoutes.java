// Stand-in for the app's API server (README "Stand-ins"): the game library paths (categories, lists, search, topics, web games).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GamesRoutes {

    /** Items per page of the paged lists. */
    static final int PAGE = 10;

    private GamesRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("game/category", GamesRoutes::categories);
        server.route("game/list", GamesRoutes::rankingList);
        server.route("game/hot", req -> guides(sorted(req.store().all("games"), "downNum")));
        server.route("game/wap", req -> guides(req.store().select("games", g -> !isEmpty(g.getString("playUrl")))));
        server.route("game/played", GamesRoutes::played);
        server.route("category/apps", GamesRoutes::categoryApps);
        server.route("search/query", GamesRoutes::search);
        server.route("subject/list", GamesRoutes::subjects);
        server.route("subject/apps", GamesRoutes::subjectApps);
        server.route("message/ack", GamesRoutes::ack);
    }

    /** GameCategoryRequestTask: every category with its games. */
    private static Object categories(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject c : req.store().all("categories")) {
            JSONObject item = new JSONObject();
            item.put("id", c.getString("id"));
            item.put("name", c.getString("name"));
            item.put("icon", c.getString("icon"));
            item.put("games", games(req, c.getJSONArray("gameIds")));
            list.add(item);
        }
        JSONObject body = new JSONObject();
        body.put("categories", list);
        return body;
    }

    /** RankingAndHotRequestTask: type "0" newest first, "1" most downloaded, "2" best rated. */
    private static Object rankingList(Request req) {
        String type = req.param("type", "0");
        String field = "1".equals(type) ? "downNum" : "2".equals(type) ? "score" : "updateTime";
        return guides(sorted(req.store().all("games"), field));
    }

    /** GameAdapter's play report: one record per report. */
    private static Object played(Request req) {
        JSONObject game = req.store().find("games", "gid", req.require("gid", "缺少游戏编号"));
        if (game == null) {
            throw ApiException.refuse("游戏不存在");
        }
        JSONObject user = req.userOrNull();
        JSONObject item = new JSONObject();
        item.put("gid", game.getString("gid"));
        item.put("type", req.param("type", ""));
        item.put("userId", user != null ? user.getString("id") : null);
        item.put("deviceId", req.param("deviceId", ""));
        item.put("time", System.currentTimeMillis());
        req.store().insert("played", item);
        return new JSONObject();
    }

    /** CategoryAppListActivity: one page of a category's games. */
    private static Object categoryApps(Request req) {
        JSONObject c = req.store().find("categories", "id", req.require("categoryId", "缺少分类编号"));
        if (c == null) {
            throw ApiException.refuse("分类不存在");
        }
        return appsPage(req, games(req, c.getJSONArray("gameIds")), null);
    }

    /** SearchTask: listType "0" games whose name or intro holds the keyword, else guides whose title holds it (as the guide lists give them). */
    private static Object search(Request req) {
        String keyword = req.param("keyword", "").trim();
        if (keyword.isEmpty()) {
            throw ApiException.refuse("请输入搜索关键字");
        }
        String field = "0".equals(req.param("listType", "0")) ? "appName" : "title";
        List<JSONObject> found = new ArrayList<>();
        if ("appName".equals(field)) {
            for (JSONObject g : req.store().all("games")) {
                if (contains(g.getString("appName"), keyword) || contains(g.getString("intro"), keyword)) {
                    found.add(game(g));
                }
            }
        } else {
            for (JSONObject g : req.store().select("guides", g -> contains(g.getString("title"), keyword))) {
                found.add(FloatRoutes.guideRow(req.store(), g));
            }
        }
        JSONObject body = new JSONObject();
        body.put("guides", page(found, req.intParam("page", 1)));
        return body;
    }

    /** SpecialListActivity: one page of topics. */
    private static Object subjects(Request req) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject s : req.store().all("subjects")) {
            JSONObject item = new JSONObject();
            item.put("id", s.getString("id"));
            item.put("title", s.getString("title"));
            item.put("coverimg", s.getString("coverimg"));
            all.add(item);
        }
        int page = req.intParam("page", 1);
        JSONObject body = new JSONObject();
        body.put("subjects", page(all, page));
        body.put("hasMore", all.size() > page * PAGE);
        return body;
    }

    /** SpecialAppListActivity: one page of a topic's games with its banner. */
    private static Object subjectApps(Request req) {
        JSONObject s = req.store().find("subjects", "id", req.require("categoryId", "缺少专题编号"));
        if (s == null) {
            throw ApiException.refuse("专题不存在");
        }
        return appsPage(req, games(req, s.getJSONArray("gameIds")), s);
    }

    /** MessageAckTask: the message is marked read for this device. */
    private static Object ack(Request req) {
        JSONObject item = new JSONObject();
        item.put("msgId", req.require("msgId", "缺少消息编号"));
        item.put("type", req.param("type", ""));
        item.put("deviceId", req.param("deviceId", ""));
        req.store().insert("messageAcks", item);
        return new JSONObject();
    }

    // ---- helpers

    private static JSONObject appsPage(Request req, List<JSONObject> games, JSONObject subject) {
        int page = req.intParam("page", 1);
        JSONObject body = new JSONObject();
        body.put("apps", page(games, page));
        body.put("hasMore", games.size() > page * PAGE);
        if (subject != null) {
            body.put("bannerUrl", subject.getString("banner"));
            body.put("extraTag", subject.getString("id"));
        }
        return body;
    }

    private static JSONObject guides(List<JSONObject> games) {
        JSONArray list = new JSONArray();
        for (JSONObject g : games) {
            list.add(game(g));
        }
        JSONObject body = new JSONObject();
        body.put("guides", list);
        return body;
    }

    private static List<JSONObject> games(Request req, JSONArray gids) {
        List<JSONObject> out = new ArrayList<>();
        if (gids != null) {
            for (Object gid : gids) {
                JSONObject g = req.store().find("games", "gid", gid);
                if (g != null) {
                    out.add(game(g));
                }
            }
        }
        return out;
    }

    /** A game as the app's InstalledPkgs reads it: the stored fields plus pkgs [{pkg}] and isdown ("0" = has a file to download). */
    private static JSONObject game(JSONObject g) {
        JSONObject out = new JSONObject(new java.util.LinkedHashMap<>(g));
        JSONArray pkgs = new JSONArray();
        JSONObject pkg = new JSONObject();
        pkg.put("pkg", g.getString("pkg"));
        pkgs.add(pkg);
        out.put("pkgs", pkgs);
        out.put("isdown", g.getString("downUrl") == null ? "1" : "0");
        return out;
    }

    private static List<JSONObject> sorted(List<JSONObject> games, String field) {
        List<JSONObject> out = new ArrayList<>(games);
        out.sort(Comparator.comparing((JSONObject g) -> {
            Object v = g.get(field);
            try {
                return Double.parseDouble(String.valueOf(v).replace("-", ""));
            } catch (NumberFormatException e) {
                return 0d;
            }
        }).reversed());
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
