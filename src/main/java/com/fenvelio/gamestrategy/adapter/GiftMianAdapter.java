/*
 * Shows gift packs as rows, each with a name, logo, end date, remaining count and an action button
 * whose look and enabled state come from the pack's status and gold price. claimGift runs the
 * claim flow. A user who is not logged in is sent to SelectLoginActivity. If the pack's game id is
 * among the values of GlobalApplication.pkgNameMap, a GiftExchangeTask starts and progressView is
 * shown. Otherwise a download popup opens over either anchorView or the activity's decor view. The
 * static showGiftDialog shows a received code in a dialog and copies it to the clipboard.
 * appendPacks adds pages of packs to the same list and refreshes the rows.
 */
package com.fenvelio.gamestrategy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.SelectLoginActivity;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PopupUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GiftMianAdapter extends BaseAdapter {
	Pack currentPack = null;
	Context context;
	/**
	 * Kept as passed, so appendPacks adds to the caller's list object.
	 */
	List<Pack> packs;
	/**
	 * Created once in the constructor and reused for every row's end date, formatted as
	 * year/month/day with slashes.
	 */
	private SimpleDateFormat dateFormat;
	Fragment fragment;
	private View anchorView;
	/**
	 * Picks the popup parent in claimGift: true uses anchorView, false the decor view of context,
	 * which must then be an Activity.
	 */
	boolean useAnchorView;
	String pageTag;
	/**
	 * Made visible by claimGift just before the exchange task starts.
	 */
	View progressView;

	public GiftMianAdapter(Context context, Fragment fragment, List<Pack> packs, boolean useAnchorView,
			View progressView, String pageTag, View anchorView) {
		this.context = context;
		this.packs = packs;
		this.fragment = fragment;
		this.useAnchorView = useAnchorView;
		this.progressView = progressView;
		this.pageTag = pageTag;
		this.anchorView = anchorView;
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return packs != null && packs.size() > 0 ? packs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return packs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are cached in a holder stored as the row tag; because rows are recycled,
		// bindPackView must set every state-dependent view again.
		PackViewHolder holder;
		if (convertView == null) {
			holder = new PackViewHolder(this);
			convertView = View.inflate(context, R.layout.item_gift, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_gift_time);
			holder.remainView = (TextView) convertView.findViewById(R.id.tv_gift_count);
			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.buttonView = (TextView) convertView.findViewById(R.id.btn_action);
			holder.buttonText = (TextView) convertView.findViewById(R.id.tv_receive_txt);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout_gift_operation);
			convertView.setTag(holder);
		} else {
			holder = (PackViewHolder) convertView.getTag();
		}
		Pack pack = packs.get(position);
		// 2.设置内容
		bindPackView(holder, pack, position, parent);
		// 3.点击事件处理
		holder.rootLayout.setOnClickListener(new PackButtonClickListener(this, position));

		// The operation area and the whole row get separate listeners, both carrying the position,
		// so a tap on the button area and a tap on the row are handled apart.
		convertView.setOnClickListener(new PackClickListener(this, position));
		return convertView;
	}

	// 绑定view
	private void bindPackView(PackViewHolder holder, Pack pack, int position, ViewGroup parent) {
		// Shown as game name and pack name joined by a hyphen.
		holder.nameView.setText(pack.getGameName() + "-" + pack.getName());
		// After the logo, the end date is written through the shared dateFormat, with the end time
		// taken as milliseconds by new Date.
		ImageUtils.with(context).loadListImage(pack.getLogoUrl(), holder.logoView, parent, R.drawable.default_logo,
				5f);
		// 日期显示
		holder.timeView.setText(String.format(context.getString(R.string.gift_time),
				dateFormat.format(new Date(pack.getEndtime()))));
		// Statuses 1, 2 and 5 disable the button and operation area, and 3 and 4 enable them;
		// status 3 alone hides the remaining count. An unknown status changes nothing, so a
		// recycled row keeps its previous button state.
		int status = pack.getStatus();
		// The two branches differ only in status 4. A free pack shows the plain can-receive text,
		// while a pack with a gold price shows that price and the gold unit, e.g. gold 10 gives
		// "10" followed by gold_unit.
		if (packs.get(position).getGold() <= 0) {
			switch (status) {
			case 1:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_no_bg);
				holder.buttonView.setEnabled(false);
				holder.rootLayout.setEnabled(false);
				holder.buttonText.setText(context.getString(R.string.gift_receive_no));
				holder.remainView.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_waiting_bg);
				holder.buttonView.setEnabled(false);
				holder.rootLayout.setEnabled(false);
				holder.buttonText.setText(context.getString(R.string.gift_receive_waiting));
				holder.remainView.setVisibility(View.VISIBLE);
				break;

			case 3:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_received_bg);
				holder.buttonView.setEnabled(true);
				holder.rootLayout.setEnabled(true);
				holder.buttonText.setText(context.getString(R.string.gift_receive_received));
				holder.remainView.setVisibility(View.GONE);
				break;
			case 4:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_can_receive_bg);
				holder.buttonView.setEnabled(true);
				holder.rootLayout.setEnabled(true);
				holder.buttonText.setText(context.getString(R.string.gift_receive_can_receive));
				holder.remainView.setVisibility(View.VISIBLE);
				break;
			case 5:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_waiting_bg);
				holder.buttonView.setEnabled(false);
				holder.rootLayout.setEnabled(false);
				holder.buttonText.setText(context.getString(R.string.gift_receive_timeend));
				holder.remainView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		} else {
			switch (status) {
			case 1:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_no_bg);
				holder.buttonView.setEnabled(false);
				holder.rootLayout.setEnabled(false);
				holder.buttonText.setText(context.getString(R.string.gift_receive_no));
				holder.remainView.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_waiting_bg);
				holder.buttonView.setEnabled(false);
				holder.rootLayout.setEnabled(false);
				holder.buttonText.setText(context.getString(R.string.gift_receive_waiting));
				holder.remainView.setVisibility(View.VISIBLE);
				break;

			case 3:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_received_bg);
				holder.buttonView.setEnabled(true);
				holder.rootLayout.setEnabled(true);
				holder.buttonText.setText(context.getString(R.string.gift_receive_received));
				holder.remainView.setVisibility(View.GONE);
				break;
			case 4:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_can_receive_bg);
				holder.buttonView.setEnabled(true);
				holder.rootLayout.setEnabled(true);
				holder.buttonText.setText(packs.get(position).getGold() + context.getString(R.string.gold_unit));
				holder.remainView.setVisibility(View.VISIBLE);
				break;
			case 5:
				holder.buttonView.setBackgroundResource(R.drawable.button_gift_waiting_bg);
				holder.buttonView.setEnabled(false);
				holder.rootLayout.setEnabled(false);
				holder.buttonText.setText(context.getString(R.string.gift_receive_timeend));
				holder.remainView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		// Always set, even when hidden, with remaining and total joined by a slash, e.g. 12 left
		// of 50 gives "12/50" inside the gift_remain_txt format.
		holder.remainView.setText(String.format(context.getString(R.string.gift_remain_txt),
				pack.getRemainnum() + "/" + pack.getPacknum()));
	}

	/**
	 * Builds a centred dialog whose width is 80% of the screen width, e.g. 1080 px gives 864. The
	 * code is put in the edit field and copied to the clipboard as soon as the dialog opens. Type
	 * 0 hides the exchange button. Type 1 shows it and wires it to GiftExchangeClickListener with
	 * useBean, id and the code field. Any other type leaves the title, message and exchange button
	 * as the layout defines them. A tap outside does not close the dialog; only the cancel button
	 * does.
	 */
	@SuppressLint("NewApi")
	public static void showGiftDialog(Context context, int type, String packId, String id, String code,
			boolean useBean) {
		View view = View.inflate(context, R.layout.layout_help_dialog, null);
		Dialog dialog = new Dialog(context, R.style.mDialogStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenWidth() * 0.8);
		window.setAttributes(lp);
		dialog.show();
		TextView titleView = (TextView) (view.findViewById(R.id.tv_dialog_title));
		TextView messageView = (TextView) (view.findViewById(R.id.tv_message));
		EditText codeView = (EditText) (view.findViewById(R.id.et_code));
		Button exchangeButton = (Button) (view.findViewById(R.id.btn_help));
		Button cancleButton = (Button) (view.findViewById(R.id.btn_can));
		Button copyButton = (Button) (view.findViewById(R.id.btn_copy));
		codeView.setText(code);
		CommonUtility.setClipBoard(context, code);
		cancleButton.setOnClickListener(new DialogDismissListener(dialog));
		copyButton.setOnClickListener(new GiftCopyClickListener(context, packId));
		switch (type) {
		case 0:
			titleView.setText(context.getString(R.string.gift_exchange_noneed_success));
			messageView.setText(context.getString(R.string.gift_copy));
			exchangeButton.setVisibility(View.GONE);
			break;
		case 1:
			titleView.setText(context.getString(R.string.gift_exchange_success));
			messageView.setText(context.getString(R.string.gift_exchange_success_message));
			exchangeButton.setVisibility(View.VISIBLE);
			exchangeButton.setOnClickListener(new GiftExchangeClickListener(useBean, context, id, type, codeView));
			break;

		}
	}

	/**
	 * A null page is ignored and causes no refresh; otherwise each pack is appended in order and
	 * the rows are refreshed once.
	 */
	public void appendPacks(List<Pack> packs) {
		if (packs != null) {
			for (Pack pack : packs) {
				this.packs.add(pack);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * index selects the pack from the list, while position is passed on to GiftExchangeTask. The
	 * login check reads the "hasLogin" preference, which defaults to false.
	 */
	public void claimGift(int index, int position) {

		final Pack pack = packs.get(index);
		if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
			// The pack counts as installed when its game id is one of the map's values; keys are
			// not searched.
			if (GlobalApplication.pkgNameMap.containsValue(pack.getGameid())) {
				progressView.setVisibility(View.VISIBLE);
				AsyncUtils.execute(
						new GiftExchangeTask(this, context, null, true, pack.getId() + "", position, index, pack, position),
						new Void[] {});

			} else {
				View parent = null;
				if (useAnchorView) {
					parent = anchorView;
				} else {
					parent = ((Activity) context).getWindow().getDecorView();
				}
				PopupUtils.openGiftPopupWin(pack.getDownurl(), context, parent, context.getString(R.string.attention),
						context.getString(R.string.gift_download_need));
			}

		} else {
			// With a fragment, the login screen starts for a result with request code 100.
			// Otherwise it starts from the context with FLAG_ACTIVITY_NEW_TASK, which Android
			// requires when starting an activity from a non-Activity context. The login toast is
			// shown in both cases.
			Intent intent = new Intent();
			intent.setClass(context, SelectLoginActivity.class);
			if (fragment != null) {
				fragment.startActivityForResult(intent, 100);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			CommonUtility.showToast(context, context.getString(R.string.please_login_first));
		}

	}
}
