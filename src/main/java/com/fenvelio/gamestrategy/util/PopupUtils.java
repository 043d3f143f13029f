/*
 * Shows a full-screen, focusable popup with a title and message at the centre of the given parent
 * view. The close icon, a tap on the item_rb layout and the copy button each dismiss it; the copy
 * button first puts the type argument, not the message, on the clipboard.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;

public class PopupUtils {

	public static void openGiftPopupWin(final String type, final Context context, View parent, String title, String msg) {
		View v = View.inflate(context, R.layout.gift_popup_win, null);
		
		ImageView exit = (ImageView) v.findViewById(R.id.close_button);
		TextView tv_title = (TextView) v.findViewById(R.id.title);
		TextView tv_message = (TextView) v.findViewById(R.id.message);
		Button copyCodeBtn = (Button) v.findViewById(R.id.copy_btn);
		RelativeLayout item_rb = (RelativeLayout) v.findViewById(R.id.item_rb);
		
		tv_title.setText(title);
		tv_message.setText(msg);
		
		// -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
		final PopupWindow popurWin = new PopupWindow(v, -1, -1);
		popurWin.setBackgroundDrawable(new BitmapDrawable());
		popurWin.setFocusable(true);
		// Outside touches are not set to dismiss, so closing goes only through the three listeners
		// below.
		popurWin.setOutsideTouchable(false);
		
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popurWin.dismiss();
			}
		});
		copyCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtility.setClipBoard(context, type);
				popurWin.dismiss();
			}
		});
		item_rb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popurWin.dismiss();
			}
		});
		popurWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

}
