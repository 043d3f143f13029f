// Stand-in for the app's API server (README "Stand-ins"): the gift-code paths (pack lists, claim and wash, my codes).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GiftRoutes {

    /** Packs per page of gift/list. */
    static final int PAGE_SIZE = 10;

    private GiftRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("gift/list", GiftRoutes::list);
        server.route("gift/code", GiftRoutes::code);
        server.route("gift/mine", GiftRoutes::mine);
    }

    /** GiftMainRequestTask: gameId ("-1" every game), page (from 1); body {packs}, each as the caller sees it. */
    private static Object list(Request req) {
        JSONObject user = req.userOrNull();
        String gameId = req.param("gameId", "-1");
        int page = Math.max(1, req.intParam("page", 1));
        List<JSONObject> all = req.store().select("packs", p -> "-1".equals(gameId) || "".equals(gameId)
                || gameId.equals(p.getString("gameid")));
        JSONArray packs = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            packs.add(view(req.store(), all.get(i), user));
        }
        JSONObject body = new JSONObject();
        body.put("packs", packs);
        return body;
    }

    /**
     * GetGiftCodeRequestTask: packId, type (the pack status the client acted on: 3 claim a fresh code from
     * the pool, 4 wash one of the codes already handed out, paying the pack's gold from the user's score).
     * Body {packcode, packs: [the pack as the user now sees it]}.
     */
    private static Object code(Request req) {
        JSONObject user = req.user();
        Store store = req.store();
        JSONObject pack = store.find("packs", "id", req.require("packId", "礼包不存在"));
        if (pack == null) {
            throw ApiException.refuse("礼包不存在");
        }
        synchronized (store) {
            String userId = user.getString("id");
            if (mineOf(store, userId, pack.getString("id")) != null) {
                throw ApiException.refuse("您已经领取过这个礼包了");
            }
            long now = System.currentTimeMillis();
            if (pack.getLongValue("endtime") < now) {
                throw ApiException.refuse("礼包已过期");
            }
            if (pack.getLongValue("starttime") > now) {
                throw ApiException.refuse("礼包尚未发放");
            }
            JSONArray codes = pack.getJSONArray("codes");
            JSONArray handed = pack.getJSONArray("handed");
            String code;
            int type = req.intParam("type", 3);
            if (type == 3) {
                if (codes.isEmpty()) {
                    throw ApiException.refuse("礼包已领完");
                }
                code = (String) codes.remove(0);
                handed.add(code);
                req.setMsg("领取成功");
            } else if (type == 4) {
                if (!codes.isEmpty()) {
                    throw ApiException.refuse("礼包还有剩余，请直接领取");
                }
                if (handed.isEmpty()) {
                    throw ApiException.refuse("暂时没有可淘的号");
                }
                int gold = pack.getIntValue("gold");
                if (gold > 0) {
                    if (user.getIntValue("score") < gold) {
                        throw ApiException.refuse("积分不足，淘号需要" + gold + "积分");
                    }
                    user.put("score", user.getIntValue("score") - gold);
                }
                // 淘号：轮流给出已经发出去的号（可能已被别人用过）
                int washed = pack.getIntValue("washed");
                code = handed.getString(washed % handed.size());
                pack.put("washed", washed + 1);
                req.setMsg("淘号成功");
            } else {
                throw ApiException.refuse("领取方式不对");
            }
            JSONObject mine = new JSONObject();
            mine.put("userId", userId);
            mine.put("packId", pack.getString("id"));
            mine.put("packcode", code);
            mine.put("time", now);
            store.insert("userPacks", mine);
            JSONObject body = new JSONObject();
            body.put("packcode", code);
            body.put("packs", new JSONArray(Arrays.asList((Object) view(store, pack, user))));
            return body;
        }
    }

    /** DeleteGiftsTask: ids (pack ids, comma separated; empty only lists); body {packs}: the user's codes. */
    private static Object mine(Request req) {
        JSONObject user = req.user();
        Store store = req.store();
        String userId = user.getString("id");
        synchronized (store) {
            for (String id : req.param("ids", "").split(",")) {
                JSONObject mine = mineOf(store, userId, id.trim());
                if (mine != null) {
                    store.all("userPacks").remove(mine);
                }
            }
            JSONArray packs = new JSONArray();
            for (JSONObject mine : store.findAll("userPacks", "userId", userId)) {
                JSONObject pack = store.find("packs", "id", mine.get("packId"));
                if (pack != null) {
                    packs.add(view(store, pack, user));
                }
            }
            JSONObject body = new JSONObject();
            body.put("packs", packs);
            return body;
        }
    }

    private static JSONObject mineOf(Store store, String userId, String packId) {
        List<JSONObject> found = new ArrayList<>(store.select("userPacks",
                m -> userId.equals(m.getString("userId")) && packId.equals(m.getString("packId"))));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The pack for one user: remainnum from the pool; status 1 his code (packcode), 2 not yet given out,
     * 3 claimable, 4 pool empty (wash), 5 expired.
     */
    private static JSONObject view(Store store, JSONObject pack, JSONObject user) {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"id", "name", "gameid", "gameName", "logoUrl", "bigconverImg", "converImg",
                "description", "downurl", "endtime", "packnum", "gold"}) {
            out.put(key, pack.get(key));
        }
        int remain = pack.getJSONArray("codes").size();
        out.put("remainnum", remain);
        long now = System.currentTimeMillis();
        JSONObject mine = user == null ? null : mineOf(store, user.getString("id"), pack.getString("id"));
        int status;
        if (mine != null) {
            status = 1;
            out.put("packcode", mine.getString("packcode"));
        } else if (pack.getLongValue("endtime") < now) {
            status = 5;
        } else if (pack.getLongValue("starttime") > now) {
            status = 2;
        } else {
            status = remain > 0 ? 3 : 4;
        }
        out.put("status", status);
        return out;
    }
}
