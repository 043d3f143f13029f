/*
 * Settings window listing a game's clocks. The list holds three fixed rows, then the game's stored
 * clocks from GameClockDao, then an add row. The constructor reads the game id, inflates the
 * layout, finds the views, builds the rows and sets the adapter, each step depending on the one
 * before. Back closes this window and reopens the small guide window.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FloatSetListAdapter;
import com.fenvelio.gamestrategy.bean.GameClock;
import com.fenvelio.gamestrategy.database.GameClockDao;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SetWindowManager;

import java.util.ArrayList;
import java.util.List;

public class FloatSetMainView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private String sourceId;
	private ListView clockList;
	private ImageView closeButton;
	private Button addButton;
	private List<GameClock> clocks;
	public FloatSetListAdapter listAdapter;
	private String topValue;

	public FloatSetMainView(Context context, String sourceId) {
		super(context);
		this.context = context;
		this.sourceId = sourceId;
		// Read before initClocks, which queries stored clocks by this game id.
		topValue = PreferenceUtils.getStringValue("top=="+sourceId, "-1");
		LayoutInflater.from(context).inflate(R.layout.float_game_set_main_layout, this);
		initViews();
		initClocks();
		initAdapter();
	}

	private void initViews() {
		clockList = (ListView) findViewById(R.id.clock_list);
		closeButton = (ImageView) findViewById(R.id.back);
		addButton = (Button) findViewById(R.id.add_clock);
		closeButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	private void initClocks() {
		// Row order is fixed: two city rows, one activity row, the stored clocks, then the add
		// row. With 2 stored clocks the list has 6 rows and the add row sits at index 5.
		clocks = new ArrayList<GameClock>();
		GameClock clock1 = new GameClock();
		clock1.setClockTime(context.getString(R.string.city_set));
		GameClock clock2 = new GameClock();
		clock2.setClockTime(context.getString(R.string.city_set));
		GameClock clock3 = new GameClock();
		clock3.setClockTime(context.getString(R.string.activity_set));
		List<GameClock> gameClock = GameClockDao.getInstance().queryByGid(topValue);
		GameClock clock4 = new GameClock();
		clock4.setClockTime(context.getString(R.string.add));
		clocks.add(clock1);
		clocks.add(clock2);
		clocks.add(clock3);
		clocks.addAll(gameClock);
		clocks.add(clock4);
	}

	private void initAdapter() {
		// The adapter gets sourceId, not the game id used for the clock query.
		listAdapter = new FloatSetListAdapter(context, clocks, sourceId);
		clockList.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The window closes through SetWindowManager, but the small window reopens through
			// GuideWindowManager.
			SetWindowManager.removeBigWindow(context, SetWindowManager.MAIN_BIG_FLOAT_VIEW,false, true);
			GuideWindowManager.createSmallWindow(context,sourceId);
			break;
		default:
			break;
		}
	}
}
