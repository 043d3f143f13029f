// Stand-in for the app's API server (README "Stand-ins"): the account paths (login, register, random names, profile, invite codes).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

public final class AccountRoutes {

    private AccountRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("user/login", AccountRoutes::login);
        server.route("user/thirdLogin", AccountRoutes::thirdLogin);
        server.route("user/randName", AccountRoutes::randName);
        server.route("user/register", AccountRoutes::registerAccount);
        server.route("user/modify", AccountRoutes::modify);
        server.route("user/bindInvite", AccountRoutes::bindInvite);
        server.route("user/info", AccountRoutes::info);
        server.route("user/posts", AccountRoutes::posts);
        server.route("user/friends", AccountRoutes::friends);
        server.route("user/themes", req -> req.store().all("themes"));
    }

    /** The answer of a sign-in: {session, isPerfect, inviteCode, invite (1 when bound), userInfo}. */
    private static JSONObject signedIn(Request req, JSONObject account) {
        JSONObject body = new JSONObject();
        body.put("session", req.store().openSession(account.getString("id")));
        body.put("isPerfect", account.getIntValue("isPerfect"));
        body.put("inviteCode", inviteCode(account));
        body.put("invite", account.get("invitedBy") != null ? 1 : 0);
        body.put("userInfo", Store.publicView(account));
        return body;
    }

    private static String inviteCode(JSONObject account) {
        if (account.get("inviteCode") == null) {
            account.put("inviteCode", "YQ" + (100000 + account.getIntValue("id")));
        }
        return account.getString("inviteCode");
    }

    /** AccountLoginTask: loginName (or nickname) and password. */
    private static Object login(Request req) {
        String name = req.require("loginName", "请输入账号");
        String password = req.param("password", "");
        JSONObject account = req.store().login(name, password);
        if (account == null) {
            JSONObject byNick = req.store().find("accounts", "nickname", name);
            if (byNick != null) {
                account = req.store().login(byNick.getString("loginName"), password);
            }
        }
        if (account == null) {
            throw ApiException.refuse("账号或密码错误");
        }
        req.setMsg("登录成功");
        return signedIn(req, account);
    }

    /** ThirdPartyLoginTask / ThirdLoginTask: nickName, photo, openId, sex, type (4 QQ, 5 Weibo). */
    private static Object thirdLogin(Request req) {
        String openId = req.require("openId", "授权失败");
        String type = req.param("type", "");
        String loginName = "tp" + type + "_" + openId;
        JSONObject account = req.store().find("accounts", "loginName", loginName);
        if (account == null) {
            account = newAccount(req, loginName, "", req.param("nickName", loginName), "");
            account.put("photo", req.param("photo", ""));
            account.put("sex", req.param("sex", "1"));
        }
        req.setMsg("登录成功");
        return signedIn(req, account);
    }

    /** RandUserNameTask: a free login name, a nickname and a password. */
    private static Object randName(Request req) {
        String n = req.store().nextId("accounts");
        String loginName = "gs" + (10000 + Integer.parseInt(n));
        while (req.store().find("accounts", "loginName", loginName) != null) {
            loginName = loginName + "0";
        }
        JSONObject body = new JSONObject();
        body.put("loginName", loginName);
        body.put("nickName", "玩家" + loginName.substring(2));
        body.put("pwd", String.valueOf(100000 + (int) (Math.random() * 900000)));
        return body;
    }

    /** RegisterTask: loginName, password, inviteCode (optional), nickName, type. */
    private static Object registerAccount(Request req) {
        String loginName = req.require("loginName", "请输入用户名");
        String password = req.require("password", "请输入密码");
        if (loginName.length() < 4) {
            throw ApiException.refuse("用户名至少4位");
        }
        if (password.length() < 6) {
            throw ApiException.refuse("密码至少6位");
        }
        if (req.store().find("accounts", "loginName", loginName) != null) {
            throw ApiException.refuse("该用户名已被注册");
        }
        String code = req.param("inviteCode", "").trim();
        JSONObject inviter = code.isEmpty() ? null : req.store().find("accounts", "inviteCode", code);
        if (!code.isEmpty() && inviter == null) {
            throw ApiException.refuse("邀请码不存在");
        }
        JSONObject account = newAccount(req, loginName, password, req.param("nickName", loginName), code);
        if (inviter != null) {
            reward(inviter);
        }
        req.setMsg("注册成功");
        return signedIn(req, account);
    }

    private static JSONObject newAccount(Request req, String loginName, String password, String nickname, String invitedBy) {
        JSONObject account = new JSONObject();
        account.put("loginName", loginName);
        account.put("password", password);
        account.put("nickname", nickname);
        account.put("sex", "1");
        account.put("level", "1");
        account.put("elevel", "1");
        account.put("exp", 0);
        account.put("score", 0);
        account.put("isPerfect", 0);
        if (!invitedBy.isEmpty()) {
            account.put("invitedBy", invitedBy);
        }
        req.store().insert("accounts", account);
        inviteCode(account);
        return account;
    }

    private static void reward(JSONObject inviter) {
        inviter.put("score", inviter.getIntValue("score") + 20);
    }

    /** ModifyUserInfoTask: the UserInfo fields sent (absent ones stay); nickname 4-16 GBK bytes, unique. */
    private static Object modify(Request req) {
        JSONObject account = req.user();
        String nickname = req.param("nickname");
        if (nickname != null && !nickname.trim().isEmpty()) {
            int len = nickname.trim().getBytes(Charset.forName("GBK")).length;
            if (len < 4 || len > 16) {
                throw ApiException.refuse("昵称长度应为4-16个字符");
            }
            JSONObject other = req.store().find("accounts", "nickname", nickname.trim());
            if (other != null && other != account) {
                throw ApiException.refuse("该昵称已被使用");
            }
            account.put("nickname", nickname.trim());
        }
        for (String field : new String[] {"photo", "sex", "birthday", "province", "city", "signature", "mobile", "email"}) {
            String v = req.param(field);
            if (v != null && !v.isEmpty()) {
                account.put(field, v);
            }
        }
        int wasPerfect = account.getIntValue("isPerfect");
        if (wasPerfect == 0) {
            account.put("isPerfect", 1);
            account.put("score", account.getIntValue("score") + 20);
            account.put("exp", account.getIntValue("exp") + 30);
        }
        req.setMsg("保存成功");
        JSONObject body = new JSONObject();
        body.put("isPerfect", wasPerfect);
        body.put("userInfo", Store.publicView(account));
        return body;
    }

    /** InviteCodeTask: inviteCode of another account; once per account. */
    private static Object bindInvite(Request req) {
        JSONObject account = req.user();
        String code = req.require("inviteCode", "邀请码不能为空");
        if (account.get("invitedBy") != null) {
            throw ApiException.refuse("您已经绑定过邀请码");
        }
        JSONObject inviter = req.store().find("accounts", "inviteCode", code);
        if (inviter == null) {
            throw ApiException.refuse("邀请码不存在");
        }
        if (inviter == account) {
            throw ApiException.refuse("不能填写自己的邀请码");
        }
        account.put("invitedBy", code);
        reward(inviter);
        req.setMsg("绑定成功");
        return new JSONObject();
    }

    private static JSONObject account(Request req) {
        JSONObject account = req.store().find("accounts", "id", req.require("userId", "缺少用户编号"));
        if (account == null) {
            throw ApiException.refuse("用户不存在");
        }
        return account;
    }

    private static boolean areFriends(Request req, String a, String b) {
        for (JSONObject f : req.store().all("friends")) {
            if ((a.equals(f.getString("a")) && b.equals(f.getString("b"))) || (a.equals(f.getString("b")) && b.equals(f.getString("a")))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject simpleUser(Request req, JSONObject account) {
        JSONObject me = req.userOrNull();
        JSONObject u = Store.publicView(account);
        u.put("isFriends", me != null && areFriends(req, me.getString("id"), account.getString("id")) ? 1 : 0);
        return u;
    }

    /** UserInfoLoader: userId; body = the user as SimpleUser (isFriends for the caller, games = the games he played). */
    private static Object info(Request req) {
        JSONObject account = account(req);
        JSONObject u = simpleUser(req, account);
        JSONArray games = new JSONArray();
        for (JSONObject p : req.store().findAll("played", "userId", account.getString("id"))) {
            JSONObject game = req.store().find("games", "gid", p.getString("gid"));
            if (game != null && !games.contains(game)) {
                games.add(game);
            }
        }
        u.put("games", games);
        return u;
    }

    /** MembersLoader: userId, page (20 a page); body = his posts, newest first. */
    private static Object posts(Request req) {
        String id = account(req).getString("id");
        java.util.List<JSONObject> mine = req.store().select("posts", p -> id.equals(p.getString("id")));
        java.util.Collections.reverse(mine);
        return page(mine, req.intParam("page", 1));
    }

    /**
     * FriendsLoader: userId, page; body = his friends as UserContacts: the SimpleUser with the friend's latest doing
     * (his newest post or the game he last played) as action and when as time.
     */
    private static Object friends(Request req) {
        String id = account(req).getString("id");
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject a : req.store().all("accounts")) {
            if (!id.equals(a.getString("id")) && areFriends(req, id, a.getString("id"))) {
                JSONObject u = simpleUser(req, a);
                long when = 0;
                u.put("action", "暂无动态");
                for (JSONObject p : req.store().findAll("posts", "id", a.getString("id"))) {
                    if (p.getLongValue("createtime") * 1000 > when) {
                        when = p.getLongValue("createtime") * 1000;
                        u.put("action", "发表了帖子：" + p.getString("content"));
                    }
                }
                for (JSONObject p : req.store().findAll("played", "userId", a.getString("id"))) {
                    JSONObject game = req.store().find("games", "gid", p.getString("gid"));
                    if (game != null && p.getLongValue("time") > when) {
                        when = p.getLongValue("time");
                        u.put("action", "在玩《" + game.getString("appName") + "》");
                    }
                }
                u.put("time", when > 0 ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(when)) : "");
                list.add(u);
            }
        }
        return page(list, req.intParam("page", 1));
    }

    private static JSONArray page(java.util.List<JSONObject> all, int page) {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * 20; i < all.size() && out.size() < 20; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
