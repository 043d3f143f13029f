/*
 * Shows one gift pack passed in the intent and lets the user claim it or copy its code. onCreate
 * sets the layout, then initViews reads the "isMy" and "pack" extras and finds views. bindData
 * fills the banner, logo, HTML rules, end date, code and remaining count, and picks the action
 * button's look from the pack status. exchange checks the stored login flag and whether the game's
 * id is among the mapped packages before running GiftExchangeTask; otherwise it opens the login
 * screen or an install prompt. Leaving through the title or the back key removes sortOrderMap key
 * 5 and returns result 200 when resultChanged is set.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.GameListDao;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PopupUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 礼品详情界面
 */
public class GiftDetailActivity extends BaseActivity {

	/** 标题 */
	private TextView titleView;

	/** 兑换结果是否改变 */
	boolean resultChanged;

	/** 礼品详情 */
	Pack pack;

	/** 礼品名 */
	private TextView nameView;

	/** 规则 */
	private WebView descriptionView;

	/** 过期时间 */
	private TextView timeView;

	/** 兑换码layout */
	private RelativeLayout codeLayout;

	/** 兑换码 */
	private EditText codeEdit;

	/** 兑换码复制按钮 */
	private Button copyButton;

	/** 剩余份数 */
	private TextView remainNumView;

	/** 背景图 */
	private ImageView bannerView;

	/** 标题图 */
	private ImageView logoView;

	/** 动作按钮 */
	private TextView actionView;

	/** 状态文字 */
	private TextView statusView;

	/** 动作layout */
	private RelativeLayout actionLayout;

	/** 读取进度 */
	private RelativeLayout progressLayout;

	/** 是否是我的礼品页面 */
	private boolean isMyGift;
	
	/** 包名 */
	String packageName;
	
	/** 初始化数据 */
	private void initViews() {
		isMyGift = getIntent().getBooleanExtra("isMy", false);
		// The "pack" extra is required: without it pack is null and the title text below throws.
		pack = (Pack) getIntent().getSerializableExtra("pack");
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setOnClickListener(this);
		titleView.setText(pack.getGameName()
				+ getString(R.string.treasure_gift_title));
		CommonUtility.setBackImg(this, titleView);

		nameView = (TextView) findViewById(R.id.nameView);
		descriptionView = (WebView) findViewById(R.id.descriptionView);
		codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		copyButton = (Button) findViewById(R.id.copyButton);
		timeView = (TextView) findViewById(R.id.timeView);
		remainNumView = (TextView) findViewById(R.id.remainNumView);
		bannerView = (ImageView) findViewById(R.id.bannerView);
		logoView = (ImageView) findViewById(R.id.logoView);
		actionView = (TextView) findViewById(R.id.actionView);
		statusView = (TextView) findViewById(R.id.statusView);
		actionLayout = (RelativeLayout) findViewById(R.id.actionLayout);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		copyButton.setOnClickListener(this);
	}

