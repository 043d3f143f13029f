// Stand-in for the app's API server (README "Stand-ins"): the floating window's guide and player paths (guide pages, board lists, new guides, players of a game).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class FloatRoutes {

    private FloatRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("guide/page", FloatRoutes::page);
        server.route("guide/list", FloatRoutes::list);
        server.route("guide/new", FloatRoutes::newGuides);
        server.route("game/players", FloatRoutes::players);
    }

    /** GameColumnRequestTask: gameId; body {appName, boards (the first with its guides), packColumn, updateTime}. */
    private static Object page(Request req) {
        String gameId = req.require("gameId", "缺少游戏编号");
        JSONObject game = req.store().find("games", "gid", gameId);
        if (game == null) {
            throw ApiException.refuse("没有这个游戏");
        }
        JSONArray boards = new JSONArray();
        long updateTime = 0;
        for (JSONObject b : req.store().findAll("guideBoards", "gid", gameId)) {
            JSONObject board = new JSONObject();
            board.put("id", b.getString("id"));
            board.put("title", b.getString("title"));
            if (boards.isEmpty()) {
                board.put("guides", guides(req.store(), b.getString("id")));
            }
            boards.add(board);
            for (JSONObject g : req.store().findAll("guides", "boardid", b.getString("id"))) {
                updateTime = Math.max(updateTime, g.getLongValue("time"));
            }
        }
        JSONObject body = new JSONObject();
        body.put("appName", game.getString("appName"));
        body.put("boards", boards);
        body.put("packColumn", req.store().findAll("packs", "gameid", gameId).isEmpty() ? "0" : "1");
        body.put("updateTime", updateTime);
        return body;
    }

    /** GuideListRequestTask: gameId, boardId; body {guides: the board's guides}. */
    private static Object list(Request req) {
        String boardId = req.require("boardId", "缺少栏目编号");
        JSONObject board = req.store().find("guideBoards", "id", boardId);
        if (board == null || !board.getString("gid").equals(req.param("gameId", board.getString("gid")))) {
            throw ApiException.refuse("没有这个栏目");
        }
        JSONObject body = new JSONObject();
        body.put("guides", guides(req.store(), boardId));
        return body;
    }

    private static JSONArray guides(Store store, String boardId) {
        JSONArray list = new JSONArray();
        for (JSONObject g : store.findAll("guides", "boardid", boardId)) {
            list.add(guideRow(store, g));
        }
        return list;
    }

    /** A guide as the lists give it: its own id as guideid, and its board's game as id, appName, pkg, logoUrl (the Guide bean reads them as the game's). */
    static JSONObject guideRow(Store store, JSONObject g) {
        JSONObject item = (JSONObject) g.clone();
        item.put("guideid", g.getString("id"));
        item.put("updateTime", String.valueOf(g.getLongValue("time") / 1000)); // GuideListAdapter: seconds
        item.put("guideUrl", store.baseUrl() + "files/guide_" + g.getString("id") + ".html");
        JSONObject board = store.find("guideBoards", "id", g.getString("boardid"));
        JSONObject game = board == null ? null : store.find("games", "gid", board.getString("gid"));
        if (game != null) {
            item.put("id", game.getString("gid"));
            item.put("appName", game.getString("appName"));
            item.put("pkg", game.getString("pkg"));
            item.put("logoUrl", game.getString("logoUrl"));
        }
        return item;
    }

    /** NewStrategyRequestTask: gameId ("-1" all), position; body {guides: games with guides, newest first, 20 from position; downOpenType}. */
    private static Object newGuides(Request req) {
        String gameId = req.param("gameId", "-1");
        List<JSONObject> games = new ArrayList<>();
        for (JSONObject game : req.store().all("games")) {
            if (("-1".equals(gameId) || gameId.equals(game.getString("gid")))
                    && !req.store().findAll("guideBoards", "gid", game.getString("gid")).isEmpty()) {
                games.add(game);
            }
        }
        games.sort((a, b) -> String.valueOf(b.getString("updateTime")).compareTo(String.valueOf(a.getString("updateTime"))));
        int from = Math.max(0, req.intParam("position", 0));
        JSONArray list = new JSONArray();
        for (int i = from; i < games.size() && i < from + 20; i++) {
            list.add(games.get(i).clone());
        }
        JSONObject body = new JSONObject();
        body.put("guides", list);
        body.put("downOpenType", "1");
        return body;
    }

    /** GamePlayerListReqTask: gameId, type (-1 all, 0 female, 1 male), page (40 a page); body {userInfos: the game circle's visible members}. */
    private static Object players(Request req) {
        String gameId = req.require("gameId", "缺少游戏编号");
        int type = req.intParam("type", -1);
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject member : req.store().findAll("groupMembers", "gid", gameId)) {
            JSONObject account = req.store().find("accounts", "id", member.getString("userId"));
            if (account != null && !member.getBooleanValue("hidden")
                    && (type < 0 || String.valueOf(type).equals(account.getString("sex")))) {
                users.add(Store.publicView(account));
            }
        }
        int page = Math.max(1, req.intParam("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 40; i < users.size() && i < page * 40; i++) {
            list.add(users.get(i));
        }
        JSONObject body = new JSONObject();
        body.put("userInfos", list);
        return body;
    }
}
