/*
 * Shows one gift pack's details in a floating window and handles claiming it. The constructor
 * inflates the layout, binds the views and then fills them from the given Pack; bindViews already
 * reads the pack for the title, so pack must not be null. bindData uses the pack status to set the
 * action button's look, its enabled state and which sections show, then attaches an
 * ActionClickListener that holds this view. receivePack branches on the stored login flag and on
 * whether the game id appears among the values of GlobalApplication.pkgNameMap: it fetches a code,
 * offers a download, or sends the user to log in.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.SelectLoginActivity;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PopupUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 礼包详情页面
 */
public class FloatGiftDetailView extends LinearLayout implements View.OnClickListener {

	private TextView actionButton;
	private TextView actionLabel;
	private TextView endTimeText;
	private TextView gameNameText;
	private RelativeLayout headerLayout;
	Context context;
	private ImageView logoImage;
	Pack pack;
	private RelativeLayout extraLayout;
	private RelativeLayout actionLayout;
	private ImageView closeButton;
	private RelativeLayout loadingLayout;
	private RelativeLayout footerLayout;
	private WebView descriptionView;
	private RelativeLayout exchangeLayout;
	private EditText packCodeText;
	private Button copyButton;
	private TextView remainText;
	private TextView titleText;
	private String entrance;

	public FloatGiftDetailView(Context context, Pack pack, String entrance) {
		super(context);
		this.context = context;
		this.pack = pack;
		this.entrance = entrance;
		LayoutInflater.from(context).inflate(R.layout.gift_detail, this);
		bindViews();
		bindData();
	}

	private void bindViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.layoutTitle);
		footerLayout = (RelativeLayout) findViewById(R.id.giftFooterLayout);
		headerLayout.setVisibility(View.VISIBLE);
		closeButton = (ImageView) findViewById(R.id.back_main);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.giftTitle);
		titleText.setOnClickListener(this);

		titleText.setText(pack.getGameName() + context.getString(R.string.gift));
		CommonUtility.setBackImg(context, titleText);

		gameNameText = (TextView) findViewById(R.id.layoutGameName);
		descriptionView = (WebView) findViewById(R.id.layoutDescription);
		exchangeLayout = (RelativeLayout) findViewById(R.id.layoutExchange);
		packCodeText = (EditText) findViewById(R.id.layoutPackCode);
		copyButton = (Button) findViewById(R.id.layoutCopy);
		copyButton.setOnClickListener(this);
		endTimeText = (TextView) findViewById(R.id.layoutEndTime);
		remainText = (TextView) findViewById(R.id.layoutRemain);
		logoImage = (ImageView) findViewById(R.id.layoutLogo);
		extraLayout = (RelativeLayout) findViewById(R.id.extraLayout);
		extraLayout.setVisibility(View.GONE);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

		actionButton = (TextView) findViewById(R.id.layoutButton);
		actionLabel = (TextView) findViewById(R.id.layoutStatus);
		actionLayout = (RelativeLayout) findViewById(R.id.layoutAction);

	}

	final void bindData() {
		gameNameText.setText(pack.getGameName());
		ImageUtils.with(context).loadImage(pack.getLogoUrl(), logoImage, R.drawable.default_icon_bg);
		// getEndtime is taken as milliseconds since the epoch and formatted in the device's time
		// zone; for example, 0 becomes 1970/01/01 in UTC.
		endTimeText.setText(String.format(context.getString(R.string.end_time), new SimpleDateFormat("yyyy/MM/dd")
				.format(new Date(pack.getEndtime()))));
		// The description is rendered as HTML with no base URL, so relative links or images inside
		// it have nothing to resolve against.
		descriptionView.loadDataWithBaseURL(null, pack.getDescription(), "text/html", "UTF-8", null);
		packCodeText.setText(pack.getPackcode());
		// Statuses 1 and 2 disable the button and its layout, while 3 and 4 enable them. Only
		// status 1 shows exchangeLayout, and only status 3 hides the remaining count. Any other
		// value leaves the button, label and section visibility as they were.
		switch (pack.getStatus()) {
		case 1:
			actionButton.setBackgroundResource(R.drawable.already_get_gift_normal);
			actionButton.setEnabled(false);
			actionLayout.setEnabled(false);
			actionLabel.setText(context.getString(R.string.has_already_get));
			remainText.setVisibility(View.VISIBLE);
			exchangeLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			actionButton.setBackgroundResource(R.drawable.already_get_gift_selector);
			actionButton.setEnabled(false);
			actionLayout.setEnabled(false);
			actionLabel.setText(context.getString(R.string.is_out_of_date));
			remainText.setVisibility(View.VISIBLE);
			exchangeLayout.setVisibility(View.GONE);
			break;
		case 3:
			actionButton.setBackgroundResource(R.drawable.wash_gift_selector);
			actionButton.setEnabled(true);
			actionLayout.setEnabled(true);
			actionLabel.setText(context.getString(R.string.wash_gift));
			remainText.setVisibility(View.GONE);
			exchangeLayout.setVisibility(View.GONE);
			break;
		case 4:
			actionButton.setBackgroundResource(R.drawable.grab_gift_selector);
			actionButton.setEnabled(true);
			actionLayout.setEnabled(true);
			actionLabel.setText(context.getString(R.string.get_gift));
			remainText.setVisibility(View.VISIBLE);
			exchangeLayout.setVisibility(View.GONE);
			break;
		}
		// Remaining and total counts are joined as "remain/total"; for example, 12 and 50 give
		// "12/50". The text is set for every status, even when it is hidden.
		remainText.setText(String.format(context.getString(R.string.lef_num),
				pack.getRemainnum() + "/" + pack.getPacknum()));
		actionButton.setOnClickListener(new ActionClickListener(FloatGiftDetailView.this));
	}

	/**
	 * 判定用户是否登录， 并且判定游戏是否安装，来显示领取礼包，下载并领取，登录并领取
	 * 
	 * @param status
	 */
	public void receivePack(int status) {
		// Login state comes from the "hasLogin" preference, which defaults to false, so a missing
		// key sends the user to the login screen.
		if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
			// 游戏已安装
			if (GlobalApplication.pkgNameMap.containsValue(pack.getGameid())) {
				// Reached only when the game id is found among the map's values; the pack id is
				// sent as a string, together with the status passed in.
				AsyncUtils.execute(new FloatGiftCodeRequestTask(FloatGiftDetailView.this, context, loadingLayout, false,
						pack.getId() + "", status));
			} else {
				// When the game id is absent, a popup offers the pack's download URL with an
				// install-first message instead of requesting a code.
				PopupUtils.openGiftPopupWin(pack.getDownurl(), context, FloatGiftDetailView.this,
						context.getString(R.string.gift), context.getString(R.string.install_first));

			}
		} else {
			Intent intent = new Intent();
			intent.setClass(context, SelectLoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an Activity,
			// and starting an activity from a non-Activity context without it throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			CommonUtility.showToast(context, context.getString(R.string.login_first));
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutCopy:
			CommonUtility.setClipBoard(context, pack.getPackcode());
			CommonUtility.showToast(context, context.getString(R.string.code_has_already_copy));
			break;
		case R.id.giftTitle:
			// Drops key 4 from the shared position map before removing the detail window.
			// back_main removes the window with different flags and reopens the small window for
			// the entrance.
			GlobalApplication.positionMap.remove(Integer.valueOf(4));
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.GIFT_DETAIL_VIEW, true, false);
			break;
		case R.id.back_main:
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.GIFT_DETAIL_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, entrance);
			break;
		}
	}
}
