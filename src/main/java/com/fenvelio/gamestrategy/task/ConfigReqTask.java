/*
 * Sends config/get with no parameters. DataService overrides onPost on it and stores a successful
 * response as parameterConfig.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.ShareContentRespBody;

/**
 * 取参数配置（config/get）：金币、经验规则地址和可进入的圈子。
 */
public class ConfigReqTask extends RequestTask<ShareContentRespBody> {

	public ConfigReqTask(Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "config/get", ShareContentRespBody.class);
	}
}
