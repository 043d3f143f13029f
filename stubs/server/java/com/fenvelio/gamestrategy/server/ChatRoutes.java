// Stand-in for the app's API server (README "Stand-ins"): the chat paths (friends, friend requests, groups and members).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Store collections: "friends" {a, b} (one row per friendship, both directions),
 * "friendRequests" {id, from, to, reason, state: 0 waiting / 1 accepted},
 * "chatGroups" {groupId, groupName, groupLogo, ownerId, confaccnum, configid, members: [uid...]}.
 */
public final class ChatRoutes {

    private ChatRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("friend/list", ChatRoutes::friendList);
        server.route("friend/request", ChatRoutes::friendRequest);
        server.route("friend/accept", ChatRoutes::friendAccept);
        server.route("friend/delete", ChatRoutes::friendDelete);
        server.route("friend/search", ChatRoutes::friendSearch);
        server.route("phone/code", ChatRoutes::phoneCode);
        server.route("phone/verify", ChatRoutes::phoneVerify);
        server.route("contacts/match", ChatRoutes::contactsMatch);
        server.route("friend/nearby", ChatRoutes::nearby);
        server.route("chatgroup/list", ChatRoutes::groupList);
        server.route("chatgroup/create", ChatRoutes::groupCreate);
        server.route("chatgroup/info", req -> groupBody(req.store(), group(req)));
        server.route("chatgroup/rename", ChatRoutes::groupRename);
        server.route("chatgroup/quit", ChatRoutes::groupQuit);
    }

    /** The ids of uid's friends. */
    public static Set<String> friendIds(Store store, String uid) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject f : store.all("friends")) {
            if (uid.equals(f.getString("a"))) {
                ids.add(f.getString("b"));
            } else if (uid.equals(f.getString("b"))) {
                ids.add(f.getString("a"));
            }
        }
        return ids;
    }

    /** A user as SimpleUser / SimpleContacts read it (both id and uid). */
    static JSONObject simpleUser(JSONObject account, int isFriends) {
        JSONObject u = Store.publicView(account);
        u.put("uid", account.getString("id"));
        u.put("name", account.getString("nickname"));
        u.put("isFriends", isFriends);
        return u;
    }

    /** MyFriendsRequestTask: body {friends: [SimpleUser]}. */
    private static Object friendList(Request req) {
        JSONObject me = req.user();
        JSONArray friends = new JSONArray();
        for (String id : friendIds(req.store(), me.getString("id"))) {
            JSONObject account = req.store().find("accounts", "id", id);
            if (account != null) {
                friends.add(simpleUser(account, 1));
            }
        }
        JSONObject body = new JSONObject();
        body.put("friends", friends);
        return body;
    }

    /** A friend request: targetId, reason. */
    private static Object friendRequest(Request req) {
        JSONObject me = req.user();
        String target = req.require("targetId", "请选择要添加的好友");
        if (req.store().find("accounts", "id", target) == null) {
            throw ApiException.refuse("该用户不存在");
        }
        if (target.equals(me.getString("id")) || friendIds(req.store(), me.getString("id")).contains(target)) {
            throw ApiException.refuse("你们已经是好友了");
        }
        JSONObject r = new JSONObject();
        r.put("from", me.getString("id"));
        r.put("to", target);
        r.put("reason", req.param("reason", ""));
        r.put("state", 0);
        req.store().insert("friendRequests", r);
        req.setMsg("请求已发送");
        return null;
    }

    /** Accepting a request: friendId (who asked). Makes both friends. */
    private static Object friendAccept(Request req) {
        JSONObject me = req.user();
        String from = req.require("friendId", "请选择好友请求");
        if (req.store().find("accounts", "id", from) == null) {
            throw ApiException.refuse("该用户不存在");
        }
        if (!friendIds(req.store(), me.getString("id")).contains(from)) {
            JSONObject f = new JSONObject();
            f.put("a", from);
            f.put("b", me.getString("id"));
            req.store().all("friends").add(f);
        }
        for (JSONObject r : req.store().findAll("friendRequests", "from", from)) {
            if (me.getString("id").equals(r.getString("to"))) {
                r.put("state", 1);
            }
        }
        req.setMsg("已添加为好友");
        return null;
    }

    /** friendId: ends the friendship both ways. */
    private static Object friendDelete(Request req) {
        String me = req.user().getString("id");
        String other = req.require("friendId", "请选择好友");
        List<JSONObject> gone = req.store().select("friends", f -> (me.equals(f.getString("a")) && other.equals(f.getString("b")))
                || (other.equals(f.getString("a")) && me.equals(f.getString("b"))));
        if (gone.isEmpty()) {
            throw ApiException.refuse("对方不是您的好友");
        }
        req.store().all("friends").removeAll(gone);
        req.setMsg("已删除好友");
        return null;
    }

    /** keyword: accounts whose nickname contains it or whose loginName / id equals it (not the caller). */
    private static Object friendSearch(Request req) {
        String me = req.user().getString("id");
        String key = req.require("keyword", "请输入要查找的昵称或账号");
        Set<String> friends = friendIds(req.store(), me);
        JSONArray found = new JSONArray();
        for (JSONObject a : req.store().all("accounts")) {
            if (!me.equals(a.getString("id")) && (String.valueOf(a.getString("nickname")).contains(key)
                    || key.equals(a.getString("loginName")) || key.equals(a.getString("id")))) {
                found.add(simpleUser(a, friends.contains(a.getString("id")) ? 1 : 0));
            }
        }
        JSONObject body = new JSONObject();
        body.put("friends", found);
        return body;
    }

    /** phone: a 6-digit code for the caller (no SMS here: it is kept in "phoneCodes" {userId, phone, code}). */
    private static Object phoneCode(Request req) {
        String me = req.user().getString("id");
        String phone = req.require("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw ApiException.refuse("手机号格式不正确");
        }
        req.store().delete("phoneCodes", "userId", me);
        JSONObject c = new JSONObject();
        c.put("userId", me);
        c.put("phone", phone);
        c.put("code", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
        req.store().all("phoneCodes").add(c);
        req.setMsg("验证码已发送");
        return null;
    }

    /** phone, code: marks the caller's mobile as verified. */
    private static Object phoneVerify(Request req) {
        JSONObject me = req.user();
        String phone = req.require("phone", "请输入手机号");
        JSONObject c = req.store().find("phoneCodes", "userId", me.getString("id"));
        if (c == null || !phone.equals(c.getString("phone")) || !c.getString("code").equals(req.param("code", "").trim())) {
            throw ApiException.refuse("验证码不正确");
        }
        req.store().delete("phoneCodes", "userId", me.getString("id"));
        me.put("mobile", phone);
        me.put("phoneVerified", true);
        req.setMsg("验证成功");
        return null;
    }

    /** phones (comma-separated): state "0" until the caller's phone is verified, else the accounts with those mobiles. */
    private static Object contactsMatch(Request req) {
        JSONObject me = req.user();
        JSONObject body = new JSONObject();
        JSONArray contacts = new JSONArray();
        if (!me.getBooleanValue("phoneVerified")) {
            body.put("state", "0");
        } else {
            body.put("state", "1");
            Set<String> phones = new LinkedHashSet<>(java.util.Arrays.asList(req.param("phones", "").split(",")));
            Set<String> friends = friendIds(req.store(), me.getString("id"));
            for (JSONObject a : req.store().all("accounts")) {
                if (!me.getString("id").equals(a.getString("id")) && phones.contains(a.getString("mobile"))) {
                    contacts.add(simpleUser(a, friends.contains(a.getString("id")) ? 1 : 0));
                }
            }
        }
        body.put("contacts", contacts);
        return body;
    }

    /** radius (km, -1 for any): the other accounts with a place ("lat", "lng"), nearest first, distance as text. */
    private static Object nearby(Request req) {
        JSONObject me = req.user();
        int radius = req.intParam("radius", -1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : req.store().all("accounts")) {
            if (me.getString("id").equals(a.getString("id")) || a.get("lat") == null || me.get("lat") == null) {
                continue;
            }
            double km = km(me.getDoubleValue("lat"), me.getDoubleValue("lng"), a.getDoubleValue("lat"), a.getDoubleValue("lng"));
            if (radius < 0 || km <= radius) {
                JSONObject u = simpleUser(a, friendIds(req.store(), me.getString("id")).contains(a.getString("id")) ? 1 : 0);
                u.put("km", km);
                u.put("distance", km < 1 ? "1公里以内" : String.format("%.1f公里", km));
                found.add(u);
            }
        }
        found.sort((x, y) -> Double.compare(x.getDoubleValue("km"), y.getDoubleValue("km")));
        JSONObject body = new JSONObject();
        body.put("users", new JSONArray(new ArrayList<Object>(found)));
        return body;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** GroupChatListRequestTask: body {groups: [SimpleGroup]} of the groups the user is in. */
    private static Object groupList(Request req) {
        JSONObject me = req.user();
        JSONArray groups = new JSONArray();
        for (JSONObject g : req.store().all("chatGroups")) {
            if (members(g).contains(me.getString("id"))) {
                groups.add(groupView(req.store(), g));
            }
        }
        JSONObject body = new JSONObject();
        body.put("groups", groups);
        return body;
    }

    /** CreateGroupChatRequestTask: groupId empty creates (members + the creator), else adds members. */
    private static Object groupCreate(Request req) {
        JSONObject me = req.user();
        List<String> ids = new ArrayList<>();
        for (String id : req.param("members", "").split(",")) {
            if (!id.trim().isEmpty() && req.store().find("accounts", "id", id.trim()) != null) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            throw ApiException.refuse("请选择好友");
        }
        String groupId = req.param("groupId", "").trim();
        JSONObject g;
        if (groupId.isEmpty()) {
            g = new JSONObject();
            g.put("groupId", req.store().nextId("chatGroups", "groupId"));
            List<String> all = new ArrayList<>();
            all.add(me.getString("id"));
            all.addAll(ids);
            String name = req.param("groupName", "").trim();
            if (name.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String id : all) {
                    sb.append(sb.length() > 0 ? "、" : "").append(req.store().find("accounts", "id", id).getString("nickname"));
                }
                name = sb.toString();
            }
            g.put("groupName", name);
            g.put("ownerId", me.getString("id"));
            g.put("groupLogo", "");
            g.put("confaccnum", "9" + g.getString("groupId"));
            g.put("configid", "c" + g.getString("groupId"));
            g.put("members", new JSONArray(new ArrayList<Object>(new LinkedHashSet<>(all))));
            req.store().all("chatGroups").add(g);
            req.setMsg("创建成功");
        } else {
            g = group(req);
            if (!members(g).contains(me.getString("id"))) {
                throw ApiException.refuse("您不在该讨论组中");
            }
            JSONArray m = g.getJSONArray("members");
            for (String id : ids) {
                if (!m.contains(id)) {
                    m.add(id);
                }
            }
            req.setMsg("添加成功");
        }
        return groupBody(req.store(), g);
    }

    /** Only the owner renames: groupName, groupId. */
    private static Object groupRename(Request req) {
        JSONObject me = req.user();
        JSONObject g = group(req);
        if (!me.getString("id").equals(g.getString("ownerId"))) {
            throw ApiException.refuse("只有创建者可以修改讨论组名称");
        }
        g.put("groupName", req.require("groupName", "请输入讨论组名称"));
        req.setMsg("修改成功");
        return groupBody(req.store(), g);
    }

    /** uids (the caller quits; the owner may remove others), groupId; the group goes when no one is left. */
    private static Object groupQuit(Request req) {
        JSONObject me = req.user();
        JSONObject g = group(req);
        List<String> uids = new ArrayList<>();
        for (String id : req.param("uids", me.getString("id")).split(",")) {
            if (!id.trim().isEmpty()) {
                uids.add(id.trim());
            }
        }
        boolean owner = me.getString("id").equals(g.getString("ownerId"));
        for (String id : uids) {
            if (!id.equals(me.getString("id")) && !owner) {
                throw ApiException.refuse("只有创建者可以移出成员");
            }
            if (!g.getJSONArray("members").remove(id)) {
                throw ApiException.refuse("该用户不在讨论组中");
            }
        }
        if (!uids.contains(me.getString("id"))) {
            req.setMsg("已移出讨论组");
            return null;
        }
        if (g.getJSONArray("members").isEmpty()) {
            req.store().delete("chatGroups", "groupId", g.getString("groupId"));
        } else if (me.getString("id").equals(g.getString("ownerId"))) {
            g.put("ownerId", g.getJSONArray("members").getString(0));
        }
        req.setMsg("已退出讨论组");
        return null;
    }

    private static JSONObject group(Request req) {
        req.user();
        JSONObject g = req.store().find("chatGroups", "groupId", req.require("groupId", "请选择讨论组"));
        if (g == null) {
            throw ApiException.refuse("讨论组不存在");
        }
        return g;
    }

    private static List<String> members(JSONObject g) {
        List<String> out = new ArrayList<>();
        for (Object o : g.getJSONArray("members")) {
            out.add(String.valueOf(o));
        }
        return out;
    }

    /** SimpleGroup: members as SimpleContacts. */
    static JSONObject groupView(Store store, JSONObject g) {
        JSONObject v = (JSONObject) g.clone();
        JSONArray m = new JSONArray();
        for (String id : members(g)) {
            JSONObject account = store.find("accounts", "id", id);
            if (account != null) {
                m.add(simpleUser(account, 0));
            }
        }
        v.put("members", m);
        return v;
    }

    private static JSONObject groupBody(Store store, JSONObject g) {
        JSONObject body = new JSONObject();
        body.put("groupInfo", groupView(store, g));
        return body;
    }
}
