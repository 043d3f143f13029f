/*
 * Shows a floating window with a group's member grid and name. From it the current user can join,
 * minimize or close the window, and rename the group if they own it. The constructor inflates the
 * layout, reads the pinned flag for the chat, binds the views and starts LoadGroupInfoTask in the
 * background. Once the protected group field holds data, bindGroupInfo fills the grid and the
 * name. Renaming goes through a popup that is built the first time it is needed; its confirm
 * listener receives this view, and modifyGroupName starts ChangeGroupNameTask. Clicks from the
 * title, minimize button, add button and name row all arrive in the single onClick switch.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GroupInfoMemberAdapter;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息展示，用来展示群成员、修改群名等操作的页面
 */
@SuppressLint("NewApi")
public class FloatGroupInfoView extends LinearLayout implements View.OnClickListener {

	// 标题
	private RelativeLayout titleLayout;
	private TextView titleView;
	private ImageView minimizeButton;
	// 成员列表
	private GridView memberGrid;
	
	/**
	 * Row holding the group name; it gets a click listener only in bindGroupInfo, and only when
	 * the current user is the owner.
	 */
	private RelativeLayout groupNameLayout;
	TextView groupNameView;
	// 加入按钮
	private Button addButton;
	// 修改群名的布局
	private View popupContent;
	// 修改群名的弹窗
	PopupWindow popupWindow;

	// 当前聊天窗口的id
	private String chatId;
	// 置顶标志
	private String topValue;

	// 全局context
	Context context;
	// 当前群成员信息布局
	private RelativeLayout memberLayout;

	// 当前群的信息
	protected SimpleGroup group;
	// 当前用户是否为群主
	private boolean owner;
	/**
	 * Group id handed to each background task started from this view.
	 */
	String groupId;

	public FloatGroupInfoView(Context context, String chatId, String groupId) {
		super(context);
		this.context = context;
		this.chatId = chatId;
		this.groupId = groupId;
		LayoutInflater.from(context).inflate(R.layout.float_window_group_info, this);
		// 获取置顶标志
		topValue = PreferenceUtils.getStringValue("top=="
				+ chatId, "-1");
		// initViews runs before loadGroupInfo so the grid and name views are already set before
		// any call to bindGroupInfo.
		initViews();
		// 获取群成员
		loadGroupInfo();
	}

	/**
	 * The popup and its content are built on the first call only and reused afterwards. Each call
	 * refills the title and edit text and installs fresh button listeners, so the dialog always
	 * shows the name passed in.
	 */
	private void showEditPopup(final int whichOne, final String currentName) {
		String title = "";
		if (popupWindow == null) {
			popupContent = View
					.inflate(context, R.layout.pop_show_window, null);
			int height = LayoutParams.MATCH_PARENT;
			int width = LayoutParams.MATCH_PARENT;
			popupWindow = new PopupWindow(popupContent, width, height);
			// A background drawable together with outside-touchable lets a tap outside the popup
			// dismiss it; focusable lets the EditText take keyboard input.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		TextView tvTitle = (TextView) popupContent.findViewById(R.id.dialog_title);
		TextView content = (TextView) popupContent.findViewById(R.id.ouw_group_title);
		final EditText editText = (EditText) popupContent.findViewById(R.id.ouw_group_name_edit);
		content.setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);
		editText.setText(currentName);
		// Puts the cursor after the last character, e.g. after the 5th for "Squad".
		editText.setSelection(editText.getText().toString().length());
		title = context.getString(R.string.group_name);
		tvTitle.setText(title);
		Button confirm = (Button) popupContent.findViewById(R.id.dialog_confirm);
		Button cancel = (Button) popupContent.findViewById(R.id.dialog_cancel);
		// Confirm is handled by GroupNameClickListener, which receives both this view and the edit
		// field.
		confirm.setOnClickListener(new GroupNameClickListener(this, editText));
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field on cancel drops the typed text; the next open refills it with
				// the current name anyway.
				editText.setText("");
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
	}

	/**
	 * 初始化控件并设置监听器
	 */
	private void initViews() {
		
		
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(context.getString(R.string.chat_info));
		titleView.setOnClickListener(this);
		minimizeButton = (ImageView) findViewById(R.id.minimize_window);
		minimizeButton.setOnClickListener(this);
		memberGrid = (GridView) findViewById(R.id.gridview);
		addButton = (Button) findViewById(R.id.add_user);
		addButton.setOnClickListener(this);
		
		groupNameLayout = (RelativeLayout) findViewById(R.id.rl_ouw_group_name);
		groupNameView = (TextView) findViewById(R.id.tv_ouw_group_name);
	}

	/**
	 * 获取群成员数据
	 */
	private void loadGroupInfo() {
		// Loads group data in the background; the retry_button case in onClick calls this again.
		AsyncUtils.execute(new LoadGroupInfoTask(this, context, memberLayout, false,
				groupId), new Void[] {});
	}

	/**
	 * 加入群聊
	 */
	private void joinGroup() {
		// An empty string is used when no userId is stored, and that value is still sent as the
		// only member id.
		String userId = PreferenceUtils.getStringValue("userId",
				"");
		List<String> memberIds = new ArrayList<String>();
		memberIds.add(userId);
		AsyncUtils.execute(new QuitGroupTask(this, context, memberLayout, false,
				memberIds, groupId), new Void[] {});
	}

	/**
	 * 绑定群信息和成员信息数据
	 */
	protected void bindGroupInfo() {
		// Compares the stored userId with the owner id. Only a match sets owner and enables the
		// rename row, and owner is passed to the adapter along with the member list.
		if (PreferenceUtils.getStringValue("userId", "")
				.equals(group.getOwnerId())) {
			owner = true;
			groupNameLayout.setOnClickListener(this);
		}
		GroupInfoMemberAdapter adapter = new GroupInfoMemberAdapter(context,
				group.getMembers(), owner, group.getGroupId(), true, memberGrid);
		memberGrid.setAdapter(adapter);
		groupNameView.setText(group.getGroupName());
	}

	
	protected void modifyGroupName(String groupName) {
		// Passes the new name in two argument slots, together with the stored groupId.
		AsyncUtils.execute(new ChangeGroupNameTask(this, context, null, false,
				groupName, groupId, groupName), new Void[] {});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_user:
			joinGroup();
			break;
		case R.id.minimize_window:
			// Minimizing closes this big window and shows the small guide window for the same
			// chat.
			SpeakWindowManager.removeBigWindow(context,
					SpeakWindowManager.GROUP_INFO_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, chatId);
			break;
		case R.id.retry_button:
			loadGroupInfo();
			break;
		case R.id.title_text:
			// The title closes the window through the same manager call as minimize, but with the
			// first flag true and no small window created.
			SpeakWindowManager.removeBigWindow(context,
					SpeakWindowManager.GROUP_INFO_VIEW, true, false);
			break;
		case R.id.rl_ouw_group_name:
			showEditPopup(R.id.rl_ouw_group_name,groupNameView.getText().toString());
			break;
		}
	}

}
