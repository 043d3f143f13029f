/*
 * Handles the reply to the float data request. On status 200 it stores the returned message counts
 * on the button and calls updateBadge once per entry. On any other status it shows the header
 * message as a toast, first clearing the stored session and login flag when the status is 901. The
 * superclass onPost runs last in every case.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatMessageRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.FloatDataCollectTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatMessageCountTask extends FloatDataCollectTask
{
	final FloatWindowButton button;

	FloatMessageCountTask(FloatWindowButton button, Context context, View loadingView, boolean showLoadingView, String gameId, String pkgName)
	{
		super(context, loadingView, showLoadingView, gameId, pkgName);
		this.button = button;
	}

	@Override
	public void onPost(boolean result, Data<FloatMessageRespBody> data, String tag)
	{
		if(result)
		{
			// 浮动试图展示提示
			if(200 == data.getHead().getSt())
			{
				// Replaced even when the body carries null, so an earlier list does not survive a
				// reply without counts.
				button.messageCounts = data.getBody().getMessageCounts();
				if((button.messageCounts != null) && (button.messageCounts.size() > 0))
				{
					// With three entries, updateBadge is called three times; a null or empty list
					// skips the loop.
					int i = 0;
					while(true)
					{
						if(i < button.messageCounts.size())
						{
							button.updateBadge();
							i++;
							continue;
						}
						break;
					}
				}
			}
			else
			{
				// For 901, the session key becomes "" and hasLogin becomes false before the toast,
				// so the stored login state reads as logged out.
				if(901 == data.getHead().getSt())
				{
					PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(button.context, data.getHead().getMsg());
			}
		}

		super.onPost(result, data, tag);

	}
}
