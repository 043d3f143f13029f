/*
 * Handles the reply to a group-info request made from the floating button. On a completed call
 * whose header status is 200, it turns the returned group into the button's current selection,
 * saves that selection through SelectSpeakerDao, refreshes the call layout and records the
 * selection as the pending user. The superclass onPost runs afterwards, whatever the outcome.
 */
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

	CreateGroupChatTask(FloatWindowButton button, Context context, View loadingView, boolean showLoadingView, String groupId)
	{
		super(context, loadingView, showLoadingView, groupId);
		this.button = button;
	}

	@Override
	public void onPost(boolean result, Data<CreateGroupChatRespBody> data, String tag)
	{
		// Both the completion flag and a 200 header status are required; on any other outcome the
		// button's fields are left as they were.
		if((result) && (200 == data.getHead().getSt()))
		{
			CreateGroupChatRespBody body = data.getBody();
			SimpleGroup group = body.getGroupInfo();
			button.currentUser = new SimpleUser();
			button.currentUser.setId(group.getGroupId());
			button.currentUser.setPhoto(group.getGroupLogo());
			button.currentUser.setNickname(group.getGroupName());
			// The group is wrapped as a SimpleUser, with its id, logo and name becoming id, photo
			// and nickname. saveSpeaker then receives these values, the type "2", the stored
			// userId and the "top==" + pkgName preference (default "-1").
			button.currentUser.setFloatChoseType("2");

			// 保存
			SelectSpeakerDao.getInstance(button.context).saveSpeaker(PreferenceUtils.getStringValue("userId", ""), button.currentUser.getId(),
					button.currentUser.getNickname(), button.currentUser.getPhoto(), PreferenceUtils.getStringValue("top==" + button.pkgName, "-1"), button.currentUser.getFloatChoseType());

			button.updateCallLayout(true);
			// pendingUser is assigned after updateCallLayout, so during that call it still holds
			// its previous value.
			button.pendingUser = button.currentUser;
		}
		
		super.onPost(result, data, tag);
	}
}
