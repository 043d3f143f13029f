/*
 * Each method follows one pattern. It puts the request fields into a LinkedHashMap, passes the map
 * with an endpoint path to RequestTask.call, and copies the reply head into a response bean.
 * Callers therefore see two kinds of failure: a null return, and a bean carrying the server
 * message.
 */
package com.fenvelio.gamestrategy.util;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.RespLikeGame;
import com.fenvelio.gamestrategy.bean.group.CommentInfo;
import com.fenvelio.gamestrategy.bean.group.RespComment;
import com.fenvelio.gamestrategy.bean.group.RespDeletePostInfo;
import com.fenvelio.gamestrategy.bean.group.RespGetComments;
import com.fenvelio.gamestrategy.bean.group.RespGroupQuit;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.task.RequestTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 帖子详情用到的同步请求（在后台线程调用）：评论列表、发表评论、举报、删帖、点赞。
 * 返回 null 表示网络失败；否则 success 为 st == 200，errormsg 为服务器的 msg。
 */
public class AppUtility {

	public static RespGetComments getComments(String targetid, int page, String sort, int pageSize) {
		// LinkedHashMap keeps the fields in insertion order when they are sent; numbers become
		// strings because the map holds only strings.
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("targetid", targetid);
		p.put("page", String.valueOf(page));
		p.put("sort", sort);
		p.put("pageSize", String.valueOf(pageSize));
		Data<JSONObject> data = RequestTask.call("group/comments", JSONObject.class, p);
		if (data == null) {
			return null;
		}
		RespGetComments resp = new RespGetComments();
		resp.setSuccess(data.getHead().getSt() == 200);
		resp.setErrormsg(data.getHead().getMsg());
		if (resp.isSuccess()) {
			// The body is read only on success: fastjson converts the "comments" array into
			// CommentInfo objects, so on failure comments stays unset.
			resp.setComments(data.getBody().getJSONArray("comments").toJavaList(CommentInfo.class));
		}
		return resp;
	}

	public static RespGroupQuit publishComment(int targetid, String content, int type, String toUserId) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		// targetid is an int here but a String in the other calls; it is sent as its decimal text.
		p.put("targetid", String.valueOf(targetid));
		p.put("content", content);
		p.put("type", String.valueOf(type));
		p.put("toUserId", toUserId);
		Data<JSONObject> data = RequestTask.call("group/comment/publish", JSONObject.class, p);
		if (data == null) {
			return null;
		}
		RespGroupQuit resp = new RespGroupQuit();
		resp.setSuccess(data.getHead().getSt() == 200);
		resp.setErrormsg(data.getHead().getMsg());
		return resp;
	}

	public static RespComment reportComment(String targetid, String type, String gid, String commentId) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("targetid", targetid);
		p.put("type", type);
		p.put("gid", gid);
		p.put("commentId", commentId);
		Data<JSONObject> data = RequestTask.call("group/report", JSONObject.class, p);
		if (data == null) {
			return null;
		}
		RespComment resp = new RespComment();
		resp.setSuccess(data.getHead().getSt() == 200);
		resp.setErrormsg(data.getHead().getMsg());
		return resp;
	}

	public static RespDeletePostInfo deletePostInfo(String gid, String targetid) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("gid", gid);
		p.put("targetid", targetid);
		Data<JSONObject> data = RequestTask.call("group/post/delete", JSONObject.class, p);
		if (data == null) {
			return null;
		}
		RespDeletePostInfo resp = new RespDeletePostInfo();
		// Only the head's msg is copied into this bean.
		resp.setErrormsg(data.getHead().getMsg());
		return resp;
	}

	public static RespLikeGame favOrPraiseGame(String gid, String boardId, String guideId, String videoId,
			String targetId, String infoType, String infoId, String likeType, String toUserId, int type) {
		// The fields come from LikeGameRequestTask.params, so this blocking call sends to like/add
		// whatever that method builds from the same ten arguments.
		Data<JSONObject> data = RequestTask.call("like/add", JSONObject.class, LikeGameRequestTask.params(gid,
				boardId, guideId, videoId, targetId, infoType, infoId, likeType, toUserId, type));
		if (data == null) {
			return null;
		}
		RespLikeGame resp = new RespLikeGame();
		resp.setSuccess(data.getHead().getSt() == 200);
		resp.setErrormsg(data.getHead().getMsg());
		return resp;
	}
}
