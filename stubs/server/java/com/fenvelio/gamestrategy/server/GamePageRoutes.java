// Stand-in for the app's API server (README "Stand-ins"): the game page's paths (game detail and cover activity, comments, videos, evaluations).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

public final class GamePageRoutes {

    private GamePageRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("game/comments", GamePageRoutes::listComments);
        server.route("game/comment/post", GamePageRoutes::postComment);
        server.route("video/list", GamePageRoutes::listVideos);
        server.route("game/detail", GamePageRoutes::detail);
        server.route("game/activity", GamePageRoutes::coverActivity);
        server.route("evaluation/list", GamePageRoutes::listEvaluations);
    }

    /** LoadCommentsTask: gid, page (from 1), pageSize; newest first; body {success, comments}. */
    private static Object listComments(Request req) {
        String gid = req.require("gid", "缺少游戏编号");
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        List<JSONObject> all = req.store().findAll("gameComments", "gid", gid);
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && out.size() < size; i--) {
            out.add(all.get(i));
        }
        JSONObject body = new JSONObject();
        body.put("success", true);
        body.put("comments", out);
        return body;
    }

    /** PostCommentTask: gid, content, type, img; signed-in users only. */
    private static Object postComment(Request req) {
        JSONObject user = req.user();
        String gid = req.require("gid", "缺少游戏编号");
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            throw ApiException.refuse("评论内容不能为空");
        }
        if (req.store().find("games", "gid", gid) == null) {
            throw ApiException.refuse("没有这个游戏");
        }
        JSONObject c = new JSONObject();
        c.put("gid", gid);
        c.put("userId", user.getString("id"));
        c.put("nickname", user.getString("nickname"));
        c.put("photo", user.getString("photo"));
        c.put("content", content);
        c.put("img", req.param("img", ""));
        c.put("createtime", System.currentTimeMillis() / 1000);
        c.put("floor", req.store().findAll("gameComments", "gid", gid).size() + 1);
        req.store().insert("gameComments", c);
        req.setMsg("评论成功");
        JSONObject body = new JSONObject();
        body.put("success", true);
        return body;
    }

    /** VideoListTask: gid ("" for every game), type ("" for every type), page (20 a page); body {videos}. */
    private static Object listVideos(Request req) {
        String gid = req.param("gid", "");
        String type = req.param("type", "");
        int page = Math.max(1, req.intParam("page", 1));
        List<JSONObject> all = req.store().select("videos", v -> (gid.isEmpty() || gid.equals(v.getString("gid")))
                && (type.isEmpty() || type.equals(v.getString("type"))));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * 20; i < all.size() && out.size() < 20; i++) {
            JSONObject v = all.get(i);
            JSONObject copy = (JSONObject) v.clone();
            copy.put("likes", v.getIntValue("likes") + req.store().select("likes",
                    l -> isVideoLike(l.getString("key"), v.getString("id"))).size());
            out.add(copy);
        }
        JSONObject body = new JSONObject();
        body.put("videos", out);
        return body;
    }

    /** A like/add key (CirclesRoutes: type:gid:guideId:videoId:targetId:infoId) of this video. */
    private static boolean isVideoLike(String key, String videoId) {
        String[] parts = String.valueOf(key).split(":", -1);
        return parts.length > 3 && "4".equals(parts[0]) && videoId.equals(parts[3]);
    }
    /**
     * GameIntroduceReqTask: gid; body GameInfoRespBody: the game's list fields, its detail record (gameDetails), likes
     * and dislikes counted with the like/add records (type 1, likeType "0" like / "1" dislike), its two newest
     * comments, its evaluations, and up to four other games to guess.
     */
    private static Object detail(Request req) {
        String gid = req.require("gid", "缺少游戏编号");
        JSONObject game = req.store().find("games", "gid", gid);
        if (game == null) {
            throw ApiException.refuse("没有这个游戏");
        }
        JSONObject extra = req.store().find("gameDetails", "gid", gid);
        JSONObject body = new JSONObject();
        for (String f : new String[] {"appName", "logoUrl", "intro", "size", "downNum", "score", "downUrl"}) {
            body.put(f, game.get(f));
        }
        body.put("updateTime", String.valueOf(LocalDate.parse(game.getString("updateTime")).atStartOfDay()
                .toEpochSecond(ZoneOffset.UTC)));
        JSONArray pkgs = new JSONArray();
        JSONObject pkg = new JSONObject();
        pkg.put("pkg", game.getString("pkg"));
        pkgs.add(pkg);
        body.put("pkgs", pkgs);
        body.put("isdown", game.getString("downUrl") == null ? "1" : "0");
        if (extra != null) {
            for (String f : new String[] {"description", "versionName", "langue", "publisher", "tags", "gamePictures"}) {
                body.put(f, extra.get(f));
            }
        }
        String prefix = "1:" + gid + ":";
        int likes = extra == null ? 0 : extra.getIntValue("likes");
        int dislikes = extra == null ? 0 : extra.getIntValue("dislikes");
        for (JSONObject l : req.store().select("likes", l -> String.valueOf(l.getString("key")).startsWith(prefix))) {
            if ("1".equals(l.getString("likeType"))) {
                dislikes++;
            } else {
                likes++;
            }
        }
        body.put("likes", likes);
        body.put("dislikes", dislikes);
        List<JSONObject> comments = req.store().findAll("gameComments", "gid", gid);
        JSONArray hot = new JSONArray();
        for (int i = comments.size() - 1; i >= 0 && hot.size() < 2; i--) {
            hot.add(comments.get(i));
        }
        body.put("comments", hot);
        body.put("evaluations", new JSONArray(new java.util.ArrayList<Object>(req.store().findAll("evaluations", "gid", gid))));
        JSONArray guess = new JSONArray();
        for (JSONObject g : req.store().all("games")) {
            if (!gid.equals(g.getString("gid")) && guess.size() < 4) {
                JSONObject item = new JSONObject();
                for (String f : new String[] {"gid", "appName", "logoUrl", "pkg"}) {
                    item.put(f, g.get(f));
                }
                guess.add(item);
            }
        }
        body.put("guessLikeGames", guess);
        return body;
    }

    /** GameBaseInfoTask: gid; body the running activity that opens this game (clicktype 3), or none. */
    private static Object coverActivity(Request req) {
        String gid = req.require("gid", "缺少游戏编号");
        String today = LocalDate.now().toString();
        for (JSONObject a : req.store().all("activities")) {
            if (a.getIntValue("clicktype") == 3 && gid.equals(a.getString("url"))
                    && a.getString("endTime").compareTo(today) >= 0) {
                return a;
            }
        }
        return null;
    }

    /**
     * EvaluationReqTask: type (the tab: 2 reviews, 3 beta tests, 5 server openings), page (10 a page); body {banners
     * (the home banners, on the reviews tab), evaluations (newest first, likes counted with like/add type 5)}.
     */
    private static Object listEvaluations(Request req) {
        String tab = req.param("type", "2");
        int page = Math.max(1, req.intParam("page", 1));
        List<JSONObject> all = req.store().findAll("evaluations", "tab", tab);
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1 - (page - 1) * 10; i >= 0 && out.size() < 10; i--) {
            JSONObject e = (JSONObject) all.get(i).clone();
            String id = e.getString("id");
            e.put("likes", e.getIntValue("likes") + req.store().select("likes", l -> {
                String[] k = String.valueOf(l.getString("key")).split(":", -1);
                return k.length > 5 && "5".equals(k[0]) && id.equals(k[5]);
            }).size());
            out.add(e);
        }
        JSONObject body = new JSONObject();
        if ("2".equals(tab)) {
            body.put("banners", new JSONArray(new java.util.ArrayList<Object>(req.store().all("banners"))));
        }
        body.put("evaluations", out);
        return body;
    }
}
