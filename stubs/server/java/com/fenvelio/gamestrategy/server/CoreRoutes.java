// Stand-in for the app's API server (README "Stand-ins"): the core paths (feedback, session check, upload).
package com.fenvelio.gamestrategy.server;

import com.alibaba.fastjson.JSONObject;

public final class CoreRoutes {

    private CoreRoutes() {
    }

    public static void register(ApiServer server) {
        server.route("feedback/submit", CoreRoutes::submitFeedback);
        server.route("session/check", req -> Store.publicView(req.user()));
        server.route("upload/file", CoreRoutes::uploadFile);
    }

    /** FeedBackReqTask: infoText (content), contactInfo, infoPic (the checked options, "a,b,"). */
    private static Object submitFeedback(Request req) {
        String text = req.param("infoText", "").trim();
        String options = req.param("infoPic", "").trim();
        if (text.isEmpty() && options.replace(",", "").trim().isEmpty()) {
            throw ApiException.refuse("请输入您宝贵的意见");
        }
        JSONObject user = req.userOrNull();
        JSONObject item = new JSONObject();
        item.put("infoText", text);
        item.put("contactInfo", req.param("contactInfo", "").trim());
        item.put("infoPic", options);
        item.put("userId", user != null ? user.getString("id") : null);
        item.put("deviceId", req.param("deviceId", ""));
        item.put("time", System.currentTimeMillis());
        req.store().insert("feedback", item);
        req.setMsg("提交成功");
        JSONObject body = new JSONObject();
        body.put("id", item.getString("id"));
        return body;
    }

    /** Multipart upload (any field name): stores the first file part; body {filePath: its URL}. */
    private static Object uploadFile(Request req) {
        Request.Upload up = req.firstUpload();
        if (up == null || up.bytes.length == 0) {
            throw ApiException.refuse("没有收到文件");
        }
        String ext = "";
        if (up.filename != null && up.filename.lastIndexOf('.') >= 0) {
            ext = up.filename.substring(up.filename.lastIndexOf('.')).toLowerCase().replaceAll("[^.a-z0-9]", "");
        } else if (up.type != null && up.type.contains("png")) {
            ext = ".png";
        } else if (up.type != null && up.type.contains("jpeg")) {
            ext = ".jpg";
        }
        String name = "upload_" + req.store().nextId("files") + ext;
        JSONObject body = new JSONObject();
        body.put("filePath", req.store().putFile(name, up.type, up.bytes));
        return body;
    }
}
