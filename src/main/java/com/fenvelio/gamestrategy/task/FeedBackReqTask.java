/*
 * Sends feedback/submit with infoText, contactInfo and infoPic. On completion the response goes to
 * handleLoginStatus, then to handleSubmitResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 提交意见反馈（feedback/submit）：infoText 意见内容，contactInfo 联系方式，infoPic 选中的意见项。
 */
public class FeedBackReqTask extends RequestTask<Body> {

	public FeedBackReqTask(Context context, View loadingView, boolean showLoadingView, String infoText,
			String contactInfo, String infoPic) {
		super(context, loadingView, showLoadingView, "feedback/submit", Body.class);
		param("infoText", infoText);
		param("contactInfo", contactInfo);
		param("infoPic", infoPic);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		handleSubmitResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to confirm or report the submission. status is the ok flag.
	 */
	public void handleSubmitResult(boolean status, Data<Body> data, String message) {
	}
}
