/*
 * Picks one prize at random from the scratch_prizes array and hands it to a ScratchCardView sized
 * from the screen width. The view calls onScratchComplete once the coating is scratched off, and
 * that shows the prize in a toast. Because the prize is chosen in onCreate, a recreated activity
 * deals a new card.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.constom.scratch.IScratchListener;
import com.fenvelio.gamestrategy.constom.scratch.ScratchCardView;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.Random;

/**
 * 刮刮卡界面（侧边菜单进入）：一张刮刮卡，手指刮开涂层后露出奖项。
 */
public class ScratchActivity extends BaseActivity implements IScratchListener {

	private TextView titleView;

	private RelativeLayout cardLayout;

	/** 本张卡的奖项 */
	String prize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scratch);
		titleView = (TextView) findViewById(R.id.scratch_title);
		titleView.setOnClickListener(this);
		CommonUtility.setBackImg(this, titleView);
		cardLayout = (RelativeLayout) findViewById(R.id.scratch_card_layout);
		String[] prizes = getResources().getStringArray(R.array.scratch_prizes);
		// nextInt(length) gives an index from 0 to length-1, so the array must hold at least one
		// prize or this line throws.
		prize = prizes[new Random().nextInt(prizes.length)];
		// The card is four fifths of the screen wide and half that tall; a 1080 px screen gives
		// 864 x 432.
		int width = MobileDeviceUtil.getInstance(this).getScreenWidth() * 4 / 5;
		cardLayout.addView(new ScratchCardView(this, prize, width, width / 2, this));
	}

	@Override
	public void onScratchComplete() {
		CommonUtility.showToast(this, getString(R.string.scratch_result, prize));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scratch_title) {
			finish();
		}
		super.onClick(v);
	}
}
