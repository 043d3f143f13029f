/*
 * Handles a tap on a person in the circle list: tapping yourself shows a refusal toast, while
 * tapping anyone else closes the main big float window and posts that user through NotifyCenter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.CircleWindowManager;

class GameCirclePersonClickListener implements View.OnClickListener {
	final int position;
	final GameCirclePersonListAdapter adapter;

	GameCirclePersonClickListener(final GameCirclePersonListAdapter adapter, final int i) {
		this.adapter = adapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		// The current user's id is read from preferences on every click and compared with the id
		// of the user at the stored position.
		if (PreferenceUtils.getStringValue("userId", "").equals(adapter.users.get(position).getId())) {
			CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.not_allow_self_speak));
		} else {
			CircleWindowManager.removeBigWindow(adapter.context, CircleWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			// The window closes before the post; subscribers must register with exactly this key
			// string to receive the selected user.
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.SLEECT_SPEAK_STATE", adapter.users.get(position));
		}
	}
}
