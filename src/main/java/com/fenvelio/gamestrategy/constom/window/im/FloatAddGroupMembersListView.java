/*
 * Shows the user's friends in a floating window so that new members can be picked for an existing
 * group and added. The constructor inflates the list layout, wires the header, list, empty view
 * and confirm button, then starts FriendListTask. The selection map from user.getSelectPkg() is
 * handed to the adapter and read back here. Ids already in that map when the view is built are
 * copied into lockedIds and are never sent again. Confirm collects only the unlocked ids and runs
 * AddGroupMembersTask, and sendInvites messages a list of ids in batches of ten.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FloatAddGroupMembersListAdapter;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("NewApi")
public class FloatAddGroupMembersListView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private ListView listView;

    private ImageView emptyIcon;
    private TextView emptyText;

    // header view
    private RelativeLayout headerLayout;
    private ImageView closeButton;
    private TextView cancelView;

    Context context;
    /**
     * Window key, used to read the current-window preference and to reopen the small window on
     * close.
     */
    String groupKey;
    /**
     * Holder of the selection map getSelectPkg(), which is shared with the adapter; its id is
     * passed to AddGroupMembersTask.
     */
    SimpleUser user;

    private String topValue; // 当前微窗口

    protected List<SimpleUser> users;

    private FloatAddGroupMembersListAdapter adapter;

    private Button confirmButton;

    /**
     * Snapshot of the ids that were selected when the view was built; confirm skips these ids.
     */
    private HashMap<String, Boolean> lockedIds;
    /**
     * Size of that snapshot, subtracted from the selection size in the confirm label.
     */
    private int lockedCount;

    public FloatAddGroupMembersListView(Context context, String key, SimpleUser u) {
        super(context);
        this.context = context;
        this.groupKey = key;
        this.user = u;
        inflate(context, R.layout.activity_friends_list, this);
        // 当前微窗口
        topValue = PreferenceUtils.getStringValue("top==" + key, "-1");
        initViews();
        loadFriends();
    }

    /**
     * Runs AddGroupMembersTask through AsyncUtils with loadingLayout as its progress view; userIds
     * is passed twice and user.getId() is passed with it, while false and the two empty strings
     * are fixed here.
     */
    private void addMembers(List<String> userIds) {
        AsyncUtils.execute(
                new AddGroupMembersTask(this, context, loadingLayout, false, "", "", userIds, user.getId(), userIds),
                new Void[0]);

    }

    /**
     * 邀请好友加入群聊
     */
    final void sendInvites(List<String> userIds, SimpleGroup group) {
        // One message id is shared by every batch, so all invites from a single call carry the
        // same id.
        final String msgId = UUID.randomUUID().toString();

        // 要群发消息的好友总次数
        int count = (userIds.size() % 10 == 0 ? 0 : 1)
                + userIds.size() / 10;
        // 群发条数最大10（不要修改）
        int pageCount = 10;
        // This local UserInfo is the signed-in user read from preferences, and it shadows the user
        // field inside this method.
        UserInfo user = PreferenceUtils.getUserValue();
        // The body is the invitation sentence, then {w}, then the group id, conference account
        // number, config id and group name joined by {*}; the extra field carries nickname, photo,
        // msgId and the invite tag joined by {w}.
        String msg = user.getNickname() + "邀请您加入“" + group.getGroupName()
                + "”群聊" + "{w}" + group.getGroupId() + "{*}"
                + group.getConfaccnum() + "{*}" + group.getConfigid()
                + "{*}" + group.getGroupName();
        // count is the number of ten-id batches, rounded up: 23 ids give 2 + 1 = 3 batches
        // covering [0,10), [10,20) and [20,23); 10 ids give exactly 1; an empty list gives 0, so
        // nothing is sent.
        for (int i = 0; i < count; i++) {
            // The end index is clamped to the list size, so the last batch may be shorter than
            // ten; the sublist is a view of userIds, which must not change while the loop runs.
            List<String> dests = userIds.subList(i * pageCount,
                    Math.min(userIds.size(), (i + 1) * pageCount));
            // 发送群组的IM
            FtManager.getInstance().ftTextSend(
                    msg,
                    dests.toArray(new String[]{}),
                    FtParam.FtBusType.FT_BT_12N,
                    user.getNickname() + "{w}" + user.getPhoto() + "{w}"
                            + msgId + "{w}" + CheckBroadCastReceiver.inviteJoinGroupTag);
        }

    }

    /**
     * Must run after inflate and before updateConfirmButton, which reads confirmButton.
     */
    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        headerLayout.setVisibility(View.VISIBLE);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setText(context.getString(R.string.cancel));
        cancelView.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_view);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_rl);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.ft_button3);
        confirmButton.setText(context.getString(R.string.confirm));
        confirmButton.setOnClickListener(this);
        confirmButton.setVisibility(View.VISIBLE);

        // Copying the selection at construction locks the ids that were already chosen, so
        // confirming never re-adds them.
        lockedIds = new HashMap<String, Boolean>();
        lockedIds.putAll(user.getSelectPkg());
        lockedCount = user.getSelectPkg().size();

        // Sets the button to match the initial selection: when only locked ids are selected, it is
        // enabled but shows (0).
        updateConfirmButton();
    }

    /**
     * 请求群组好友列表
     */
    private void loadFriends() {
        AsyncUtils.execute(
                new FriendListTask(this, context, loadingLayout, false),
                new Void[0]);

    }

    /**
     * Passes the same selection map instance to the adapter, so whatever the adapter puts in it is
     * what updateConfirmButton and the confirm click read.
     */
    protected void setupAdapter() {
        adapter = new FloatAddGroupMembersListAdapter(this, users,
                context, true, user.getSelectPkg());
        listView.setAdapter(adapter);
    }

    /**
     * 刷新界面
     */
    protected void updateEmptyView() {
        // With a network the empty view reads as a plain empty list; without one it shows the
        // network error prompt. Either way a tap on it reloads, because onClick sends empty_rl to
        // loadFriends.
        if (CommonUtility.isNetworkAvailable(context)) {
            emptyIcon.setBackgroundResource(R.drawable.no_messages);
            emptyText.setText(context.getString(R.string.empty_prompt));
        } else {
            emptyIcon.setBackgroundResource(R.drawable.network_exception);
            emptyText.setText(context.getString(R.string.exception_prompt));
            emptyLayout.setOnClickListener(this);
        }
        // As the list's empty view, emptyLayout is shown by the ListView whenever the adapter has
        // no rows.
        listView.setEmptyView(emptyLayout);
    }

    /**
     * The label counts only newly chosen ids: 5 selected with 3 locked shows confirm(2). A null or
     * empty selection disables the button.
     */
    public void updateConfirmButton() {
        if (user.getSelectPkg() == null || user.getSelectPkg().size() <= 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText(context.getString(R.string.confirm));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText(context.getString(R.string.confirm)
                    + "(" + (user.getSelectPkg().size() - lockedCount) + ")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_rl:
                loadFriends();
                break;
            case R.id.close:
                // Close and cancel both remove the add-members window and differ only in the third
                // flag; only close then opens the small window for groupKey.
                SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.ADD_GROUP_MEMBERS, false, false);
                GuideWindowManager.createSmallWindow(context, groupKey);
                break;
            case R.id.cancel:
                SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.ADD_GROUP_MEMBERS, true, false);
                break;
            case R.id.ft_button3:
                if (user.getSelectPkg() != null
                        && user.getSelectPkg().size() > 0) {
                    if (lockedIds == null) {
                        return;
                    }
                    List<String> userIds = new ArrayList<String>();
                    // Keys found in lockedIds are skipped, so 5 selected with 3 locked sends 2 ids
                    // to addMembers; if every selected id is locked, the list stays empty and no
                    // task starts.
                    for (Map.Entry<String, Boolean> e : user.getSelectPkg().entrySet()) {
                        // 不添加已经加入群组用户
                        if (!lockedIds.containsKey(e.getKey().toString()))
                            userIds.add(e.getKey().toString());
                    }
                    if (userIds != null && userIds.size() > 0)
                        addMembers(userIds);
                }
                break;
        }
    }

    /**
     * Row taps take no action here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

}
