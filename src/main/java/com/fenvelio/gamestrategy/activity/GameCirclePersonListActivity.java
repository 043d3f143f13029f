/*
 * Shows a group's player list in a DropDownListView and loads pages through LoadPersonsTask, using
 * groupId, a type filter and page, with the loading flag blocking overlapping requests. The bottom
 * bar opens a three-option dialog whose listeners receive this fragment, and tapping a row opens
 * that user's UserInfoActivity. onCreateView only builds the views and sets the error layout's
 * text. Loads start from loadUsers, onRefresh, onLoadMore or a tap on the error layout, and
 * onDestroyView cancels any running task.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameCirclePersonListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.GamePlayerListReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class GameCirclePersonListActivity extends BaseFrament implements AdapterView.OnItemClickListener,DropDownListView.IXListViewListener{
	DropDownListView listView;
	
	private LinearLayout bottomBar;
	private RelativeLayout loadingLayout;
	
	public GameCirclePersonListAdapter adapter;
	List<SimpleUser> users;
	
	RelativeLayout networkErrorLayout;
	private ImageView networkErrorIcon;
	private TextView networkErrorText;
	
	
	// Puts the group id under "gid", which onCreateView reads back.
	public static final GameCirclePersonListActivity newInstance(int id) {
		GameCirclePersonListActivity f = new GameCirclePersonListActivity();
		Bundle bundle = new Bundle();
		bundle.putInt("gid", id);
		f.setArguments(bundle);
		return f;
	}
	
	boolean loading;
	private GamePlayerListReqTask loadTask;
	private View rootView;
	private int groupId;
	
	int page = 1;
	// Filter passed to LoadPersonsTask; it is -1 until changed.
	int type = -1;
	Dialog dialog;
	
	// Sizes the dialog to 80% of the screen width, centred and dismissable by tapping outside.
	// Each of the three option views gets its own listener holding this fragment, and the dialog
	// is kept in the dialog field.
	private void showOptionsDialog(){
		LayoutInflater factory = getActivity().getLayoutInflater();
		View dview = factory.inflate(R.layout.action_select_game_tag_layout, null);

		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(dview);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = window.getAttributes();
		int width = MobileDeviceUtil.getInstance(
				getActivity().getApplicationContext()).getScreenWidth();
		p.width = (int) (width * 0.8);
		window.setAttributes(p);
		dialog.show();
		TextView all = (TextView) dview.findViewById(R.id.action_select_game_tag_layout_actby_game);
		TextView high = (TextView) dview.findViewById(R.id.action_select_game_tag_layout_actby_lasttime);
		TextView recommend = (TextView) dview.findViewById(R.id.action_select_game_tag_layout_actby_recommended);
		all.setOnClickListener(new DialogFirstOptionListener(this));
		high.setOnClickListener(new DialogSecondOptionListener(this));
		recommend.setOnClickListener(new DialogThirdOptionListener(this));
	}
	
	// Always passes the loading overlay, the current type and the current page; the task is kept
	// so that onDestroyView can cancel it.
	public void loadUsers(){
		loadTask = new LoadPersonsTask(this, getActivity(), loadingLayout, false, groupId, type, page);
		AsyncUtils.execute(loadTask, new Void[0]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so row p shows users.get(p - 1).
		if (position > 0) {
			Intent intent = new Intent(getActivity(), UserInfoActivity.class);
			intent.putExtra("SIMPLE_USER", users.get(position-1));
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while loading; onRefresh restarts from page 1, while onLoadMore keeps the
		// current page.
		if(!loading){
			loading = true;
			page = 1;
			loadUsers();
		}
	}

	@Override
	public void onLoadMore() {
		if(!loading){
			loading = true;
			loadUsers();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The error layout retries the load without checking the loading flag; the bottom bar
		// opens the filter dialog.
		switch (v.getId()) {
		case R.id.activity_common_nwci_ly: //重新加载
			loadUsers();
			break;
		case R.id.fragment_group_circle_member_list_forum_fab:
			showOptionsDialog();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// 传递参数
		groupId = getArguments().getInt("gid");
		// fragment layout
		rootView = inflater.inflate(R.layout.fragment_game_circle_person_list, container, false);
		listView = (DropDownListView) rootView.findViewById(R.id.fragment_game_circle_person_list);
		listView.setOnBottomStyle(true);
	    listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		
		// 底部弹出布局
		bottomBar = (LinearLayout) rootView.findViewById(R.id.fragment_group_circle_member_list_forum_fab);
		bottomBar.setOnClickListener(this);
		// 加载
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_dialog_view);
		
		// 网络错误显示
		networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.activity_common_nwci_ly);
		networkErrorIcon = (ImageView) rootView.findViewById(R.id.activity_common_nwci_iv);
		networkErrorText = (TextView) rootView.findViewById(R.id.activity_common_nwci_tv);
		
		networkErrorLayout.setOnClickListener(this);
		
		// Picks the empty-list icon and text when the network is up, or the network-error ones
		// when it is down.
		if(CommonUtility.isNetworkAvailable(getActivity())){
			networkErrorIcon.setBackgroundResource(R.drawable.hcap_gonglue_g06);
			networkErrorText.setText(getString(R.string.network_no_game_group_player));
		} else {
			networkErrorIcon.setBackgroundResource(R.drawable.hcap_gonglue_g02);
			networkErrorText.setText(getString(R.string.network_error));
		}	
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		 if(loadTask != null){
			 loadTask.cancel(true);
			 loadTask  = null;
		 }
		super.onDestroyView();
	}
}
