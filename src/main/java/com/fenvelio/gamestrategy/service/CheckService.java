/*
 * Runs a once-a-second loop on the main thread for as long as the service lives. Each pass first
 * syncs the floating ball with the foreground app, then raises alerts for game clocks that are
 * due, then schedules the next pass. onCreate also registers the tick/screen-on receiver and
 * installs the SIP call listener, and onDestroy removes the loop and both registrations. shownPkg
 * and firedClocks are the only state carried from one pass to the next.
 */
package com.fenvelio.gamestrategy.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fenvelio.gamestrategy.bean.GameClock;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.GameClockDao;
import com.fenvelio.gamestrategy.task.AppState;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.ClockWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.HashSet;
import java.util.Set;

import org.fenvavia.call.SipBroadCastReceiver;

/**
 * 后台检测服务：每秒查看前台应用，开启了浮窗的游戏在前台时显示悬浮球，否则移除；
 * 并检查到点的游戏闹钟，显示提醒。
 */
public class CheckService extends Service {
	/** 检测间隔（毫秒） */
	public static final long CHECK_INTERVAL = 1000;

	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Package the ball is currently shown for, or null while this service shows no ball.
	 */
	private String shownPkg;
	/** 已提醒过的闹钟（按创建时间） */
	private Set<String> firedClocks = new HashSet<String>();
	private CheckBroadCastReceiver tickReceiver;

	private Runnable checker = new Runnable() {
		@Override
		public void run() {
			checkTopPackage();
			checkClocks();
			// Scheduling after the checks spaces passes one second from the end of the previous
			// pass. removeCallbacks in onDestroy breaks the chain.
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// TIME_TICK 与 SCREEN_ON 只能在代码里注册：收到时确认本服务仍在运行
		tickReceiver = new CheckBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(tickReceiver, filter);
		// 来电、接通、挂断等 SIP 通话事件：服务运行期间一直接收
		SipBroadCastReceiver.getInstance().setsSipInterFace(new SipCallListener(this));
		SipBroadCastReceiver.getInstance().registerBroadCastReceiver();
		handler.post(checker);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after killing it, which runs onCreate
		// again and restarts the loop.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(checker);
		unregisterReceiver(tickReceiver);
		SipBroadCastReceiver.getInstance().unRegister();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 开启浮窗的游戏在前台时显示悬浮球（换了游戏则换包名），否则移除。
	 */
	private void checkTopPackage() {
		String top = AppState.getTopPackageName();
		boolean enabled = GlobalApplication.pkgSelectMap != null
				&& Boolean.TRUE.equals(GlobalApplication.pkgSelectMap.get(top));
		if (enabled) {
			// 浮窗各界面按 "top==" + 包名 读取前台游戏的编号
			String gid = GlobalApplication.pkgNameMap == null ? null : GlobalApplication.pkgNameMap.get(top);
			if (gid != null) {
				// Written on every pass in which an enabled game is in front, not only when the
				// ball first appears.
				PreferenceUtils.setStringValue("top==" + top, gid);
			}
			// 按本服务自己的记录判断悬浮球是否已显示
			if (shownPkg == null) {
				GuideWindowManager.createSmallWindow(this, top);
			} else if (!top.equals(shownPkg)) {
				GuideWindowManager.changePkg(top);
			}
			shownPkg = top;
		} else if (shownPkg != null) {
			GuideWindowManager.removeSmallWindow(this);
			shownPkg = null;
		}
	}

	/**
	 * 到点的闹钟各提醒一次。
	 */
	private void checkClocks() {
		if (GameClockDao.getInstance() == null) {
			return;
		}
		for (GameClock clock : GameClockDao.getInstance().queryDueClocks()) {
			// add returns false for a createTime already seen, so a clock that queryDueClocks
			// keeps returning is not shown again. The set is never cleared, so each createTime
			// alerts at most once per service instance.
			if (firedClocks.add(clock.getCreateTime())) {
				// Ring and vibrate are stored as strings. Only "Y" turns them on; any other value,
				// or null, means off.
				ClockWindowManager.createBigWindow(this, clock.getPkg(), clock.getClockTime(),
						"Y".equals(clock.getIsRing()), "Y".equals(clock.getIsShake()));
			}
		}
	}
}
