/*
 * Starts three pieces of startup work in order: reading installed packages, an asynchronous config
 * request, and an asynchronous update check that sends this app's own version code and name. Each
 * result is kept only when its request succeeds with head status 200; otherwise the stored config
 * and updateInfo are left as they were.
 */
package com.fenvelio.gamestrategy.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.task.ConfigReqTask;
import com.fenvelio.gamestrategy.task.TaskManager;
import com.fenvelio.gamestrategy.task.UpdateReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 启动时取数据：参数配置存入 parameterConfig（各界面读其中的规则地址和圈子），
 * 新版本信息放在 GlobalApplication.updateInfo；并读出本机游戏（完成后 GlobalApplication.initialized，首页开始加载）。
 */
public class DataService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TaskManager.getInstance().loadInstalledPkgs(this);
		AsyncUtils.execute(new ConfigReqTask(this, null, false) {
			@Override
			public void onPost(boolean ok, Data<ShareContentRespBody> data, String msg) {
				if (ok && data.getHead().getSt() == 200) {
					// The whole response, head included, is serialized to JSON before storing.
					PreferenceUtils.setStringValue("parameterConfig", JSON.toJSONString(data));
				}
			}
		}, new Void[0]);
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			// If this app's package info cannot be read, only the update check is skipped; the
			// config request has already been started.
			return START_NOT_STICKY;
		}
		AsyncUtils.execute(new UpdateReqTask(this, null, false, info.versionCode, info.versionName) {
			@Override
			public void onPost(boolean ok, Data<UpdateInfo> data, String msg) {
				if (ok && data.getHead().getSt() == 200) {
					GlobalApplication.updateInfo = data.getBody();
				}
			}
		}, new Void[0]);
		// With START_NOT_STICKY the system does not restart the service after killing it, so this
		// work runs again only on the next startService.
		return START_NOT_STICKY;
	}
}
