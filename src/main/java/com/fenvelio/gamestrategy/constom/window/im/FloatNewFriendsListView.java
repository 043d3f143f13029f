/*
 * Floating panel listing new-friend entries for the logged-in user, read synchronously from
 * AddFriendDao. loadFriends queries by the stored userId, rebuilds the adapter and resets the
 * empty view. It runs at construction, after a deletion, on an empty-view tap and when an
 * add-friend-request broadcast arrives. A long press opens a reusable popup whose last entry is
 * relabelled to delete the pressed row through DeleteFriendClickListener. The constructor
 * subscribes to broadcasts, and the subscription is dropped only when unregisterListener is
 * called.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.AddFriendsListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.DisScrollListView;
import com.fenvelio.gamestrategy.database.AddFriendDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

@SuppressLint("NewApi")
public class FloatNewFriendsListView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, INotify {

	/**
	 * Replaced as a whole by each loadFriends; positions given to showDeleteMenu and deleteFriend
	 * index into this list as it was when the adapter was bound.
	 */
	protected List<SimpleUser> friends;

	private Context context;
	private RelativeLayout headerLayout;
	private TextView cancelText;
	private ImageView closeButton;
	private DisScrollListView friendListView;
	private RelativeLayout searchLayout;
	private RelativeLayout tipLayout;
	private RelativeLayout loadingLayout;
	private AddFriendsListAdapter adapter;
	private RelativeLayout emptyLayout;
	private RelativeLayout hintLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	private ImageView addButton;

	private String tag, topFlag;
	/**
	 * Created on the first long press and then reused; popupView is its content, whose children
	 * are looked up again on every show.
	 */
	PopupWindow popupWindow;
	private View popupView;

	public FloatNewFriendsListView(Context context, String tag) {
		super(context);
		this.context = context;
		this.tag = tag;
		LayoutInflater.from(context).inflate(R.layout.float_friends_list_view,
				this);
		topFlag = PreferenceUtils.getStringValue("top==" + tag, "-1");
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
		initViews();
		loadFriends();
	}

	private void showDeleteMenu(int position) {
		// The popup is built only once; later calls just rewrite its labels and listener.
		if (popupWindow == null) {
			popupView = View.inflate(context, R.layout.dialog_share_bar,
					null);

			popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// A non-null background, together with focusable and outside-touchable, lets a touch
			// outside the popup dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		TextView name = (TextView) popupView.findViewById(R.id.tv_name);
		// position must be a valid index into friends; the popup header shows that friend's
		// nickname.
		name.setText(friends.get(position).getNickname());
		TextView detailGroup = (TextView) popupView.findViewById(R.id.tv_set);
		// The share-bar layout's other entries are hidden, so only the name and the relabelled
		// last entry remain.
		detailGroup.setVisibility(View.GONE);
		TextView player = (TextView) popupView.findViewById(R.id.tv_player);
		player.setVisibility(View.GONE);
		TextView cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		cancel.setText("删除");
		// A new listener is attached on each show, binding the pressed position and replacing the
		// one from the previous show.
		cancel.setOnClickListener(new DeleteFriendClickListener(this,
				position));
		// The popup is sized to match its parent and centred relative to this view's window.
		popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);

	}

	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		cancelText = (TextView) findViewById(R.id.cancel_text);
		cancelText.setText(context.getString(R.string.real_text_new_friends));
		cancelText.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);

		friendListView = (DisScrollListView) findViewById(R.id.list_view);
		friendListView.setOnItemClickListener(this);
		friendListView.setOnItemLongClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyLayout.setOnClickListener(this);

		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		// The search, tip and hint sections of the shared friends layout are hidden on this
		// screen.
		searchLayout.setVisibility(View.GONE);
		tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
		tipLayout.setVisibility(View.GONE);
		hintLayout = (RelativeLayout) findViewById(R.id.hint_layout);
		hintLayout.setVisibility(View.GONE);

		addButton = (ImageView) findViewById(R.id.add_button);
		// The corner button uses the delete drawable here, and its visibility is left as the
		// layout defines it.
		addButton.setBackgroundResource(R.drawable.window_delete);
		addButton.setOnClickListener(this);
	}

	private void loadFriends() {
		// Synchronous database read on the calling thread, keyed by the userId stored in
		// preferences.
		friends = AddFriendDao.getInstance(context).queryFriends(
				PreferenceUtils.getStringValue("userId", ""));
		// The adapter is rebuilt and the empty view reset after every query, so the list shows
		// exactly the rows just read.
		bindAdapter();
		updateEmptyView();
	}

	protected void bindAdapter() {
		adapter = new AddFriendsListAdapter(friends, context, true,
				loadingLayout);
		friendListView.setAdapter(adapter);
	}

	protected void deleteFriend(int position) {
		// The id is taken from friends before the reload, because loadFriends replaces the list
		// that position refers to.
		AddFriendDao.getInstance(context).deleteFriend(
				PreferenceUtils.getStringValue("userId", ""),
				friends.get(position).getId());
		loadFriends();
	}

	protected void updateEmptyView() {
		emptyIcon.setBackgroundResource(R.drawable.em_blank_avatar);
		emptyText.setText(context.getString(R.string.text_no_new_friend));
		// The empty view always shows the no-new-friend message; this screen does not check
		// connectivity.
		friendListView.setEmptyView(emptyLayout);
	}

	/**
	 * Counterpart of the constructor's registration; this class never calls it itself, so the view
	 * stays subscribed until something does.
	 */
	public void unregisterListener() {
		NotifyCenter.getInstance().unregister(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
	}

	@Override
	public void notify(String action, Object param) {
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ".equals(action)) {
			// Updates the user's unread count with the true flag before the list is reloaded.
			AddFriendDao.getInstance(context).updateUnreadCount(
					PreferenceUtils.getStringValue("userId", ""), true);
			// An open delete popup is closed first, because the position it is bound to may not
			// match the reloaded list.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			loadFriends();
			// Posts CLEAR_FRIEND_REQ with an empty payload once the list has been reloaded.
			NotifyCenter.getInstance().post(
					"com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_FRIEND_REQ", "");
		}
	}

	@Override
	public void onClick(View v) {
		// The search_layout case opens the create-group window with "friends" as its first extra
		// string.
		switch (v.getId()) {
			case R.id.cancel_text:
				FriendsWindowManager.removeBigWindow(context,
						FriendsWindowManager.NEW_FRIENDS_VIEW, true, false);
				break;
			case R.id.close_button :
				FriendsWindowManager.removeBigWindow(context,
						FriendsWindowManager.NEW_FRIENDS_VIEW, false, false);
				GuideWindowManager.createSmallWindow(context, tag);
				break;
			case R.id.empty_layout:
				loadFriends();
				break;
			case R.id.search_layout:
				FriendsWindowManager.createBigWindow(context, tag, "friends", "", "", "", FriendsWindowManager.CREATE_GROUP_VIEW,
						true);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so no item click follows it.
		showDeleteMenu(position);
		return true;
	}

}
