/*
 * Handles the server reply to a create-group request. On status 200 it does two things for a new
 * group: it opens the chat detail screen and posts a name-change notice. For any group it then
 * sends invitations to the chosen members and closes the activity. Any other status shows the
 * server message as a toast, and 901 clears the login session first. The base class handling runs
 * last in both cases.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.CreateGroupChatRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

class CreateGroupChatTask extends CreateGroupChatRequestTask {

    private final CreateGroupChatActivity activity;

    /**
     * These are the members to invite once the group exists. They are passed to sendInvitations,
     * apart from the group member list given to the base request.
     */
    final List members;

    CreateGroupChatTask(CreateGroupChatActivity activity, Context context,
                        View loadingView, boolean showLoadingView, String groupName,
                        String groupIntro, List groupMembers,
                        String groupIcon, List members) {
        super(context, loadingView, showLoadingView, groupName, groupIntro,
                groupMembers, groupIcon);
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void handleCreateGroupResult(boolean status,
                                        Data<CreateGroupChatRespBody> data,
                                        String message) {

        if (200 == data.getHead().getSt()) {
            if (activity.newGroup) {
                Intent intent = new Intent(activity,
                        GroupChatDetailListActivity.class);
                intent.putExtra("groupInfo", data.getBody().getGroupInfo());
                intent.putExtra("groupId", data.getBody().getGroupInfo()
                        .getGroupId());
                intent.putExtra("groupName", data.getBody().getGroupInfo()
                        .getGroupName());
                activity.startActivity(intent);

                // The payload is the new group's id with "$" in front of it (the screen's groupId
                // is null for a new group).
                NotifyCenter.getInstance().post(
                        "com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME",
                        "$" + data.getBody().getGroupInfo().getGroupId());
            }

            // Invitations go out for both new and existing groups. For a new group they are sent
            // after the detail screen has been started.
            activity.sendInvitations(members, data.getBody().getGroupInfo());

            // Finishing after the detail screen starts means that leaving the detail screen
            // returns to whatever was open before this screen.
            activity.finish();
        } else {
            if (901 == data.getHead().getSt()) {
                PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                PreferenceUtils.setBooleanValue("hasLogin", false);
            }
            CommonUtility.showToast(activity, data.getHead().getMsg());
        }

        super.handleCreateGroupResult(status, data, message);
    }

}
