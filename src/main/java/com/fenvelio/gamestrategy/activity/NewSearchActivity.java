/*
 * Runs a game and guide search screen: onCreate looks up the views and starts a GuideListTask, and
 * setHotResults turns a hot list of at least ten entries into a ten-word keyword cloud whose taps
 * open GameDetailActivity. A search starts a SearchTask with the typed keyword, and showList
 * renders whichever of installedList or guideList matches listType, paging on through onScroll and
 * the loadMore flag. The accelerometer listener is registered in onResume and removed in onStop.
 * The static DownChangeReceiver.downChangeListener slot points here from onResume until onDestroy,
 * so download callbacks rewrite flags in installedList through setPkgFlag.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.adapter.GuideListAdapter;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.FlowSearchItemClickListener;
import com.fenvelio.gamestrategy.constom.KeywordsFlow;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Search screen with two states: a floating cloud of hot keywords, or a result list once a search
 * runs. listType picks whether the list shows games or guides. Shaking the phone refreshes the
 * cloud, but only while the cloud is showing. Download state callbacks arrive while this activity
 * is registered as DownChangeReceiver.downChangeListener.
 */
public class NewSearchActivity extends BaseActivity implements SensorEventListener,
		TextWatcher, View.OnFocusChangeListener, AbsListView.OnScrollListener,
		FlowSearchItemClickListener, DownChangeListener {
	private EditText searchInput;
	private ImageView clearButton, searchButton;
	private ListView listView;
	/**
	 * Paging gate: onScroll requests the next page only while this is true and clears it first, so
	 * one end-of-list event sends one request.
	 */
	protected boolean loadMore;
	private KeywordsFlow keywordsFlow;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	/**
	 * Time of the last accepted shake, used to ignore sensor events within 300 ms of it.
	 */
	private long lastShakeTime;
	/**
	 * Per-axis limit in m/s²; a resting phone reads about 9.8 on the axis facing down, so only a
	 * sharp movement passes 18.
	 */
	private static final int SPEED_SHRESHOLD = 18;
	ArrayList<InstalledPkgs> installedList;
	private RelativeLayout headerLayout,anchorLayout;
	private TextView titleView;
	private GameAdapter gameAdapter;
	private GuideListAdapter guideAdapter;
	private RelativeLayout contentLayout;
	private String keyword;
	TextView menuView;
	/**
	 * Copy of the latest hot list; onOnItemClick indexes into it by cloud position, so it must
	 * keep the order the keywords were built in.
	 */
	private ArrayList<InstalledPkgs> searchResults = new ArrayList<InstalledPkgs>();
	protected String filterText;
	/**
	 * Page handed to GuideListTask; setHotResults sets it to -1 once a full hot list arrives.
	 */
	private int page = 1;
	ArrayList<Guide> guideList;
	/**
	 * "0" makes showList and onScroll use the game adapter; any other value uses the guide
	 * adapter.
	 */
	String listType = "0";
	PopupWindow popupWindow;
	/**
	 * Must be true for a shake to call requestGuides; onSensorChanged clears it before the
	 * request.
	 */
	boolean shakeReady;

	/**
	 * Result page sent with SearchTask; a new search resets it to 1, while a load-more call sends
	 * it unchanged.
	 */
	int pageNo = 1;

	/**
	 * Registers this activity as click, text, focus and keyword-item listener; onCreate calls it
	 * right after setContentView, since the lookups need the inflated layout.
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_list_search);
		headerLayout = (RelativeLayout) findViewById(R.id.home_rl_top);
		anchorLayout = (RelativeLayout) findViewById(R.id.rl_search_title);
		headerLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_top_title);

		titleView.setOnClickListener(this);
		titleView.setText(getString(R.string.choice));
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content_main);

		CommonUtility.setBackImg(this, titleView);

		menuView = (TextView) findViewById(R.id.tv_top_menu);
		clearButton = (ImageView) findViewById(R.id.iv_clear_search_text);
		menuView.setOnClickListener(this);

		searchButton = (ImageView) findViewById(R.id.iv_search_btn);
		searchInput = (EditText) findViewById(R.id.et_search_key);

		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		keywordsFlow = (KeywordsFlow) findViewById(R.id.kf_hot_search_key);
		keywordsFlow.setDuration(800L);
		keywordsFlow.setOneItemClickListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setOnFocusChangeListener(this);
	}

	/**
	 * A fresh search restarts at page 1, while loadMore true keeps pageNo as it is. The keyword
	 * field must already hold the text, which onClick sets before calling this.
	 */
	private void requestSearch(boolean loadMore) {

		if (!loadMore) {
			pageNo = 1;
		}
		AsyncUtils.execute(new SearchTask(this, this, null, true, keyword,
				listType, pageNo, loadMore), new Void[0]);

	}

	private void requestGuides() {
		AsyncUtils.execute(new GuideListTask(this, this, null, false, page),
				new Void[0]);
	}

	/**
	 * Swaps the keyword cloud for the list. With clear true the matching adapter must already
	 * exist, since its append method is called on it; with clear false a new adapter wraps the
	 * list and replaces the old one.
	 */
	final void showList(boolean clear) {
		listView.setVisibility(View.VISIBLE);
		keywordsFlow.setVisibility(View.INVISIBLE);

		if ("0".equals(listType)) {
			if (clear) {
				gameAdapter.appendItems(installedList);
			} else {
				gameAdapter = new GameAdapter(this, installedList, 3, false,
						listView, filterText);
				listView.setAdapter(gameAdapter);
			}
		} else {
			if (clear) {
				guideAdapter.appendGuides(guideList);
			} else {
				guideAdapter = new GuideListAdapter(null, this, this,
						guideList, false, "", "", "", "");
				listView.setAdapter(guideAdapter);
			}
		}

		// The scroll listener is set on each call; onScroll drives load-more paging from it.
		listView.setOnScrollListener(this);
	}

	private void showMenuPopup() {

		View view = getLayoutInflater().inflate(R.layout.menu_list_layout, null);
		// The popup is built once, as wide as the menu view; a background drawable plus
		// outside-touch lets a tap outside close it.
		if (this.popupWindow == null) {

			popupWindow = new PopupWindow(view, menuView.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}

		popupWindow.showAsDropDown(anchorLayout);

		TextView search = (TextView)view.findViewById(R.id.tv_btn_search);
		TextView guide = (TextView)view.findViewById(R.id.tv_btn_guide);
		// Listeners are attached to the view inflated in this call.
		search.setOnClickListener(new SearchMenuClickListener(this));
		guide.setOnClickListener(new GuideMenuClickListener(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_search_btn:
				// The raw text is stored as keyword, but the empty check uses a trimmed copy, so
				// input of only spaces shows a toast and sends nothing.
				keyword = searchInput.getText().toString();
				if (TextUtils.isEmpty(keyword.trim())) {
					CommonUtility.showToast(this,
							getString(R.string.search_key_null));
				} else {
					requestSearch(false);
				}

			break;
		case R.id.iv_clear_search_text:
			// Clearing the text also brings back the keyword cloud, which makes shake refresh
			// possible again.
			searchInput.setText("");
			listView.setVisibility(View.INVISIBLE);
			keywordsFlow.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_top_title:
			// Drops the entry under key 3 from the shared sort-order map before leaving; onKeyDown
			// does the same for the back key.
			GlobalApplication.sortOrderMap.remove(Integer.valueOf(3));
			finish();
			break;
		case R.id.btn_list_reload:
			requestSearch(false);
			break;
		case R.id.tv_top_menu:
			showMenuPopup();
			break;

		default:
			break;
		}

		// Every click also reaches BaseActivity.onClick after the cases here.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		initViews();
		requestGuides();

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button shows only when the field has text and focus; onFocusChange applies the
		// same rule when focus moves.
		if (TextUtils.isEmpty(searchInput.getText())) {
			clearButton.setVisibility(View.GONE);
		} else if (searchInput.hasFocus()) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 摇一摇：热门搜索词可见时，晃动手机刷新热门搜索词并振动
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Shakes count only while the cloud is on screen and the list is not.
		if (!listView.isShown() && keywordsFlow.isShown()) {
			long time = System.currentTimeMillis();
			// Events within 300 ms of the last accepted shake are dropped, so one shake does not
			// fire several times.
			if (time - lastShakeTime > 300L) {
				float values0 = event.values[0];
				float values1 = event.values[1];
				float values2 = event.values[2];
				// Any single axis past the limit counts; readings (2, 19.5, 9.8) pass on the
				// second axis.
				if (Math.abs(values0) > SPEED_SHRESHOLD
						|| Math.abs(values1) > SPEED_SHRESHOLD
						|| Math.abs(values2) > SPEED_SHRESHOLD) {

					if (shakeReady) {
						shakeReady = false;
						requestGuides();
					}
					// The timestamp and the 100 ms vibration apply to every accepted shake, even
					// when no request is sent.
					lastShakeTime = time;
					vibrator.vibrate(100L);
				}
			}
		}
	}

	@Override
	public void onResume() {
		// 注册一个监听器
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		Sensor sensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Devices without an accelerometer skip registration.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}

		// Claims the shared static listener slot each time the screen resumes; onDestroy clears
		// it.
		DownChangeReceiver.downChangeListener = this;

		super.onResume();
	}

	@Override
	public void onStop() {
		// 取消监听器
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	/**
	 * Finds the first game whose package list contains packageName, sets its flag and stops
	 * searching; the adapter refreshes whether or not a match is found. Does nothing before a game
	 * adapter exists.
	 */
	public void setPkgFlag(String packageName, int flag) {
		boolean found = false;
		if (gameAdapter != null) {
			for (int i = 0; i < installedList.size(); i++) {
				List<Pkgs> pkgs = installedList.get(i).getPkgs();
				if (pkgs != null && pkgs.size() > 0) {
					for (int j = 0; j < pkgs.size(); j++) {
						if (packageName.equals(pkgs.get(j).getPkg())) {
							installedList.get(i).setFlag(flag);

							found = true;
							break;
						}
					}
				}

				if (found)
					break;
			}

			gameAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDownStart(String packageName) {

	}

	@Override
	public void onDownWait(String packageName) {
		// Callbacks map to flags: wait 1, processing and create 2, success 3, install 4, failed 7,
		// delete 0; start, pause and connect change nothing.
		setPkgFlag(packageName, 1);
	}

	@Override
	public void onDownProcessing(String packageName, long progress,
			long maxProgress, long speed) {
		// 需要刷新相应游戏的View
		setPkgFlag(packageName, 2);

	}

	@Override
	public void onDownPause(String packageName) {

	}

	@Override
	public void onDownSuccess(String packageName) {
		setPkgFlag(packageName, 3);
	}

	@Override
	public void onDownFailed(String packageName) {
		setPkgFlag(packageName, 7);
	}

	@Override
	public void onDownDelete(String packageName) {
		setPkgFlag(packageName, 0);
	}

	@Override
	public void onDownConnect(String packageName) {
	}

	@Override
	public void onDownCreat(String packageName) {
		setPkgFlag(packageName, 2);
	}

	@Override
	public void onInstallSuccess(String packageName) {
		setPkgFlag(packageName, 4);
	}

	public void setHotResults(ArrayList<InstalledPkgs> searchResults) {
		if (searchResults != null && searchResults.size() >= 10) {
			//如果数据小于10条不显示
			//如果数据不少于10条，页码置为-1
			page = -1;
			
			// The entries are copied into this list, so later changes to the caller's list do not
			// shift item clicks.
			this.searchResults.clear();
			this.searchResults.addAll(searchResults);

			ArrayList<String> list = new ArrayList<String>();
			// Only the first ten names become keywords; cloud position i matches searchResults
			// index i, which onOnItemClick relies on.
			for (int i = 0; i < 10; i++) {
				list.add(this.searchResults.get(i).getAppName());
			}

			keywordsFlow.setKeywords(list);

			Random random = new Random();

			// nextInt(2) gives 0 or 1, so playAnimation gets 1 or 2.
			int append = random.nextInt(2);
			// 随机选择两种过度动画
			keywordsFlow.playAnimation(append + 1);
		}
	}

	@Override
	public void onOnItemClick(int i) {
		// i is the keyword's cloud position, used directly as an index into searchResults.
		Intent newGameIntent = new Intent(this, GameDetailActivity.class);
		newGameIntent.putExtra("gid", searchResults.get(i).getGid());
		newGameIntent.putExtra("appName", searchResults.get(i).getAppName());
		startActivity(newGameIntent);
	}

	@Override
	public void onScroll(AbsListView arg0, int first, int visible, int arg3) {
		// The end is reached when the first visible row plus the visible count equals the total;
		// 12 + 8 with 20 items fires.
		if (first + visible == arg3) {
			if ("0".equals(listType)) {
				if (loadMore && gameAdapter != null && gameAdapter.getCount() > 0) {
					// Cleared before requesting so later scroll events at the bottom send no
					// duplicates until loadMore is set true again.
					loadMore = false;
					requestSearch(true);
				}
			} else {
				if (loadMore && guideAdapter != null && guideAdapter.getCount() > 0) {
					loadMore = false;
					// The guide branch also calls requestSearch, which passes the current
					// listType.
					requestSearch(true);
				}
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GlobalApplication.sortOrderMap.remove(Integer.valueOf(3));
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {

		if (arg0 == searchInput && !arg1) {
			clearButton.setVisibility(View.GONE);
		} else if (arg0 == searchInput && arg1
				&& !TextUtils.isEmpty(searchInput.getText())) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 carries one guide's likes: mPosition picks the guideList entry and
		// likes replaces its count, both defaulting to 0 when absent.
		if (resultCode == RESULT_OK && requestCode == 100) {
			int position = data.getIntExtra("mPosition", 0);
			int likes = data.getIntExtra("likes", 0);
			guideList.get(position).setLikes(likes);
			guideAdapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// The lists are emptied and dropped, and the static listener is cleared, so no download
		// callback reaches this finished activity.
		if (guideList != null) {
			guideList.clear();
			guideList = null;
		}
		if (installedList != null) {
			installedList.clear();
			installedList = null;
		}
		if (gameAdapter != null) {
			gameAdapter = null;
		}

		DownChangeReceiver.downChangeListener = null;
		super.onDestroy();
	}

}
