/*
 * Lists in-game players in a floating window and opens a chat window for the player who is tapped.
 * The constructor reads a per-game saved value from preferences, binds the views and starts
 * FloatGamePlayerListRequestTask with that value and fixed paging values. The players list is
 * protected and not assigned in this class, so it must be filled before any item is tapped.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameCirclePersonListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.CircleWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

/**
 * 游戏内玩家页面
 */
public class FloatGamePlayerListView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ListView listView;
	private RelativeLayout loadingLayout;
	private RelativeLayout retryLayout;
	private ImageView statusIcon;
	private TextView statusText;
	private TextView titleText;
	private RelativeLayout headerLayout;
	protected List<SimpleUser> players;
	protected GameCirclePersonListAdapter personAdapter;
	/**
	 * sinceId and pageIndex start at -1 and 1 and are not changed in this class, so every load,
	 * retries included, asks for the same page.
	 */
	private int sinceId = -1;
	int pageIndex = 1;
	private String savedTop;
	private String gameId;
	Context context;

	public FloatGamePlayerListView(Context context, String gameId) {
		super(context);
		this.context = context;
		this.gameId = gameId;

		LayoutInflater.from(context).inflate(R.layout.common_only_list_view, this);
		// The key is "top==" followed by the game id, for example "top==12". When nothing is
		// stored, the default is the string "-1", which loadPlayers parses back to -1.
		savedTop = PreferenceUtils.getStringValue("top==" + gameId, "" + -1);
		bindViews();
		loadPlayers();
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.myCircleGridView);
		headerLayout = (RelativeLayout) findViewById(R.id.layoutTop);
		titleText = (TextView) findViewById(R.id.giftTitle);
		titleText.setText(context.getString(R.string.nearby_person));
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		statusText = (TextView) findViewById(R.id.status_text);
		retryLayout.setOnClickListener(this);
		titleText.setOnClickListener(this);
		findViewById(R.id.back_main).setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 加载游戏内玩家信息
	 */
	private void loadPlayers() {
		// The loading layout is made visible before the task starts and is passed to it.
		// Integer.valueOf throws NumberFormatException if the stored value is not a whole number.
		loadingLayout.setVisibility(View.VISIBLE);
		AsyncUtils.execute(new FloatGamePlayerListRequestTask(FloatGamePlayerListView.this, context, loadingLayout, false,
				Integer.valueOf(savedTop), sinceId, pageIndex));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_layout:
			loadPlayers();
			break;
		case R.id.giftTitle:
			CircleWindowManager.removeBigWindow(context, CircleWindowManager.MAIN_BIG_FLOAT_VIEW, true, false);
			break;
		case R.id.back_main:
			CircleWindowManager.removeBigWindow(context, CircleWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			GuideWindowManager.createSmallWindow(context, gameId);
			break;

		}
	}

	/**
	 * position indexes straight into players, so the adapter must show that same list in the same
	 * order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 与该玩家经服务器聊天
		CircleWindowManager.createBigWindow(context, gameId, players.get(position), CircleWindowManager.SEND_MESSAGE_VIEW, true);
	}

}
