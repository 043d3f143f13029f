/*
 * Shows an about screen with a back label that closes it and an underlined label that calls
 * CommonUtility.joinQQGroup with a group key; both taps go through one onClick.
 */
package com.fenvelio.gamestrategy.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

public class AboutUsActivity extends BaseActivity {
	private TextView backButton;
	private TextView  qqGroupButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_back:
				finish();
				break;
			case R.id.qq_group_button:
				CommonUtility.joinQQGroup(AboutUsActivity.this, "YOUR_QQ_GROUP_KEY");
				break;
			default:
				break;
		}
		// Runs after the switch for every view id, so BaseActivity also sees each tap, including
		// ones this switch ignores.
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		backButton = (TextView) findViewById(R.id.text_back);
		qqGroupButton = (TextView) findViewById(R.id.qq_group_button);

		backButton.setOnClickListener(this);
		backButton.setText(getString(R.string.text_about));

		CommonUtility.setBackImg(AboutUsActivity.this, backButton);

		// The underline flag is added to the paint flags the TextView already has.
		qqGroupButton.getPaint().setFlags(qqGroupButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);// 下划线

		qqGroupButton.setOnClickListener(this);
	}
}
