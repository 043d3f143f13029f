/*
 * Fragment showing the user's game circles in two grids, "my groups" and desktop shortcuts, with
 * an empty view when both lists are empty. loadGroups starts GameCircleGroupsTask. bindGroups
 * builds the grid adapters from myGroups and desktopGroups and attaches separate click and
 * long-click listener objects that receive this fragment. Groups are reloaded on login and logout
 * notices from NotifyCenter, when an opened screen returns result 200, and on resume when
 * GameCircleMembersListActivity.needRefresh is set. onDestroyView unregisters the notices,
 * detaches from TaskManager and clears both lists.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameCircleGridAdapter;
import com.fenvelio.gamestrategy.bean.group.UserGroup;
import com.fenvelio.gamestrategy.constom.NoscrollGridView;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.TaskManager;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.List;

public class GameCircleActivity extends BaseFrament implements INotify {

	private View rootView;

	private LinearLayout myGroupsLayout;/*我的圈子*/
	private NoscrollGridView myGroupsGrid;
	private LinearLayout desktopLayout;/*桌面快捷方式*/
	private NoscrollGridView desktopGrid;

	private RelativeLayout progressLayout;/*动画 和 空布局*/
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	
	private TextView hideButton;/*隐藏入口*/

	/**
	 * Package-private, like myGroups, desktopGroups and optionsDialog, so other classes in this
	 * package can reach them.
	 */
	GameCircleGridAdapter myGroupAdapter;/*我的圈子 和 桌面快捷方式*/
	List<UserGroup> myGroups;
	private GameCircleGridAdapter desktopAdapter;
	List<UserGroup> desktopGroups;

	Dialog optionsDialog;

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.layout_game_circle,container, false);
		myGroupsLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_groups);
		myGroupsGrid = (NoscrollGridView) rootView.findViewById(R.id.grid_my_groups);
		hideButton = (TextView) rootView.findViewById(R.id.btn_hide);
		hideButton.setOnClickListener(this);
		desktopLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_desktop);
		desktopGrid = (NoscrollGridView) rootView.findViewById(R.id.grid_my_desktop);
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_layout);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_relay);
		emptyIcon = (ImageView) rootView.findViewById(R.id.img_empty_icon);
		emptyText = (TextView) rootView.findViewById(R.id.txt_empty_text);
		emptyLayout.setOnClickListener(this);
	}

	private void loadGroups(boolean showProgressBar) {
		// When showProgressBar is false, null is passed instead of progressLayout; "1" and false
		// are passed to the task unchanged.
		AsyncUtils.execute(new GameCircleGroupsTask(this,getActivity(),showProgressBar?progressLayout:null,false,"1"), new Void[0]);
		
	}

	private void reloadGroups() {
		loadGroups(true);
	}

	final void bindGroups() {
		
		// Stays true when myGroups is empty, so in that case the desktop grid depends only on its
		// own list.
		boolean isCanAdd=true;
		if (myGroups != null && myGroups.size() > 0) {
			myGroupsLayout.setVisibility(View.VISIBLE);
			myGroupAdapter = new GameCircleGridAdapter(myGroups, getActivity());
			myGroupsGrid.setAdapter(myGroupAdapter);
			
			// Each grid's adapter also serves as that grid's scroll listener.
			myGroupsGrid.setOnScrollListener(myGroupAdapter);
			myGroupsGrid.setOnItemClickListener(new GameCircleItemClickListener(this));
			// Example: 6 groups keep the desktop grid visible, while 7 hide it.
			isCanAdd = myGroups.size() <= 6;
			myGroupsGrid.setOnItemLongClickListener(new GameCircleItemLongClickListener(this));
		} else {
			// Without groups the my-groups section is hidden.
			myGroupsLayout.setVisibility(View.GONE);
		}
		if (desktopGroups != null && desktopGroups.size() > 0 && isCanAdd) {
			desktopLayout.setVisibility(View.VISIBLE);
			desktopAdapter = new GameCircleGridAdapter(desktopGroups, getActivity());
			desktopGrid.setAdapter(desktopAdapter);
			desktopGrid.setOnScrollListener(desktopAdapter);
			desktopGrid.setOnItemClickListener(new GameCircleHotItemClickListener(this));
		} else {
			desktopLayout.setVisibility(View.GONE);
		}
		// Every bind hides the empty view; only updateEmptyView shows it.
		emptyLayout.setVisibility(View.GONE);
	}

	final void openGroupDetail(int groupId, String appName, String appIcon) {
		Intent intent = new Intent(getActivity(), GameCircleDetailActivity.class);
		intent.putExtra("GAME_CIRCLE_ID", groupId);
		intent.putExtra("appName", appName);
		intent.putExtra("APP_ICON_URL", appIcon);
		// Request code 100. onActivityResult checks only the result code, so this screen triggers
		// a reload only if it returns 200.
		startActivityForResult(intent, 100);
	}
	

	protected void updateGroupState(String appCode, int jobState) {
		// No progress view is passed; appCode and jobState go to the task with "0" and true.
		AsyncUtils.execute(new UpdateGroupStateTask(this,getActivity(),null,true,appCode,"0",jobState), new Void[0]);
	}

	protected void updateEmptyView() {
		// The empty view is shown only when both lists are null or empty; this method never hides
		// it.
		if ((myGroups == null || (myGroups != null && myGroups.size() == 0))
				&& (desktopGroups == null || (desktopGroups != null && desktopGroups.size() == 0))) {
			if (CommonUtility.isNetworkAvailable(getActivity())) {
				emptyIcon.setBackgroundResource(R.drawable.no_data_icon);
				emptyText.setText(getActivity().getString(R.string.txt_no_result));
			} else {
				emptyIcon.setBackgroundResource(R.drawable.icon_network);
				emptyText.setText(getActivity().getString(R.string.txt_no_net_retry));
			}
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	void showOptionsDialog(final int position) {
		View contentView;
		TextView titleText;
		TextView spaceText;
		TextView deleteTxt;
		TextView desktopTxt;
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		contentView = layoutInflater.inflate(R.layout.game_circle_options_layout, null);
		optionsDialog = new Dialog(getActivity(), R.style.OptionDialogStyle);
		optionsDialog.setContentView(contentView);
		optionsDialog.setCanceledOnTouchOutside(true);
		Window w = optionsDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setGravity(Gravity.CENTER);
		// The dialog is 80% of the screen width; for example, 1080 px gives 864.
		lp.width = (int) (MobileDeviceUtil.getInstance(getActivity().getApplicationContext()).getScreenWidth() * 0.8);
		w.setAttributes(lp);
		optionsDialog.show();
		titleText = (TextView) contentView.findViewById(R.id.txt_title);
		spaceText = (TextView) contentView.findViewById(R.id.txt_download_space);
		spaceText.setVisibility(View.GONE);
		titleText.setText("操作");
		deleteTxt = (TextView) contentView.findViewById(R.id.txt_cancel);
		desktopTxt = (TextView) contentView.findViewById(R.id.txt_confirm);

		deleteTxt.setText("隐藏");
		desktopTxt.setText("发送到桌面");

		// Each button gets a listener object holding this fragment and the position of the
		// long-pressed item.
		deleteTxt.setOnClickListener(new GroupDeleteConfirmListener(GameCircleActivity.this, position));
		desktopTxt.setOnClickListener(new SendToDesktopListener(GameCircleActivity.this, position));
	}

	@Override
	public void notify(String what, Object obj) {
		// Any notice reloads with the progress bar, whatever the values of what and obj.
		reloadGroups();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 200 reloads without the progress bar, whatever the request code.
		if (200 == resultCode) {
			loadGroups(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_relay:
			loadGroups(true);
			break;
		case R.id.btn_hide:
			// Request code 200; a result of 200 from this screen triggers a quiet reload in
			// onActivityResult.
			startActivityForResult(new Intent(getActivity(), GameCircleHideActivity.class), 200);
			break;
		}
		super.onClick(v);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// Any exception while building the views or starting the load is caught and dropped.
			try {
				initViews(inflater, container);
				reloadGroups();
			} catch (Exception e) {
			}
		}
		// Registered for every new view, as onDestroyView unregisters both keys using the same strings.
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGIN_SUCCESS", this);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGOUT", this);
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGIN_SUCCESS", this);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGOUT", this);
		// Detaches the TaskManager observer registered under the key "GameCircleActivity".
		TaskManager.getInstance().detachObserver("GameCircleActivity");
		// Both lists are cleared and set to null, so updateEmptyView treats them as empty until
		// they are assigned again.
		if (myGroups != null) {
			myGroups.clear();
			myGroups = null;
		}
		if (desktopGroups != null) {
			desktopGroups.clear();
			desktopGroups = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// The static flag is used here: the groups reload without the progress bar, and the flag
		// is reset so the next resume does not reload again.
		if (GameCircleMembersListActivity.needRefresh) {
			loadGroups(false);
			GameCircleMembersListActivity.needRefresh = false;
		}
		super.onResume();
	}

}
