// Stand-in for the app's API server (README "Stand-ins"): the floating IM window's paths (unread counts, paged user search, server-side text messages).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * Store collection: "messages" {id, from, to, content, time, read}.
 */
public final class FloatImRoutes {

    private FloatImRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("float/messageCount", FloatImRoutes::messageCount);
        server.route("friend/searchPage", FloatImRoutes::searchPage);
        server.route("message/send", FloatImRoutes::send);
    }

    /** FloatDataCollectTask: body {messageCounts: one entry per waiting friend request and unread message}; none when signed out. */
    private static Object messageCount(Request req) {
        JSONObject me = req.userOrNull();
        JSONArray counts = new JSONArray();
        if (me != null) {
            String uid = me.getString("id");
            for (JSONObject r : req.store().findAll("friendRequests", "to", uid)) {
                if (r.getIntValue("state") == 0) {
                    counts.add(new JSONObject());
                }
            }
            for (JSONObject m : req.store().findAll("messages", "to", uid)) {
                if (!m.getBooleanValue("read")) {
                    counts.add(new JSONObject());
                }
            }
        }
        JSONObject body = new JSONObject();
        body.put("messageCounts", counts);
        return body;
    }

    /** ContactsSearchTask: keyword, page (20 a page); body {contacts: [SimpleContacts]}, nickname contains / loginName or id equals. */
    private static Object searchPage(Request req) {
        String me = req.user().getString("id");
        String key = req.require("keyword", "请输入要查找的昵称或账号").trim();
        int page = Math.max(1, req.intParam("page", 1));
        Set<String> friends = ChatRoutes.friendIds(req.store(), me);
        List<JSONObject> found = req.store().select("accounts", a -> !me.equals(a.getString("id"))
                && (String.valueOf(a.getString("nickname")).contains(key) || key.equals(a.getString("loginName"))
                || key.equals(a.getString("id"))));
        JSONArray contacts = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(found.size(), page * 20); i++) {
            JSONObject a = found.get(i);
            contacts.add(ChatRoutes.simpleUser(a, friends.contains(a.getString("id")) ? 1 : 0));
        }
        JSONObject body = new JSONObject();
        body.put("contacts", contacts);
        return body;
    }

    /** SendMsgRequestTask: userId, content; stored for the receiver as unread. */
    private static Object send(Request req) {
        String me = req.user().getString("id");
        String to = req.require("userId", "请选择聊天对象");
        String content = req.require("content", "请输入消息内容");
        if (req.store().find("accounts", "id", to) == null) {
            throw ApiException.refuse("该用户不存在");
        }
        JSONObject m = new JSONObject();
        m.put("from", me);
        m.put("to", to);
        m.put("content", content);
        m.put("time", System.currentTimeMillis());
        m.put("read", false);
        req.store().insert("messages", m);
        req.setMsg("发送成功");
        return null;
    }
}
