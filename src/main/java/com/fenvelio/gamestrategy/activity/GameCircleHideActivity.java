/*
 * Lists the user's hidden game circles and opens a circle's detail screen when a row is tapped.
 * onCreate loads the list through an async task with the loading view shown, and the empty view
 * doubles as a retry button. setupAdapter binds userGroups to the list, and updateEmptyView picks
 * the empty-state message. After returning from a detail screen, the list reloads only if
 * GameCircleMembersListActivity's static needRefresh flag is set, and the flag is then cleared.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameCircleHideAdapter;
import com.fenvelio.gamestrategy.bean.group.UserGroup;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 隐藏的游戏圈列表界面
 */
public class GameCircleHideActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private GameCircleHideAdapter circleAdapter;
	/**
	 * The rows of the list; item clicks index it by position, and onDestroy clears and drops it.
	 */
	protected List<UserGroup> userGroups;
	private RelativeLayout containerLayout;
	private RelativeLayout loadingLayout;
	private ListView listView;
	private TextView titleView;
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;

	/**
	 * Request code 100 is not checked on return. onActivityResult acts on the needRefresh flag
	 * instead.
	 */
	private void openCircleDetail(int userGId, String appName, String iconUrl) {
		Intent intent = new Intent(GameCircleHideActivity.this, GameCircleDetailActivity.class);
		intent.putExtra("GAME_CIRCLE_ID", userGId);
		intent.putExtra("appName", appName);
		intent.putExtra("APP_ICON_URL", iconUrl);
		startActivityForResult(intent, 100);
	}

	private void loadHideList(boolean flag) {
		// gid is always "0"; flag passes the loading view on the first load and on retry, and null
		// for the silent refresh in onActivityResult.
		String gid = "0";
		AsyncUtils.execute(new HideCircleListTask(this, this, flag ? loadingLayout : null, false, gid), new Void[] {});
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list_hide);
		containerLayout = (RelativeLayout) findViewById(R.id.relative_container);
		containerLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.text_back);
		titleView.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.hide_circle));
		loadingLayout = (RelativeLayout) findViewById(R.id.relative_loading);
		CommonUtility.setBackImg(this, titleView);
		emptyLayout = (RelativeLayout) findViewById(R.id.relative_empty);
		emptyIcon = (ImageView) findViewById(R.id.image_empty);
		emptyText = (TextView) findViewById(R.id.text_empty);
		emptyLayout.setOnClickListener(this);
	}

	final void setupAdapter() {
		// Builds a fresh adapter over userGroups on each call and registers this activity for item
		// clicks.
		circleAdapter = new GameCircleHideAdapter(userGroups, this);
		listView.setAdapter(circleAdapter);
		listView.setOnItemClickListener(this);
	}

	protected void updateEmptyView() {
		// With a connection the failure shows a tap-to-retry message, and without one it shows a
		// no-network message; either way, tapping the empty view calls loadHideList(true).
		if (CommonUtility.isNetworkAvailable(this)) {
			emptyIcon.setBackgroundResource(R.drawable.network_badnews);
			emptyText.setText(getString(R.string.tap_retry_hint));
		} else {
			emptyIcon.setBackgroundResource(R.drawable.network);
			emptyText.setText(getString(R.string.network_bad_info));
			emptyLayout.setOnClickListener(this);
		}
		listView.setEmptyView(emptyLayout);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (GameCircleMembersListActivity.needRefresh) {
			loadHideList(false);
			// Clearing the static flag after the reload keeps later returns from reloading again
			// until some screen sets it once more.
			GameCircleMembersListActivity.needRefresh = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_back:
			finish();
			break;
		case R.id.relative_empty:
			loadHideList(true);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_various_list);
		initViews();
		loadHideList(true);
	}

	@Override
	public void onDestroy() {
		if (userGroups != null) {
			userGroups.clear();
			userGroups = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// A user who is not logged in is sent to the login screen with a toast instead of opening
		// the circle.
		boolean hasLogin = PreferenceUtils.getBooleanValue("hasLogin", false);
		if (!hasLogin) {
			Intent intent = new Intent();
			intent.setClass(GameCircleHideActivity.this, SelectLoginActivity.class);
			startActivity(intent);
			Toast.makeText(GameCircleHideActivity.this, R.string.tip_login, Toast.LENGTH_SHORT).show();
		} else {
			// The gid string is parsed as an int for the detail screen, so a non-numeric gid
			// throws NumberFormatException.
			openCircleDetail(Integer.parseInt(userGroups.get(i).getGid()), userGroups.get(i).getAppName(), userGroups.get(i).getLogoUrl());
		}
	}
}
