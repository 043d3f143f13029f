/*
 * Hosts one list fragment under a title bar, chosen by the "type" extra: "0" and "1" both get a
 * ranking GameListActivity fragment with different titles, and any other value, including a
 * missing extra, gets a LocalGameActivity fragment.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.task.RankingAndHotRequestTask;

public class NewStrategyActivity extends BaseActivity {

	private RelativeLayout topLayout;
	private TextView titleView;
	private BaseFrament contentFragment;
	private String type;
	private String urlType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_layout);
		initViews();
	}

	private void initViews() {
		type = getIntent().getStringExtra("type");
		urlType = getIntent().getStringExtra("urlType");

		topLayout = (RelativeLayout) findViewById(R.id.home_rl_top);
		topLayout.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setOnClickListener(this);

		if ("0".equals(type)) {
			titleView.setText(getString(R.string.xinjibang));
			new GameListActivity();
			contentFragment = GameListActivity.newInstance(type,
					RankingAndHotRequestTask.TYPE_RANKING, true);
		} else if ("1".equals(type)) {
			titleView.setText(getString(R.string.dengjibang));
			new GameListActivity();
			contentFragment = GameListActivity.newInstance(type,
					RankingAndHotRequestTask.TYPE_RANKING, true);
		} else {

			titleView.setText("本地游戏");

			contentFragment = new LocalGameActivity();

		}

		// After recreation the fragment manager restores the earlier fragment into the container,
		// so the fragment built above is not added then.
		if (getSupportFragmentManager().findFragmentById(R.id.strategy_view_container) == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();

			// The fragment is added into strategy_view_container unless one is already there.
			fragmentTransaction.add(R.id.strategy_view_container, contentFragment);

			fragmentTransaction.commit();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Tapping the title closes the screen; every click then also reaches BaseActivity.onClick.
		case R.id.tv_top_title:
			finish();
			break;
		default:
			break;
		}

		super.onClick(v);
	}

}
