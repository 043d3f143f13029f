/*
 * Lists gift packs in a home feed and drives claiming them. getView inflates or reuses a row,
 * bindPackView fills it from a Pack and its status, and the row and its action area get listeners
 * that carry the row position. exchangeGift routes a claim by login state and by whether the
 * pack's game id is found in GlobalApplication.pkgNameMap: it either runs HomeGiftExchangeTask
 * behind progressView, offers a download popup, or opens the login screen. The static
 * showGiftDialog shows the outcome of a claim together with the gift code. The list, context,
 * views and flags come from package-visible fields that are set outside this class.
 */
package com.fenvelio.gamestrategy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

public class HomeGiftAdapter extends BaseAdapter{
	List<Pack> packs;
	Context context;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * When true, the download popup in exchangeGift anchors to parentView instead of the
	 * activity's decor view.
	 */
	boolean embedded;
	private View parentView;
	/**
	 * Made visible just before the exchange task starts.
	 */
	View progressView;
	/**
	 * When set, the login screen is started for a result with request code 100; otherwise it is
	 * started from context as a new task.
	 */
	Activity activity;
	String giftCode;

	/**
	 * type 0 shows the failure text and hides the confirm button. type 1 shows the success text
	 * and wires confirm to ConfirmGiftClickListener with packId and the code box. Any other type
	 * keeps the layout's default texts and button visibility. For every type, the gift code goes
	 * into the edit box and onto the clipboard, and the copy button gets a listener with url.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "InflateParams" })
	public static void showGiftDialog(Context context, int type, String url, String packId, String giftCode, boolean embedded){
		View v = View.inflate(context, R.layout.gift_code_layout, null);
		Dialog dialog = new Dialog(context , R.style.dialog_show_gift_code);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog width is 80% of the screen width, truncated to int, so a 1080-pixel screen
		// gives 864.
		params.width = (int) (MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenWidth() * 0.8);
		window.setAttributes(params);
		dialog.show();
		TextView dialogTitle = (TextView) v.findViewById(R.id.dialog_title);
		TextView dialogContent = (TextView) v.findViewById(R.id.dialog_content);
		EditText editText = (EditText) v.findViewById(R.id.edittext_gift_code);
		Button confirm = (Button) v.findViewById(R.id.btn_confirm);
		Button cancel = (Button) v.findViewById(R.id.btn_cancel);
		Button copy = (Button) v.findViewById(R.id.btn_copy);
		editText.setText(giftCode);
		// The code is copied as soon as the dialog opens, not only when a button is pressed.
		CommonUtility.setClipBoard(context, giftCode);
		cancel.setOnClickListener(new DismissClickListener(dialog));
		copy.setOnClickListener(new GiftCodeClickListener(context, url));
		switch (type) {
		case 0:
			dialogTitle.setText(context.getString(R.string.tip_gift_code_failed));
			dialogContent.setText(context.getString(R.string.tip_gift_content_failed));
			confirm.setVisibility(View.GONE);
			break;
		case 1:
			dialogTitle.setText(context.getString(R.string.tip_gift_code_success));
			dialogContent.setText(context.getString(R.string.tip_gift_content_success));
			confirm.setVisibility(View.VISIBLE);
			confirm.setOnClickListener(new ConfirmGiftClickListener(embedded, context, packId, type, editText));
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Status decides the action button. 1 (exchanged) and 2 (outdated) use disabled styles. 3 (no
	 * permission) stays clickable and hides the remaining count. 4 (get it) is clickable and shows
	 * the count. Any other value leaves the button as the recycled row last showed it.
	 */
	private void bindPackView(HomePackViewHolder holder, Pack pack, int position, ViewGroup container){
		holder.titleText.setText(pack.getGameName() + "-" + pack.getName());
		ImageUtils.with(context).loadListImage(pack.getLogoUrl(), holder.logoView, container, R.drawable.default_icon_gift, 5.0f);
		// getEndtime is passed straight to Date, so it is read as milliseconds since the epoch.
		String endTime = String.format(context.getString(R.string.tip_gift_end_time),
				dateFormat.format(new Date(pack.getEndtime())));
		holder.timeText.setText(endTime);
		switch (pack.getStatus()) {
		case 1:
			holder.actionButton.setBackgroundResource(R.drawable.gift_action_button_bg_geted);
			holder.actionButton.setEnabled(false);
			holder.actionLayout.setEnabled(false);
			holder.statusText.setText(context.getString(R.string.gift_exchanged));
			holder.remainText.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.actionButton.setBackgroundResource(R.drawable.gift_action_button_bg_out_date);
			holder.actionButton.setEnabled(false);
			holder.actionLayout.setEnabled(false);
			holder.statusText.setText(context.getString(R.string.gift_outdate));
			holder.remainText.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.actionButton.setBackgroundResource(R.drawable.gift_action_button_bg_no_right);
			holder.actionButton.setEnabled(true);
			holder.actionLayout.setEnabled(true);
			holder.statusText.setText(context.getString(R.string.no_permission));
			holder.remainText.setVisibility(View.GONE);
			break;
		case 4:
			holder.actionButton.setBackgroundResource(R.drawable.gift_action_button_bg);
			holder.actionButton.setEnabled(true);
			holder.actionLayout.setEnabled(true);
			holder.statusText.setText(context.getString(R.string.get_it));
			holder.remainText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// The remaining count is filled for every status, even when it is hidden; remainnum 12 and
		// packnum 50 give "12/50" inside the tip_gift_remain format.
		holder.remainText.setText(String.format(context.getString(R.string.tip_gift_remain), 
				pack.getRemainnum() + "/" + pack.getPacknum()));
	}
	/**
	 * position indexes packs. giftStatus is passed twice to HomeGiftExchangeTask, along with the
	 * pack id as a string.
	 */
	public void exchangeGift(int position, int giftStatus){
		Pack pack = packs.get(position);
		// Login state comes from the "hasLogin" preference and is treated as false when absent.
		if(PreferenceUtils.getBooleanValue("hasLogin", false)){ 
			// containsValue scans the map's values, not its keys, for the game id.
			if(GlobalApplication.pkgNameMap.containsValue(pack.getGameid())){
				progressView.setVisibility(View.VISIBLE);
				AsyncUtils.execute(new HomeGiftExchangeTask(HomeGiftAdapter.this, 
						context, null, true, pack.getId() + "", giftStatus, position, pack, giftStatus), 
						new Void[]{});
				
			}else{
				// The cast needs context to be an Activity whenever embedded is false.
				View anchorView = embedded ? parentView : ((Activity)context).getWindow().getDecorView();
				PopupUtils.openGiftPopupWin(pack.getDownurl(), 
						context, anchorView, context.getString(R.string.no_download), 
						context.getString(R.string.photo_detail_pop_menu_download));
			}	
		}else{
			Intent intent = new Intent();
			intent.setClass(context, SelectLoginActivity.class);
			if(activity != null){
				activity.startActivityForResult(intent, 100);
			}else{
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			CommonUtility.showToast(context, context.getString(R.string.need_login_to_exchange));
		}
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked for one.
		return (packs!=null && packs.size() > 0) ? packs.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return packs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Listeners are built anew on every bind because a recycled row may now stand for another
	 * position.
	 */
	@Override
	public View getView(int i, View view, ViewGroup container) {
		HomePackViewHolder holder = null;
		if(view == null){
			holder = new HomePackViewHolder(this);
			view = View.inflate(context, R.layout.gift_home_list_item, null);
			holder.titleText = (TextView) view.findViewById(R.id.textView_title);
			holder.timeText = (TextView) view.findViewById(R.id.textview_downcount);
			holder.remainText = (TextView) view.findViewById(R.id.textview_len);
			holder.logoView = (ImageView) view.findViewById(R.id.asset_index_img);
			holder.actionButton = (TextView) view.findViewById(R.id.button_down);
			holder.statusText = (TextView) view.findViewById(R.id.button_down_txt);
			holder.actionLayout = (RelativeLayout) view.findViewById(R.id.layout_btn_download);
			view.setTag(holder);
		}else{
			holder = (HomePackViewHolder) view.getTag();
		}
		Pack pack = packs.get(i);
		bindPackView(holder, pack, i, container);
		view.setOnClickListener(new ItemClickListener(HomeGiftAdapter.this, i));
		holder.actionLayout.setOnClickListener(new ButtonClickListener(HomeGiftAdapter.this, i));
		return view;
	}
	
	
}
