// Stand-in for the app's API server (README "Stand-ins"): the circles paths (posts, square activities).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public final class CirclesRoutes {

    private CirclesRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("square/activities", CirclesRoutes::activities);
        server.route("group/post/release", CirclesRoutes::releasePost);
        server.route("group/comments", CirclesRoutes::comments);
        server.route("group/comment/publish", CirclesRoutes::publishComment);
        server.route("group/report", CirclesRoutes::report);
        server.route("group/post/delete", CirclesRoutes::deletePost);
        server.route("like/add", CirclesRoutes::like);
        server.route("group/list", CirclesRoutes::groups);
        server.route("group/state", CirclesRoutes::groupState);
        server.route("group/posts", CirclesRoutes::posts);
        server.route("group/follow", CirclesRoutes::follow);
        server.route("group/info", CirclesRoutes::groupInfo);
        server.route("sns/public", CirclesRoutes::snsPublic);
        server.route("sns/binds", CirclesRoutes::snsBinds);
        server.route("sns/bind", CirclesRoutes::snsBind);
        server.route("square/index", CirclesRoutes::square);
        server.route("square/pictures", CirclesRoutes::pictures);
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

    /**
     * ReleasePostTask: gid, content, img (uploaded picture URL or ""), sns; the author is the signed-in user. A
     * stored picture gives the post its width and height.
     */
    private static Object releasePost(Request req) throws IOException {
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
        String img = req.param("img", "");
        post.put("img", img);
        // The picture's size, read from the stored upload that img names (the feed sizes the picture from it).
        String files = req.store().baseUrl() + "files/";
        byte[] picture = img.startsWith(files) ? req.store().fileBytes(img.substring(files.length())) : null;
        BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        if (image != null) {
            post.put("width", image.getWidth());
            post.put("height", image.getHeight());
        }
        post.put("sns", req.param("sns", ""));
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

    private static JSONObject post(Request req, String field) {
        JSONObject post = req.store().find("posts", "targetid", req.param(field, ""));
        if (post == null) {
            throw ApiException.refuse("该帖子已被删除");
        }
        return post;
    }

    /** AppUtility.getComments: targetid, page (from 1), pageSize; the post's comments by floor. */
    private static Object comments(Request req) {
        JSONObject post = post(req, "targetid");
        int size = Math.max(1, req.intParam("pageSize", 20));
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
        List<JSONObject> all = req.store().findAll("comments", "targetid", post.get("targetid"));
        all.sort(Comparator.comparingInt(c -> c.getIntValue("floor")));
        JSONObject body = new JSONObject();
        body.put("comments", new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())))));
        return body;
    }

    /** AppUtility.publishComment: targetid, content; the next floor; the post's commenttotal counts it. */
    private static Object publishComment(Request req) {
        JSONObject user = req.user();
        JSONObject post = post(req, "targetid");
        String content = req.require("content", "评论内容不能为空!");
        if (user.getIntValue("forbidden") == 1) {
            throw ApiException.refuse("您已被禁言！");
        }
        JSONObject c = new JSONObject();
        c.put("targetid", post.get("targetid"));
        c.put("userId", user.getString("id"));
        c.put("nickname", user.getString("nickname"));
        c.put("photo", user.getString("photo"));
        c.put("content", content);
        c.put("createtime", System.currentTimeMillis() / 1000);
        c.put("floor", req.store().findAll("comments", "targetid", post.get("targetid")).size() + 1);
        req.store().insert("comments", c);
        post.put("commenttotal", post.getIntValue("commenttotal") + 1);
        req.setMsg("评论发表成功！");
        return null;
    }

    /** AppUtility.reportComment: targetid, type, gid, commentId; one report per user and target. */
    private static Object report(Request req) {
        JSONObject user = req.user();
        post(req, "targetid");
        String key = req.param("type", "") + ":" + req.param("targetid", "") + ":" + req.param("commentId", "");
        if (!req.store().select("reports", r -> key.equals(r.getString("key")) && user.getString("id").equals(r.getString("userId"))).isEmpty()) {
            throw ApiException.refuse("您已举报过了");
        }
        JSONObject r = new JSONObject();
        r.put("key", key);
        r.put("userId", user.getString("id"));
        r.put("gid", req.param("gid", ""));
        req.store().insert("reports", r);
        req.setMsg("举报成功");
        return null;
    }

    /** AppUtility.deletePostInfo: gid, targetid; only the author deletes; its comments go with it. */
    private static Object deletePost(Request req) {
        JSONObject user = req.user();
        JSONObject post = post(req, "targetid");
        if (!user.getString("id").equals(post.getString("id"))) {
            throw ApiException.refuse("只能删除自己的帖子");
        }
        req.store().delete("posts", "targetid", post.get("targetid"));
        req.store().delete("comments", "targetid", post.get("targetid"));
        req.setMsg("删除成功");
        return null;
    }

    /**
     * LikeGameRequestTask / AppUtility.favOrPraiseGame: type (1 game, 2 guide, 3 post, 4 video, 5 evaluation) and
     * the ids; a user likes a thing once. A post's likes and liketotal count it.
     */
    private static Object like(Request req) {
        JSONObject user = req.user();
        int type = req.intParam("type", 0);
        JSONObject post = type == 3 ? post(req, "targetId") : null;
        String key = type + ":" + req.param("gid", "") + ":" + req.param("guideId", "") + ":" + req.param("videoId", "")
                + ":" + req.param("targetId", "") + ":" + req.param("infoId", "");
        if (!req.store().select("likes", l -> key.equals(l.getString("key")) && user.getString("id").equals(l.getString("userId"))).isEmpty()) {
            throw ApiException.refuse("您已经赞过了");
        }
        JSONObject l = new JSONObject();
        l.put("key", key);
        l.put("userId", user.getString("id"));
        l.put("likeType", req.param("likeType", ""));
        req.store().insert("likes", l);
        if (post != null) {
            post.put("likes", post.getIntValue("likes") + 1);
            post.put("liketotal", post.getIntValue("liketotal") + 1);
        }
        req.setMsg("点赞成功");
        return null;
    }

    /** A circle with its players and posts counted from the store. */
    private static JSONObject groupView(Request req, JSONObject g) {
        JSONObject v = new JSONObject(new java.util.LinkedHashMap<>(g));
        v.put("members", req.store().findAll("groupMembers", "gid", g.get("gid")).size());
        v.put("posttotal", req.store().findAll("posts", "gid", g.get("gid")).size());
        return v;
    }

    /**
     * GroupReqTask: type "1" gives the user's circles that are not hidden (groups) and the circles the user has not
     * joined, hottest first (hotGroups); type "0" gives the user's hidden circles (groups).
     */
    private static Object groups(Request req) {
        JSONObject user = req.user();
        boolean hidden = "0".equals(req.param("type", "1"));
        JSONArray mine = new JSONArray();
        JSONArray hot = new JSONArray();
        List<JSONObject> all = new ArrayList<>(req.store().all("groups"));
        all.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("temperature")).reversed());
        for (JSONObject g : all) {
            JSONObject m = req.store().select("groupMembers", x -> g.getString("gid").equals(x.getString("gid"))
                    && user.getString("id").equals(x.getString("userId"))).stream().findFirst().orElse(null);
            if (m == null) {
                if (!hidden) {
                    hot.add(groupView(req, g));
                }
            } else if (m.getBooleanValue("hidden") == hidden) {
                mine.add(groupView(req, g));
            }
        }
        JSONObject body = new JSONObject();
        body.put("groups", mine);
        body.put("hotGroups", hot);
        return body;
    }

    /** HideOrShowCircleTask: gid, groupType "0" hides the user's circle, "1" shows it again. */
    private static Object groupState(Request req) {
        JSONObject user = req.user();
        String gid = req.require("gid", "没有这个游戏圈");
        JSONObject m = req.store().select("groupMembers", x -> gid.equals(x.getString("gid"))
                && user.getString("id").equals(x.getString("userId"))).stream().findFirst().orElse(null);
        if (m == null) {
            throw ApiException.refuse("您还没有加入这个游戏圈");
        }
        boolean hide = "0".equals(req.param("groupType", ""));
        m.put("hidden", hide);
        req.setMsg(hide ? "已隐藏" : "已显示");
        return null;
    }

    /** GroupPostReqTask: gid, page (from 1, 20 a page); the circle's posts, newest first. */
    private static Object posts(Request req) {
        int gid = req.intParam("gid", 0);
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * 20;
        List<JSONObject> all = req.store().select("posts", p -> p.getIntValue("gid") == gid);
        all.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("targetid")).reversed());
        JSONObject body = new JSONObject();
        body.put("activities", new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size())))));
        return body;
    }

    /** FollowUserTask: targetid (the post), type, gid; a user follows a post once. */
    private static Object follow(Request req) {
        JSONObject user = req.user();
        JSONObject post = post(req, "targetid");
        if (!req.store().select("follows", f -> user.getString("id").equals(f.getString("userId"))
                && post.getString("targetid").equals(f.getString("targetid"))).isEmpty()) {
            throw ApiException.refuse("您已经关注过了");
        }
        JSONObject f = new JSONObject();
        f.put("userId", user.getString("id"));
        f.put("targetid", post.getString("targetid"));
        f.put("gid", req.param("gid", ""));
        req.store().insert("follows", f);
        req.setMsg("关注成功");
        return null;
    }

    /** CircleInfoTask: gid; the circle's QQ group key and WeChat public account. */
    private static Object groupInfo(Request req) {
        JSONObject g = req.store().find("groups", "gid", req.require("gid", "没有这个游戏圈"));
        if (g == null) {
            throw ApiException.refuse("没有这个游戏圈");
        }
        JSONObject body = new JSONObject();
        body.put("qqGroupSecret", g.getString("qqGroupSecret"));
        body.put("wxPublicName", g.getString("wxPublicName"));
        return body;
    }

    /** QqGroupTask: the platforms a user can bind (0 QQ, 1 Weibo). */
    private static Object snsPublic(Request req) {
        JSONObject body = new JSONObject();
        body.put("list", new JSONArray(new ArrayList<Object>(req.store().all("snsPlatforms"))));
        return body;
    }

    /** BindTask: userId; the platforms the user has bound. */
    private static Object snsBinds(Request req) {
        String userId = req.require("userId", "缺少用户编号");
        JSONArray binds = new JSONArray();
        for (JSONObject b : req.store().findAll("snsBinds", "userId", userId)) {
            JSONObject r = new JSONObject();
            r.put("snsDomain", b.getString("sns"));
            binds.add(r);
        }
        JSONObject body = new JSONObject();
        body.put("binds", binds);
        return body;
    }

    /** BindSnsTask: sns ("qq" / "sina"), userId; the signed-in user binds a platform once. */
    private static Object snsBind(Request req) {
        JSONObject user = req.user();
        String sns = req.require("sns", "缺少平台");
        if (req.store().find("snsPlatforms", "sns", sns) == null) {
            throw ApiException.refuse("不支持的平台");
        }
        if (!req.store().select("snsBinds", b -> user.getString("id").equals(b.getString("userId"))
                && sns.equals(b.getString("sns"))).isEmpty()) {
            throw ApiException.refuse("已经绑定过了");
        }
        JSONObject b = new JSONObject();
        b.put("userId", user.getString("id"));
        b.put("sns", sns);
        req.store().insert("snsBinds", b);
        req.setMsg("绑定成功");
        return null;
    }

    /**
     * LoadSquareTask: the square page: picture sets, the hottest games (by downloads, 8), videos, gift packs still
     * open (cover image as converImg), activities still running.
     */
    private static Object square(Request req) {
        String today = LocalDate.now().toString();
        JSONArray activities = new JSONArray();
        for (JSONObject a : req.store().all("activities")) {
            if (a.getString("endTime").compareTo(today) >= 0) {
                activities.add(a);
            }
        }
        List<JSONObject> games = new ArrayList<>(req.store().all("games"));
        games.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("downNum")).reversed());
        JSONArray apps = new JSONArray();
        for (JSONObject g : games.subList(0, Math.min(8, games.size()))) {
            JSONObject app = new JSONObject();
            for (String k : new String[] {"gid", "appName", "pkg", "logoUrl", "playUrl"}) {
                app.put(k, g.get(k));
            }
            apps.add(app);
        }
        JSONArray packs = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject p : req.store().all("packs")) {
            if (p.getLongValue("endtime") > now) {
                JSONObject v = new JSONObject();
                for (String k : new String[] {"id", "name", "gameid", "gameName", "logoUrl", "bigconverImg", "description", "downurl", "endtime", "packnum", "gold"}) {
                    v.put(k, p.get(k));
                }
                v.put("converImg", p.getString("bigconverImg"));
                packs.add(v);
            }
        }
        JSONObject body = new JSONObject();
        body.put("picture", new JSONArray(new ArrayList<Object>(req.store().all("pictures"))));
        body.put("appList", apps);
        body.put("videoList", new JSONArray(new ArrayList<Object>(req.store().all("videos"))));
        body.put("packList", packs);
        body.put("activitys", activities);
        return body;
    }

    /** PictureListTask: all picture sets (title, cover, count). */
    private static Object pictures(Request req) {
        JSONObject body = new JSONObject();
        body.put("picture", new JSONArray(new ArrayList<Object>(req.store().all("pictures"))));
        return body;
    }
}
