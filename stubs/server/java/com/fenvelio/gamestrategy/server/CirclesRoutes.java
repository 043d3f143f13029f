// Stand-in for the app's API server (README "Stand-ins"): the circles paths (posts, square activities).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

public final class CirclesRoutes {

    private CirclesRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("square/activities", CirclesRoutes::activities);
        server.route("group/post/release", CirclesRoutes::releasePost);
    }

    /** ActivityListReqTask: activities still running (endTime today or later) and the old ones. */
    private static Object activities(Request req) {
        String today = LocalDate.now().toString();
        JSONArray current = new JSONArray();
        JSONArray old = new JSONArray();
        for (JSONObject a : req.store().all("activities")) {
            (a.getString("endTime").compareTo(today) >= 0 ? current : old).add(a);
        }
        JSONObject body = new JSONObject();
        body.put("activities", current);
        body.put("oldActivities", old);
        return body;
    }

    /** ReleasePostTask: gid, content, img (uploaded picture URL or ""), sns; the author is the signed-in user. */
    private static Object releasePost(Request req) {
        JSONObject user = req.user();
        String content = req.require("content", "帖子内容不能为空!");
        if (user.getIntValue("forbidden") == 1) {
            throw ApiException.refuse("您已被禁言！");
        }
        JSONObject post = new JSONObject();
        post.put("targetid", Integer.parseInt(req.store().nextId("posts", "targetid")));
        post.put("type", -1);
        post.put("gid", req.intParam("gid", 0));
        post.put("id", user.getString("id"));
        post.put("nickname", user.getString("nickname"));
        post.put("photo", user.getString("photo"));
        post.put("level", user.getString("level"));
        post.put("elevel", user.getString("elevel"));
        post.put("content", content);
        post.put("img", req.param("img", ""));
        post.put("createtime", System.currentTimeMillis() / 1000);
        post.put("likes", 0);
        post.put("liketotal", 0);
        post.put("commenttotal", 0);
        req.store().all("posts").add(post);
        req.setMsg("发布成功");
        JSONObject body = new JSONObject();
        body.put("targetid", post.get("targetid"));
        return body;
    }
}
