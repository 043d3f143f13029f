/*
 * Hosts the gift list screen: a title bar with a back button and a my-gifts button, plus a
 * GiftListActivity fragment from newInstance(true) added to the activity_content container. When
 * started with a msgId extra, it sends a MessageAckTask for that message. The my-gifts button
 * opens MyGiftActivity when logged in and the login screen otherwise.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.task.MessageAckTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 礼包界面
 */
public class HomeGiftActivity extends BaseActivity {
	private RelativeLayout		rootLayout;

	private TextView			backButton;

	private GiftListActivity	giftListFragment;

	private ImageView			myGiftButton;

	private String				messageId;	// 消息推送传过来的id

	/**
	 * Needs the layout set by onCreate() first. The search_button view is reused as the my-gifts
	 * button with its own background.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		rootLayout.setVisibility(View.VISIBLE);
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		backButton.setText(getString(R.string.home_gift_title));
		myGiftButton = (ImageView) findViewById(R.id.search_button);
		myGiftButton.setVisibility(View.VISIBLE);
		myGiftButton.setBackgroundResource(R.drawable.my_gift_btn_0);
		myGiftButton.setOnClickListener(this);
		new GiftListActivity();
		giftListFragment = GiftListActivity.newInstance(true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.activity_content, giftListFragment);
		transaction.commit();

		// The acknowledgement is sent only when msgId is non-empty. A missing extra gives null,
		// which TextUtils.isEmpty treats as empty.
		messageId = getIntent().getStringExtra("msgId");
		if (!TextUtils.isEmpty(messageId)) {
			AsyncUtils.execute(new MessageAckTask(HomeGiftActivity.this, null, false, messageId, "2"), new Void[0]);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// The login check decides the target screen, and either way a screen is started.
		case R.id.search_button:	// 我的礼包
			if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
				intent = new Intent(HomeGiftActivity.this, MyGiftActivity.class);
			} else {
				intent = new Intent(HomeGiftActivity.this, SelectLoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
		super.onClick(view);
	}

	/**
	 * setContentView() must come before initViews(), whose findViewById calls need the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_root_view);
		initViews();
	}
}
