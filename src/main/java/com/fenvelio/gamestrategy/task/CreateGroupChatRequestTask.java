/*
 * Sends chatgroup/create with gameId, groupName, the joined member list and groupId on every call.
 * The result goes straight to handleCreateGroupResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import java.util.List;

/**
 * 建讨论组或加成员（chatgroup/create）：groupId 为空时新建（名称 groupName，缺省取成员昵称），否则把 members 加入该组；body.groupInfo。
 */
public class CreateGroupChatRequestTask extends RequestTask<CreateGroupChatRespBody> {

	public CreateGroupChatRequestTask(Context context, View loadingView, boolean showLoadingView, String gameId, String groupName, List<String> members, String groupId) {
		super(context, loadingView, showLoadingView, "chatgroup/create", CreateGroupChatRespBody.class);
		param("gameId", gameId);
		param("groupName", groupName);
		// The List is turned into one string by join before being sent.
		param("members", join(members));
		param("groupId", groupId);
	}

	@Override
	public void onPost(boolean ok, Data<CreateGroupChatRespBody> data, String msg) {
		handleCreateGroupResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to read body.groupInfo. status is the ok flag.
	 */
	public void handleCreateGroupResult(boolean status, Data<CreateGroupChatRespBody> data, String message) {
	}
}
