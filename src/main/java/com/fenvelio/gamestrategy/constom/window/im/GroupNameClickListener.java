/*
 * Checks the name typed into input and, if it passes, asks FloatGroupInfoView to rename the group
 * and closes its popup window.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.view.View;
import android.widget.EditText;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.io.UnsupportedEncodingException;

class GroupNameClickListener implements View.OnClickListener {
	final FloatGroupInfoView view;
	final EditText input;
	
	GroupNameClickListener(FloatGroupInfoView view, EditText editText) {
		this.view = view;
		this.input = editText;
	}

	@Override
	public void onClick(View v) {
		String name = input.getText().toString();
		// the length limit is checked on the name's GBK byte count
		String groupNameUTF = "";
		try {
			// Each GBK byte decodes to one ISO-8859-1 char, so the length is the GBK byte count:
			// "abcd" gives 4, and two CJK characters also give 4.
			String name2 = new String(name.getBytes("GBK"), "ISO8859_1");
			groupNameUTF = name2;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Names outside 4 to 16 bytes get a toast and the popup stays open; if encoding failed,
		// the length is 0 and the name is rejected.
		if (groupNameUTF.length() < 4 || groupNameUTF.length() > 16) {
			CommonUtility.showToast(view.context, view.context.getString(R.string.im_group_length_error));
			return ;
		}
		view.modifyGroupName(name);
		if(view.popupWindow != null && view.popupWindow.isShowing()) {
			view.popupWindow.dismiss();
		}
	}
}
