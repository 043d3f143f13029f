// Stand-in for the app's API server (README "Stand-ins"): the game page's paths (comments, message receipts, videos).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class GamePageRoutes {

    private GamePageRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("game/comments", GamePageRoutes::listComments);
        server.route("game/comment/post", GamePageRoutes::postComment);
        server.route("video/list", GamePageRoutes::listVideos);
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
}
