/*
 * Paged forum list for the game package, shown inside the group window. It starts loading as soon
 * as it is built, through a ForumLoadTask run by AsyncUtils. The task receives this view, the
 * loading indicator, the stored top setting and pageIndex. Pull-to-refresh starts again at page 1,
 * and load-more asks for the current page. The loading flag keeps a new request from starting
 * while it is set. The empty layout doubles as a retry button, and a bottom bar can be slid in and
 * out.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.DropDownListView;
import com.fenvelio.gamestrategy.activity.DropDownListView.IXListViewListener;
import com.fenvelio.gamestrategy.adapter.FloatCircleMembersListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.CircleWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

/**
 * 论坛列表控件
 * 
 */
@SuppressLint("NewApi")
public class FloatForumListView extends LinearLayout implements OnClickListener, IXListViewListener {

	/** 上下文对象 */
	Context context;
	/** 列表控件 */
	DropDownListView listView;
	List<SimpleActivityInfo> activities;
	protected FloatCircleMembersListAdapter adapter;
	/** 当前要加载的页码 */
	int pageIndex = 1;
	/** 是否加载中 */
	boolean loading;
	/** 加载中 */
	private RelativeLayout loadingView;
	/** 空布局 */
	private RelativeLayout emptyLayout;
	private ImageView errorIcon;
	private TextView errorText;

	/** 列表底栏 */
	private LinearLayout bottomPanel;
	
	private String packageName;
	/**
	 * Read once from the preference keyed "top==" plus the package name. loadData parses it with
	 * Integer.valueOf, so it must be an integer string; it is "-1" when unset.
	 */
	private String topSetting;

	public FloatForumListView(Context con,String packageName) {
		super(con);
		this.context = con;
		this.packageName = packageName;
		LayoutInflater.from(context).inflate(R.layout.float_forum_list_view, this);
		topSetting = PreferenceUtils.getStringValue("top=="+packageName, "-1");
		initViews();
		loadData();
	}

	/** 初始化控件 */
	private void initViews() {
		listView = (DropDownListView) findViewById(R.id.forum_listView);
		// 设置底栏样式
		listView.setOnBottomStyle(true);
		// 设置加载更多监听和下拉刷新监听都是自身
		listView.setXListViewListener(this);
		// 设置触摸监听
		listView.setOnTouchListener(new ListTouchListener(this));
		//隐藏掉列表底部
		bottomPanel = (LinearLayout) findViewById(R.id.bottom_bar);
		bottomPanel.setOnClickListener(this);
		// The bar starts out GONE; showPanel makes it visible before animating it in.
		bottomPanel.setVisibility(View.GONE);
		loadingView = (RelativeLayout) findViewById(R.id.loading_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		errorIcon = (ImageView) findViewById(R.id.empty_icon);
		errorText = (TextView) findViewById(R.id.empty_text);

		emptyLayout.setOnClickListener(this);
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.minimize_button).setOnClickListener(this);
	}
	/**
	 * Example: at density 2.0, 10 dp gives 20 px. At density 1.5, 3 dp gives 4.5, which Math.round
	 * turns into 5.
	 */
	public int dpToPx(int dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}
	
	/** 更新控件状态（有数据与没数据时各显示的样式） */
	protected void updateEmptyState() {
		if (CommonUtility.isNetworkAvailable(context)) {
			errorIcon.setBackgroundResource(R.drawable.ic_nodata_small);
			errorText.setText(context.getString(R.string.empty_content));
		} else {
			errorIcon.setBackgroundResource(R.drawable.ic_nonetwork_small);
			errorText.setText(context.getString(R.string.common_error_hint));
		}
		// Registering emptyLayout makes the list switch to it whenever its adapter has no items.
		// The icon and text are picked from the network state at call time.
		listView.setEmptyView(emptyLayout);
	}

	/** 加载列表数据 */
	public void loadData() {
		// Once the list holds items, the loading view reference is dropped for good. This task and
		// every later one then receive null and get no loading indicator.
		if (activities != null && activities.size() > 0) {
			loadingView = null;
		}
		AsyncUtils.execute(new ForumLoadTask(this,context, loadingView,false,Integer.valueOf(topSetting),pageIndex), new Void[0]);
	}

	/** 动画显示底栏 */
	public void showPanel() {

		bottomPanel.setVisibility(View.VISIBLE);
		AnimatorSet animSet = new AnimatorSet();
		// A TRANSLATION_Y of 0 is the bar's laid-out position, so the bar slides up from wherever
		// hidePanel left it.
		animSet.playTogether(ObjectAnimator.ofFloat(bottomPanel,View.TRANSLATION_Y, 0f));

		animSet.setDuration(300);
		animSet.start();
	}

	/**动画隐藏底栏 */
	public void hidePanel() {
		AnimatorSet animSet = new AnimatorSet();
		// Moves the bar down by its own height, just out of its slot, but leaves it VISIBLE. Its
		// height is 0 before the first layout pass.
		animSet.playTogether(ObjectAnimator.ofFloat(bottomPanel,View.TRANSLATION_Y, bottomPanel.getHeight()));
		animSet.setDuration(300);
		animSet.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.empty_layout:
			loadData();
			break;

		case R.id.back_layout:			
			CircleWindowManager.removeBigWindow(context,CircleWindowManager.MAIN_BIG_FLOAT_VIEW,true,false);
			break;
		case R.id.minimize_button:
			CircleWindowManager.removeBigWindow(context,CircleWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
			GuideWindowManager.createSmallWindow(context, packageName);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// While loading is true, further load-more and refresh calls are dropped.
		if (!loading) {
			loading = true;
			loadData();
		}
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			// Refresh goes back to page 1 before loading; load-more keeps the current pageIndex.
			pageIndex = 1;
			loadData();
		}
	}
}
