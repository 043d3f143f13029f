package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.database.SelectSpeakerDao;
import com.fenvelio.gamestrategy.task.GroupInfoRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class CreateGroupChatTask extends GroupInfoRequestTask
{
	final FloatWindowButton button;

	CreateGroupChatTask(FloatWindowButton paramFloatWindowButton, Context paramContext, View paramView, boolean paramBoolean, String paramString)
	{
		super(paramContext, paramView, paramBoolean, paramString);
		button = paramFloatWindowButton;
	}

	@Override
	public void onPost(boolean result, Data<CreateGroupChatRespBody> data, String tag)
	{
		if((result) && (200 == data.getHead().getSt()))
		{
			CreateGroupChatRespBody body = data.getBody();
			SimpleGroup group = body.getGroupInfo();
			button.groupUser = new SimpleUser();
			button.groupUser.setId(group.getGroupId());
			button.groupUser.setPhoto(group.getGroupLogo());
			button.groupUser.setNickname(group.getGroupName());
			button.groupUser.setFloatChoseType("2");

			// 保存
			SelectSpeakerDao.getInstance(button.context).saveSpeaker(PreferenceUtils.getStringValue("userId", ""), button.groupUser.getId(),
					button.groupUser.getNickname(), button.groupUser.getPhoto(), PreferenceUtils.getStringValue("top==" + button.topKey, "-1"), button.groupUser.getFloatChoseType());

			button.startFloatVerificationService(true);
			button.currentChatUser = button.groupUser;
		}
		
		super.onPost(result, data, tag);
	}
}
