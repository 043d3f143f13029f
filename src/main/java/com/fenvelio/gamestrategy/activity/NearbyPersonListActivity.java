/*
 * Lists nearby users in a pull-to-refresh DropDownListView. onCreate builds the views and then
 * loads once. loadNearbyUsers starts a NearbyUserTask with the current radius. onRefresh and
 * onLoadMore reach the same load behind the isLoading guard, and onRefresh also resets pageIndex
 * to 1. The filter row opens a dialog with three options, each handled by its own listener class
 * that is given this activity. Tapping a user opens UserInfoActivity with that user.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.NearbyPersonListAdapter;
import com.fenvelio.gamestrategy.bean.RoundUser;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.List;

/**
 * 附近的人列表
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class NearbyPersonListActivity extends BaseActivity implements AdapterView.OnItemClickListener,DropDownListView.IXListViewListener {

	private RelativeLayout loadingLayout,headerLayout;
	RelativeLayout emptyLayout;
	DropDownListView listView;//用户列表
	private LinearLayout filterLayout;//筛选布局
	private TextView titleText;
	private ImageView emptyImage; // 空白信息提示界面图标
	private TextView emptyText; // 空白信息提示界面文本
	Dialog dialog;
	// Set to true by onRefresh and onLoadMore and never reset in this class; until something else
	// clears it, further pulls are ignored.
	boolean isLoading;
	public NearbyPersonListAdapter adapter;
	// Read by onItemClick but not assigned in this class. Its RoundUser entries are passed on as
	// SimpleUser extras.
	List<RoundUser> userList;
	// Reset to 1 by onRefresh and left unchanged by onLoadMore. This class neither increments it
	// nor passes it to the task.
	int pageIndex = 1;
	// Starts at -1 and is handed to every NearbyUserTask. No code here changes it; the filter
	// listeners get this activity, through which this package-visible field is reachable.
	int radius = -1;

	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.global_header);
		headerLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.back_btn);
		titleText.setOnClickListener(this);
		titleText.setText(getString(R.string.round_person));
		listView = (DropDownListView) findViewById(R.id.list);
		listView.setOnBottomStyle(true);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		filterLayout = (LinearLayout) findViewById(R.id.lin_filter);
		filterLayout.setOnClickListener(this);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.layLoading);
		emptyLayout = (RelativeLayout) findViewById(R.id.layEmpty); //空白信息提示界面布局
		emptyImage = (ImageView) findViewById(R.id.imgEmpty); // 空白信息提示界面图标
		emptyText = (TextView) findViewById(R.id.txtEmpty); // 空白信息提示界面文本
		emptyLayout.setOnClickListener(this);
		// The empty text is chosen once, from the network state when the views are built; it is
		// not updated later in this class.
		if (CommonUtility.isNetworkAvailable(this)) {
			emptyImage.setBackgroundResource(R.drawable.info_list_disconnect);
			emptyText.setText(getString(R.string.empty_try_again));
		} else {
			emptyImage.setBackgroundResource(R.drawable.info_list_disconnect);
			emptyText.setText(getString(R.string.empty_err));
		}
	}

	// Each call inflates a new dialog and stores it in the dialog field, replacing the earlier
	// reference. The option listeners are attached after show(), on views of the same dialog.
	private void showFilterDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.const_distance_filter_btn,null);

		 dialog = new Dialog(this, R.style.mystyle);
		 dialog.setContentView(dialogView);
		 dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		 window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The cast truncates: a 1080 px screen gives 864, and a 721 px screen gives 576.8, which
		// becomes 576.
		lp.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext())
				.getScreenWidth() * 0.8);
		 window.setAttributes(lp);
		 dialog.show();

		TextView allOption = (TextView) dialogView.findViewById(R.id.dialog_btn1);
		TextView within10Option = (TextView) dialogView.findViewById(R.id.dialog_btn2);
		TextView within100Option = (TextView) dialogView.findViewById(R.id.dialog_btn3);
		allOption.setOnClickListener(new NearbyFilterAllListener(this));
		within10Option.setOnClickListener(new NearbyFilter10Listener(this));
		within100Option.setOnClickListener(new NearbyFilter100Listener(this));
	}
	
	public void loadNearbyUsers() {
		NearbyUserTask nearbyUserTask = new NearbyUserTask(this, this, loadingLayout,false,radius);
		AsyncUtils.execute(nearbyUserTask);
	}
	
	// A tap on the empty view reloads without setting isLoading. Every click is also passed to
	// BaseActivity.onClick.
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.lin_filter:
			showFilterDialog();
			break;
		case R.id.layEmpty:
			loadNearbyUsers();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_person_list_new_activity);
		initViews();
		loadNearbyUsers();
	}
	  
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// 第0项是列表头
		if(position >0){
		// Skips the list header: tapping position 3 opens userList.get(2).
		int mPosition = position-1;
		Intent intent = new Intent(this, UserInfoActivity.class);
		SimpleUser user = userList.get(mPosition);
		intent.putExtra("SIMPLE_USER", user);
		startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			// Returns to the first page before loading.
			pageIndex = 1;
			loadNearbyUsers();
		}
	}
	
	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			loadNearbyUsers();
		}
	}

}
