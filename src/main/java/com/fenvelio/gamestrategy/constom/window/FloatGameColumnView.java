/*
 * Shows one game's guide boards in a floating list, with a pop-up grid for switching between
 * boards. The constructor inflates the layout, wires the listeners and starts
 * FloatGameColumnRequestTask. The page response is held in the package-visible pageResp, which
 * this class reads but never assigns. setViewData fills the list for one board, and only for board
 * 0 does it build the grid pop-up content, so showBoardMenu does nothing until board 0 has been
 * shown. Picking a board in the grid shows the guides it already holds, or else fetches them with
 * FloatGuideListRequestTask. Title clicks change the shared GlobalApplication.positionMap before
 * floating windows are opened or removed.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GuideListAdapter;
import com.fenvelio.gamestrategy.adapter.SelectColumnsAdapter;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

/**
 * 游戏攻略板块
 */
public class FloatGameColumnView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private ImageView closeButton;
	private LinearLayout loadingLayout;
	private RelativeLayout progressLayout;
	private RelativeLayout retryLayout;
	private ImageView statusIcon;
	private TextView statusText;
	private GridView boardGrid;
	Context context;
	/**
	 * Read by showBoardPopup, onItemClick and setViewData but not assigned in this class; it stays
	 * null until another class in this package fills it, and only setViewData checks for that.
	 */
	GuidePageRespBody pageResp;
	private View popupView;
	private PopupWindow popupWindow;
	private TextView titleText;
	public GuideListAdapter guideAdapter;
	private String gameId;
	private String entrance;
	private String tag;
	private RelativeLayout topLayout;

	public FloatGameColumnView(Context context, String gameId, String tag, String entrance, RelativeLayout topLayout) {
		super(context);
		this.context = context;
		this.gameId = gameId;
		this.entrance = entrance;
		this.tag = tag;
		this.topLayout = topLayout;

		// The layout must be inflated before bindViews, because every findViewById there needs its
		// children. loadData runs last, so the task receives an already bound progressLayout.
		LayoutInflater.from(context).inflate(R.layout.game_column_guide_list, this);
		bindViews();
		loadData();
	}

	/**
	 * 获取板块攻略
	 */
	private void loadBoardGuides(int position, String boardId) {
		AsyncUtils.execute(new FloatGuideListRequestTask(FloatGameColumnView.this, context, progressLayout, false,
				gameId, boardId, position));
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.my_float_list);
		loadingLayout = (LinearLayout) findViewById(R.id.main_frame);
		loadingLayout.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.guide_column_tv);
		progressLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		statusText = (TextView) findViewById(R.id.status_text);
		// Here only retryLayout, detailTitle and topLayout get this class as their click listener;
		// the pop-up's close button and grid items are wired later, in showBoardPopup.
		retryLayout.setOnClickListener(this);
		findViewById(R.id.detailTitle).setOnClickListener(this);
		topLayout.setOnClickListener(this);
	}

	/**
	 * 初始化板块菜单
	 */
	private void showBoardPopup() {
		// Dereferences pageResp and its boards without a check; setViewData checks both before it
		// can reach this call.
		popupView = View.inflate(context, R.layout.columns_lable_select, null);
		boardGrid = (GridView) popupView.findViewById(R.id.popup_gridview);
		closeButton = (ImageView) popupView.findViewById(R.id.layoutGoBack);
		SelectColumnsAdapter adapter = new SelectColumnsAdapter(context, pageResp.getBoards());
		boardGrid.setAdapter(adapter);
		closeButton.setOnClickListener(this);
		boardGrid.setOnItemClickListener(this);
	}

	/**
	 * 获取页面信息
	 */
	public void loadData() {
		AsyncUtils.execute(new FloatGameColumnRequestTask(FloatGameColumnView.this, context, progressLayout, false,
				gameId, true));
	}

	/**
	 * Picks the empty-state icon and text by connectivity: the list-empty message when a network
	 * is available, the offline message when not. retryLayout becomes the ListView's empty view,
	 * so it appears only while the adapter has no items, and tapping it calls loadData.
	 */
	protected void updateEmptyState() {
		if (CommonUtility.isNetworkAvailable(context)) {
			statusIcon.setBackgroundResource(R.drawable.list_null_icon);
			statusText.setText(context.getString(R.string.list_null));
		} else {
			statusIcon.setBackgroundResource(R.drawable.net_null_icon);
			statusText.setText(context.getString(R.string.net_not_available));
		}
		listView.setEmptyView(retryLayout);

	}

	public void showBoardMenu() {
		// Returns silently until setViewData(0) has run, since popupView is only built there.
		if (popupView == null) {
			return;
		}
		// The window is created once and reused. A non-null background drawable together with
		// focusable and outside-touchable lets an outside touch or the back key dismiss it.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.showAtLocation(FloatGameColumnView.this, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_layout:
			loadData();
			break;
		case R.id.container:
			showBoardMenu();
			break;

		case R.id.layoutGoBack:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.giftTitle:
			GlobalApplication.positionMap.remove(Integer.valueOf(3));
			GlobalApplication.positionMap.remove(Integer.valueOf(4));
			GlobalApplication.positionMap.remove(Integer.valueOf(5));
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.COLUMN_BIG_FLOAT_VIEW, true, false);
			break;
		// Key 5 is dropped and key 3 set to 9 before the gift list opens; FloatGiftListView
		// removes key 3 again when its own title is clicked.
		case R.id.detailTitle:
			GlobalApplication.positionMap.remove(Integer.valueOf(5));
			GlobalApplication.positionMap.put(3, 9);
			GuideWindowManager.createBigWindow(context, entrance, gameId, "", "", "", null, GuideWindowManager.GIFT_LIST_VIEW,
					true);
			break;
		case R.id.back_main:
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.COLUMN_BIG_FLOAT_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, entrance);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// A null board entry ends the click with nothing changed, but pageResp itself is not
		// checked here. For example, picking index 2 when that board's guides are null calls
		// loadBoardGuides(2, board 2's id); if the guides are present, they are shown at once.
		if (pageResp.getBoards().get(position) == null) {
			return;
		}
		if (pageResp.getBoards().get(position).getGuides() == null) {
			loadBoardGuides(position, pageResp.getBoards().get(position).getId());
		} else {
			setViewData(position);
		}
	}

	/**
	 * 初始化页面信息
	 * 
	 * @param position
	 */
	protected void setViewData(int position) {
		// Only pageResp and its board list are checked; position must be a valid index and the
		// board at that index must be non-null.
		if (pageResp == null || pageResp.getBoards() == null) {
			return;
		}
		guideAdapter = new GuideListAdapter(null, null, context, pageResp.getBoards().get(position).getGuides(), true,
				entrance, gameId, pageResp.getBoards().get(position).getId(), tag);
		listView.setAdapter(guideAdapter);
		titleText.setText(pageResp.getBoards().get(position).getTitle());
		if (position == 0) {
			showBoardPopup();
		}
	}
}