	/**
	 * 绑定从网上获取到的数据
	 */
	final void bindData() {
		// 设置图片宽高
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView
				.getLayoutParams();
		// The banner spans the screen width at a 12:5 ratio with integer division, e.g. width 1080
		// gives height 1080*5/12 = 450.
		params.width = MobileDeviceUtil.getInstance(GiftDetailActivity.this)
				.getScreenWidth();
		params.height = params.width * 5 / 12;
		bannerView.setLayoutParams(params);
		// 顶部banner图片
		ImageUtils.with(GiftDetailActivity.this).loadImage(pack.getBigconverImg(), bannerView,
				R.drawable.default_banner,0.0f);
		// 礼品名称
		nameView.setText(pack.getName());
		// logo图片
		ImageUtils.with(GiftDetailActivity.this).loadImage(pack.getLogoUrl(), logoView,R.drawable.default_logo_icon);
		// 规则
		// 加载html文件
		descriptionView.loadDataWithBaseURL(null, pack.getDescription(),
				"text/html", "UTF-8", null);
		// 过期时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		// getEndtime is handed to Date as milliseconds since the epoch, then shown as
		// year/month/day inside the validity string.
		timeView.setText(String.format(getString(R.string.millstone_validity),
				format.format(new Date(pack.getEndtime()))));
		// 兑换码
		codeEdit.setText(pack.getPackcode());
		// 状态
		switch (pack.getStatus()) {
		// Cases 1 to 5 each set visibility, enabled state and text; any other status leaves the
		// views as the layout defines them. Case 1 hides the action area and shows the code box,
		// and hides the remaining count only on the my-gift page.
		case 1:
			actionLayout.setVisibility(View.GONE);
			actionView.setBackgroundResource(R.drawable.gift_already_btn);
			actionView.setEnabled(false);
			actionLayout.setEnabled(false);
			statusView.setText(getString(R.string.has_gotten));
			codeLayout.setVisibility(View.VISIBLE);
			if (isMyGift) {
				remainNumView.setVisibility(View.GONE);
			} else {
				remainNumView.setVisibility(View.VISIBLE);
			}
			break;
		// Cases 2 and 5 show the same disabled grey button and differ only in status text.
		case 2:
			actionLayout.setVisibility(View.VISIBLE);
			actionView.setBackgroundResource(R.drawable.gift_already_btn_gray);
			actionView.setEnabled(false);
			actionLayout.setEnabled(false);
			statusView.setTextColor(getResources().getColor(R.color.MainColor));
			statusView.setText(getString(R.string.gift_not_send));
			remainNumView.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
			break;
		// Cases 3 and 4 are the only ones that enable the action area; case 3 hides the remaining
		// count and case 4 shows it.
		case 3:
			actionLayout.setVisibility(View.VISIBLE);
			actionView.setBackgroundResource(R.drawable.gift_start_btn);
			actionView.setEnabled(true);
			actionLayout.setEnabled(true);
			statusView.setText(getString(R.string.get_now));
			statusView.setTextColor(getResources().getColor(R.color.gift_get_color));
			remainNumView.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			break;
		case 4:
			actionLayout.setVisibility(View.VISIBLE);
			actionView.setBackgroundResource(R.drawable.gift_start_btn00);
			actionView.setEnabled(true);
			actionLayout.setEnabled(true);
			// A gold cost of zero or less shows the free text; otherwise the cost is put in front
			// of the exchange label, e.g. 50 followed by that string.
			if (pack.getGold() <= 0) {
				statusView.setText(getString(R.string.to_exchange_for_free));
			} else {
				statusView.setText(pack.getGold()
						+ getString(R.string.up_to_exchange));
			}
			remainNumView.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
			break;
		case 5:
			actionLayout.setVisibility(View.VISIBLE);
			actionView.setBackgroundResource(R.drawable.gift_already_btn_gray);
			actionView.setEnabled(false);
			actionLayout.setEnabled(false);
			statusView.setTextColor(getResources().getColor(R.color.MainColor));
			statusView.setText(getString(R.string.all_gotten));
			remainNumView.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
			break;
		}
		// The count reads remaining over total, e.g. 3 left of 10 shows 3/10.
		remainNumView.setText(String.format(
				getString(R.string.item_int),
				pack.getRemainnum() + "/" + pack.getPacknum()));
		// The listener is attached in every state; the setEnabled(false) calls are what stop the
		// disabled states from reacting to taps.
		actionLayout.setOnClickListener(new GiftActionClickListener(this));
	}

	/**
	 * 领取礼品
	 */
	public void exchange(int flog) {
		// 根据是否登陆，判断弹出登陆页面
		if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
			// pkgNameMap is searched by value, the game id, so the check passes when any package
			// is mapped to this game.
			if (GlobalApplication.pkgNameMap.containsValue(pack.getGameid())) {
				// The pack id is passed as a string, and flog is passed twice.
				AsyncUtils.execute(new GiftExchangeTask(
						GiftDetailActivity.this, this, null, true, pack.getId()
								+ "", flog, flog));
			} else {
				PopupUtils.openGiftPopupWin(pack.getDownurl(), this, getWindow()
						.getDecorView(), getString(R.string.treasure_gift_title),
						getString(R.string.install_first));
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, SelectLoginActivity.class);
			// Request code 100 is used for the login screen.
			startActivityForResult(intent, 100);
			CommonUtility.showToast(this,
					getString(R.string.login_in_treasure));
		}
	}


	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleView:
			// The title tap and the back key share this exit step; here finish is called directly,
			// while onKeyDown leaves finishing to the superclass.
			GlobalApplication.sortOrderMap.remove(Integer.valueOf(5));
			if (resultChanged) {
				setResult(200);
			}
			finish();
			break;
		case R.id.copyButton:
			// 复制到剪切板
			CommonUtility.setClipBoard(this, pack.getPackcode().toString());
			CommonUtility.showToast(this,
					getString(R.string.copy_packcode_success));
			//查找包名
			for (Map.Entry<String, String> entry : GlobalApplication.pkgNameMap.entrySet()) {
				if (pack.getGameid().equals(entry.getValue())) {
					packageName = entry.getKey();
					break;
				}
			}
			if (TextUtils.isEmpty(packageName)) {
				CommonUtility.showToast(this, getString(R.string.gift_no_game));
				return;
			}
			// getLaunchIntentForPackage returns null when the package has no launch entry, and
			// starting a null intent throws, so that case lands in the catch like a missing
			// package.
			try {
				Intent intent = this.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				this.startActivity(intent);
			} catch (Exception e) {
				CommonUtility.showToast(this, getString(R.string.gift_no_game));
				// On failure the package is removed from pkgSelectMap and deleted through
				// GameListDao.
				GlobalApplication.pkgSelectMap.remove(packageName);
				GameListDao.getInstance().deletePkg(packageName);
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; other keys go straight to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GlobalApplication.sortOrderMap.remove(Integer.valueOf(5));
			if (resultChanged) {
				setResult(200);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		// initViews must run before bindData, since bindData reads pack and the views initViews
		// assigns.
		initViews();
		bindData();
	}

}
