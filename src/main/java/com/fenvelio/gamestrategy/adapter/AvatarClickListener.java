package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;

/**
 * 群聊里别人的头像：打开发送者资料页。头像和昵称按适配器的拆法取自消息（语音取内容，其他取文件路径，以 {*} 分隔）。
 */
class AvatarClickListener implements View.OnClickListener {
	final GroupMessageAdapter adapter;
	final ChatMessage message;

	AvatarClickListener(final GroupMessageAdapter adapter, final ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		SimpleUser user = new SimpleUser();
		user.setId(message.getFromUserId());
		try {
			String packed = "2".equals(message.getDataType()) ? message.getContent() : message.getFilePath();
			user.setPhoto(packed.split("\\{\\*\\}")[0]);
			user.setNickname(packed.split("\\{\\*\\}")[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("SIMPLE_USER", user);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
