/*
 * Shows a game's gift packs in a floating list window. The constructor inflates the shared list
 * layout, binds the views and starts FloatGiftMainRequestTask for the game. setViewData, which
 * this class does not call itself, wraps the packs in a GiftMianAdapter; that adapter also
 * receives the loading layout, the entrance and this view. Title and back clicks adjust the shared
 * position map and swap floating windows.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.adapter.GuideListAdapter;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

/**
 * 礼包列表页面
 */
public class FloatGiftListView extends LinearLayout implements View.OnClickListener {

	private ListView listView;
	private ImageView closeButton;
	private RelativeLayout contentLayout;
	private GiftMianAdapter giftAdapter;
	private RelativeLayout headerLayout;
	private RelativeLayout retryLayout;
	private ImageView statusIcon;
	private TextView statusText;
	Context context;
	private RelativeLayout loadingLayout;
	private TextView titleText;
	private String gameId;
	public GuideListAdapter guideAdapter;
	private String entrance;

	public FloatGiftListView(Context context, String gameId, String entrance) {
		super(context);
		this.context = context;
		this.gameId = gameId;
		this.entrance = entrance;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view, this);
		bindViews();
		loadGifts();
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.myCircleGridView);
		contentLayout = (RelativeLayout) findViewById(R.id.layoutTitle);
		headerLayout = (RelativeLayout) findViewById(R.id.layoutTop);
		contentLayout.setVisibility(View.VISIBLE);
		closeButton = (ImageView) findViewById(R.id.back_main);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		titleText = (TextView) findViewById(R.id.giftTitle);
		titleText.setOnClickListener(this);
		titleText.setText(context.getString(R.string.gift));
		CommonUtility.setBackImg(context, titleText);

		retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		statusText = (TextView) findViewById(R.id.status_text);
		retryLayout.setOnClickListener(this);

	}

	/**
	 * 初始化页面信息
	 * 
	 * @param packs
	 */
	final void setViewData(List<Pack> packs) {
		// Each call replaces the adapter, and with it the whole list, rather than appending to it.
		giftAdapter = new GiftMianAdapter(context, null, packs, true, loadingLayout, entrance, FloatGiftListView.this);
		listView.setAdapter(giftAdapter);
	}

	/**
	 * 获取页面信息
	 */
	public void loadGifts() {
		// Always sends the trailing value 1; a click on the retry layout calls this again, with a
		// fresh task.
		AsyncUtils.execute(new FloatGiftMainRequestTask(FloatGiftListView.this, context, loadingLayout, false, gameId, 1));
	}

	/**
	 * Shows the list-empty message when a network is available and the offline message when not.
	 * retryLayout becomes the ListView's empty view, so it appears only while the adapter has no
	 * items, and a tap on it reloads.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_layout:
			loadGifts();
			break;
		case R.id.giftTitle:
			// Key 3 is the entry FloatGameColumnView sets to 9 before opening this list; it is
			// removed before the window is taken down.
			GlobalApplication.positionMap.remove(Integer.valueOf(3));
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.GIFT_LIST_VIEW, true, false);
			break;
		// Closes this list without touching the position map and reopens the small window for the
		// entrance.
		case R.id.back_main:
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.GIFT_LIST_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, entrance);
			break;

		}
	}
}
