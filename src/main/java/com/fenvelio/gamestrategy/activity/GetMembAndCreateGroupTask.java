/*
 * After a batch user lookup succeeds, it replaces the voice chat's member list, rebuilds it and
 * hides the loading view, and it may show a timed join tip. super.onPost runs last in every case.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;
import com.fenvelio.gamestrategy.task.BatchQueryUserInfoReqTask;

/**
 * 会议成员变动后查询全部成员（逗号分隔的 id）的资料，建成员表并收起“正在加入”；
 * custom 为 "<userId>{*}<状态>"，状态 "1" 时提示该成员加入群聊。
 */
class GetMembAndCreateGroupTask extends BatchQueryUserInfoReqTask {
	final GroupVoiceChatActivity activity;
	final String custom;

	GetMembAndCreateGroupTask(GroupVoiceChatActivity activity, Context context, View loadingView,
			boolean showLoadingView, String currentMembers, String custom) {
		super(context, loadingView, showLoadingView, currentMembers);
		this.activity = activity;
		this.custom = custom;
	}

	@Override
	public void onPost(boolean ok, Data<GamePlayerListRespBody> data, String msg) {
		if (ok && 200 == data.getHead().getSt() && data.getBody() != null) {
			activity.members = data.getBody().getUserInfos();
			activity.setupMemberList();
			activity.loadingView.setVisibility(View.GONE);
			// "42{*}1" gives sep 2, status "1" and joinId "42". "42{*}0" or a null custom shows no
			// tip.
			int sep = custom == null ? -1 : custom.lastIndexOf("{*}");
			if (sep >= 0 && "1".equals(custom.substring(sep + 3))) {
				String joinId = custom.substring(0, sep);
				String name = "";
				// The loop keeps the last member whose id matches; if nothing matches, the tip
				// starts with an empty name.
				for (int i = 0; i < activity.members.size(); i++) {
					if (joinId.equals(activity.members.get(i).getId())) {
						name = activity.members.get(i).getNickname();
					}
				}
				activity.tipText.setText(name + " 加入群聊");
				activity.tipText.setVisibility(View.VISIBLE);
				activity.handler.sendEmptyMessageDelayed(100, 2000L);
			}
		}
		super.onPost(ok, data, msg);
	}
}
