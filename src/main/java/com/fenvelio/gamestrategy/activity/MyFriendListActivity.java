/*
 * Shows the current user's friends and group chats as two lists, plus a badge counting unread
 * friend requests. onCreate registers for two NotifyCenter keys, binds the views, starts
 * LoadFriendsTask and ReloadGroupsTask, and registers a receiver for the FRIEND_CHANGE broadcast;
 * onDestroy undoes each registration. The tasks are handed this activity, and the bind methods
 * turn the friends and groups lists into adapters. A long press on a friend opens a reused popup
 * whose delete action runs DeleteFriendTask for that position. Header taps open the new-friend,
 * group, create-group and search screens.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GroupChatListAdapter;
import com.fenvelio.gamestrategy.adapter.MyFriendsListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.constom.DisScrollListView;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 好友主页面
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MyFriendListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, INotify {
    // Positions from item clicks, long clicks and the delete popup index straight into these
    // lists, so the lists must hold the same data the adapters were built from.
    protected List<SimpleUser> friends;
    protected List<SimpleGroup> groups;
    private RelativeLayout topBar;

    private TextView backText;

    private RelativeLayout groupChatLayout;
    private TextView createGroupText;
    private DisScrollListView groupListView;

    private ImageView searchIcon;
    private RelativeLayout newFriendsLayout;
    private RelativeLayout friendsSection;
    private TextView newFriendCount;
    private DisScrollListView friendsListView;
    private RelativeLayout loadingLayout;
    private RelativeLayout retryLayout;
    private ImageView retryImage;
    private TextView retryText;

    public MyFriendsListAdapter friendsAdapter;
    private TextView searchText;
    private GroupChatListAdapter groupAdapter;

    private int page = 1;

    // 删除好友
    PopupWindow popupWindow;
    private View popupView;
    private int selectedPosition = -1;

    private void showDeletePopup(int position) {
        // The popup and its view are built on the first long press and reused; later calls only
        // rewrite the title and rebind the delete action to the new position.
        if (null == popupWindow) {
            popupView = View.inflate(MyFriendListActivity.this, R.layout.popup_modify_list, null);
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .MATCH_PARENT);
            // PopupWindow dismisses on outside touches only when it has a background, so an empty
            // BitmapDrawable is set alongside focusable and outside-touchable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        TextView title = (TextView) popupView.findViewById(R.id.title);
        title.setText(friends.get(position).getNickname());

        TextView modifyRemarkText = (TextView) popupView.findViewById(R.id.modify_remark);
        // The shared popup layout also offers remark and permission actions; only delete is kept
        // for friends.
        modifyRemarkText.setVisibility(View.GONE);

        TextView modifyPermissionText = (TextView) popupView.findViewById(R.id.modify_permission);
        modifyPermissionText.setVisibility(View.GONE);

        TextView deleteText = (TextView) popupView.findViewById(R.id.delete_from_black_list);
        deleteText.setText("删除");
        // The listener captures the position when the popup is shown; deleteFriend later reads
        // friends.get(position), so it relies on the list being unchanged while the popup is open.
        deleteText.setOnClickListener(new DeleteFriendClickListener(this, position));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    // Created with the activity so that the same instance is registered in registerFriendReceiver
    // and unregistered in onDestroy.
    private BroadcastReceiver friendChangeReceiver = new FriendChangeReceiver(this);

    private void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        topBar.setVisibility(View.VISIBLE);

        backText = (TextView) findViewById(R.id.action_text);
        backText.setOnClickListener(this);
        backText.setText(getString(R.string.my_friends));

        friendsListView = (DisScrollListView) findViewById(R.id.list_friends);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        retryLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        retryImage = (ImageView) findViewById(R.id.empy_image);
        retryText = (TextView) findViewById(R.id.empy_text);
        retryLayout.setOnClickListener(this);

        newFriendsLayout = (RelativeLayout) findViewById(R.id.function_new_friends);
        newFriendCount = (TextView) findViewById(R.id.new_friend_count);
        newFriendsLayout.setOnClickListener(this);

        groupChatLayout = (RelativeLayout) findViewById(R.id.function_group_chat);
        groupChatLayout.setOnClickListener(this);
        createGroupText = (TextView) findViewById(R.id.right_2_text);
        createGroupText.setOnClickListener(this);
        groupListView = (DisScrollListView) findViewById(R.id.list_view);
        groupListView.setOnItemClickListener(this);

        friendsSection = (RelativeLayout) findViewById(R.id.function_friends);
        searchText = (TextView) findViewById(R.id.right_3_text);
        searchText.setOnClickListener(this);

        searchIcon = (ImageView) findViewById(R.id.right_image);
        searchIcon.setBackgroundResource(R.drawable.ic_search);
        searchIcon.setOnClickListener(this);
    }

    private void updateNewFriendCount() {
        // The counter is stored per user: the key is unReadAddFriend followed by the stored
        // userId, so userId 42 reads unReadAddFriend42. A missing value gives 0 and hides the
        // badge; a value of 3 shows "3" in bold.
        int count = PreferenceUtils.getIntValue("unReadAddFriend" + PreferenceUtils.getStringValue("userId", ""), 0);
        if (count > 0) {
            newFriendCount.setVisibility(View.VISIBLE);
            newFriendCount.setText(count + "");
            newFriendCount.getPaint().setFakeBoldText(true);
        } else {
            newFriendCount.setVisibility(View.GONE);
        }
    }

    final void loadFriends() {
        // The friend load passes no loading view, while group reloads and deletes pass
        // loadingLayout; none of the tasks takes parameters, so an empty Void array is passed.
        AsyncUtils.execute(new LoadFriendsTask(this, this, null, false), new Void[0]);
    }

    private void reloadGroups() {
        AsyncUtils.execute(new ReloadGroupsTask(this, this, loadingLayout, false), new Void[0]);
    }

    final void bindGroupList() {
        // A null or empty group list hides the list and switches the group header to the other
        // background.
        if (null != groups && groups.size() > 0) {
            groupChatLayout.setBackgroundResource(R.drawable.foot_panel_noborder_selector);
            groupAdapter = new GroupChatListAdapter(groups, this, false);
            groupListView.setAdapter(groupAdapter);
            groupListView.setVisibility(View.VISIBLE);
        } else {
            groupChatLayout.setBackgroundResource(R.drawable.foot_panel_no_border);
            groupListView.setVisibility(View.GONE);
        }
    }

    protected void deleteFriend(int position) {
        AsyncUtils.execute(new DeleteFriendTask(this, this, loadingLayout, false, friends.get(position).getId(),
                position), new Void[0]);
    }

    protected void bindFriendList() {
        if (null != friends && friends.size() > 0) {
            friendsSection.setBackgroundResource(R.drawable.foot_panel_noborder_selector);
            // The adapter is rebuilt on each bind, and the item listeners are attached only here,
            // so the friend list gets click handling once it holds at least one friend.
            friendsAdapter = new MyFriendsListAdapter(friends, this, false);
            friendsListView.setAdapter(friendsAdapter);
            friendsListView.setOnItemClickListener(this);
            friendsListView.setOnItemLongClickListener(this);
            friendsListView.setVisibility(View.VISIBLE);
        } else {
            friendsSection.setBackgroundResource(R.drawable.foot_panel_no_border);
            friendsListView.setVisibility(View.GONE);
        }
    }

    protected void updateRetryView() {
        retryImage.setBackgroundResource(R.drawable.logo);
        retryText.setText(getString(R.string.load_failed_retry));
    }

    @Override
    public void notify(String key, Object data) {
        if ("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ".equals(key)) {
            updateNewFriendCount();
        } else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(key)) {
            reloadGroups();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_text:
                finish();
                break;
            case R.id.empty_layout:
                loadFriends();
                break;
            case R.id.function_new_friends:
                Intent intent1 = new Intent();
                intent1.setClass(this, NewFriendListActivity.class);
                startActivity(intent1);
                break;
            case R.id.function_group_chat:
                Intent intent2 = new Intent();
                intent2.setClass(this, MyGroupChatListActivity.class);
                startActivity(intent2);
                break;
            case R.id.right_2_text:
                Intent intent3 = new Intent();
                intent3.setClass(this, CreateGroupChatActivity.class);
                startActivity(intent3);
                break;
            case R.id.right_3_text:
                // The search text and the search icon both open the same search screen.
                Intent intent4 = new Intent();
                intent4.setClass(this, SearchFriendsActivity.class);
                startActivity(intent4);
                break;
            case R.id.right_image:
                Intent intent5 = new Intent();
                intent5.setClass(this, SearchFriendsActivity.class);
                startActivity(intent5);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_list_activity);
        // Each key registered here is unregistered in onDestroy, where the receiver registered
        // below is also released.
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
        initViews();
        loadFriends();
        reloadGroups();
        registerFriendReceiver();
    }

    @Override
    protected void onDestroy() {
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
        unregisterReceiver(friendChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Both lists share this listener; only an event from friendsListView is treated as a
        // friend, and any other event is read as a group row and indexes groups.
        if (adapter == friendsListView) {
            Intent intent = new Intent(this, ChatDetailListActivity.class);
            intent.putExtra("TARGET_ID", friends.get(position).getId());
            intent.putExtra("TARGET_PHOTO", friends.get(position).getPhoto());
            intent.putExtra("TARGET_NAME", friends.get(position).getNickname());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GroupChatDetailListActivity.class);
            intent.putExtra("groupInfo", groups.get(position));
            intent.putExtra("groupId", groups.get(position).getGroupId());
            intent.putExtra("groupName", groups.get(position).getGroupName());

            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        showDeletePopup(position);
        // Returning true consumes the long press, so the list does not also deliver an item click
        // for it.
        return true;
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume picks up a count that changed while this activity was in the
        // background.
        updateNewFriendCount();
        super.onResume();
    }

    public void registerFriendReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FRIEND_CHANGE");
        // Registered through CommonUtility instead of directly, but released in onDestroy with the
        // activity's own unregisterReceiver.
        CommonUtility.registerAppReceiver(this, friendChangeReceiver, filter);
    }

}
