/*
 * Holds keyed observers and refreshes the app-wide list of installed games. loadInstalledPkgs
 * gathers the names of all installed packages, asks the server which ones are games and stores any
 * new ones in the game table. Its callback then calls readInstalledPkgs, which keeps the table
 * rows that are still installed, fills the GlobalApplication list and maps, marks initialisation
 * done and notifies the observers. Attaching an observer under an existing key replaces the
 * earlier one.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.InstalledGamesRespBody;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Observer;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.GameListDao;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本机游戏列表的加载和它的观察者：loadInstalledPkgs 从游戏表读出仍安装着的游戏，
 * 填进 GlobalApplication.installedPkgs、pkgSelectMap（浮窗开关，缺省开）和 pkgNameMap（包名到游戏编号），
 * 然后调用每个观察者的 update()。
 */
public class TaskManager {

	/**
	 * Replaced by init and created on demand by getInstance; both methods are static synchronized
	 * and lock on the class.
	 */
	private static TaskManager instance;

	/**
	 * LinkedHashMap notifies observers in the order they were attached; every access goes through
	 * the instance lock.
	 */
	private final Map<String, Observer> observers = new LinkedHashMap<String, Observer>();

	/** 应用启动时调用：新的应用从没有观察者的新管理器开始（不留下上一个应用的界面）。 */
	public static synchronized void init(Context context) {
		// Replaces any previous manager, dropping its observers.
		AppState.init(context);
		instance = new TaskManager();
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public synchronized void attachObserver(String key, Observer observer) {
		observers.put(key, observer);
	}

	public synchronized void detachObserver(String key) {
		observers.remove(key);
	}

	public synchronized void detachObservers() {
		observers.clear();
	}

	/**
	 * 先向服务器查询本机已安装的包中哪些是游戏，未记入游戏表的记入，再读出游戏表。
	 */
	public void loadInstalledPkgs(final Context context) {
		StringBuilder pkgs = new StringBuilder();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			// Each name is followed by a comma, so the list ends with one, for example "a.b,c.d,".
			pkgs.append(info.packageName).append(',');
		}
		AsyncUtils.execute(new InstalledGamesReqTask(context, null, false, pkgs.toString()) {
			@Override
			public void onPost(boolean ok, Data<InstalledGamesRespBody> data, String msg) {
				// A true ok guarantees a head, so only st and the body still need checking; a
				// failed or non-200 reply skips the inserts.
				if (ok && data.getHead().getSt() == 200 && data.getBody() != null
						&& data.getBody().getGames() != null) {
					GameListDao.init(context);
					ArrayList<String> stored = new ArrayList<String>();
					// Names already stored are collected so that only packages missing from the
					// table are inserted; contains scans the list for each game in the reply.
					for (InstalledPkgs game : GameListDao.getInstance().queryAll()) {
						stored.add(game.getPkg());
					}
					for (InstalledPkgs game : data.getBody().getGames()) {
						if (!stored.contains(game.getPkg())) {
							GameListDao.getInstance().insertPkg(game);
						}
					}
				}
				// Outside the if, so the table is read and observers are notified even when the
				// server request fails.
				readInstalledPkgs(context);
			}
		}, new Void[0]);
	}

	private void readInstalledPkgs(final Context context) {
		AsyncUtils.execute(new AsyncUtils.AsyncTask<Void, Void, ArrayList<InstalledPkgs>>(context, null, false) {
			@Override
			public ArrayList<InstalledPkgs> work(Void... params) {
				// The table query and the package manager checks both run in work, off the
				// callback that over runs.
				GameListDao.init(context);
				PackageManager pm = context.getPackageManager();
				ArrayList<InstalledPkgs> installed = new ArrayList<InstalledPkgs>();
				for (InstalledPkgs pkgs : GameListDao.getInstance().queryAll()) {
					try {
						// getPackageInfo throws NameNotFoundException for an uninstalled package,
						// which drops that row from the result but leaves it in the table.
						pm.getPackageInfo(pkgs.getPkg(), 0);
						installed.add(pkgs);
					} catch (PackageManager.NameNotFoundException e) {
						// 已卸载
					}
				}
				return installed;
			}

			@Override
			public void over(ArrayList<InstalledPkgs> result) {
				if (result == null) {
					return;
				}
				// clear followed by addAll replaces the contents in place, so code that holds this
				// list object sees the new entries.
				GlobalApplication.installedPkgs.clear();
				GlobalApplication.installedPkgs.addAll(result);
				for (InstalledPkgs pkgs : result) {
					// The switch is read from a preference keyed by package name with a default of
					// true; entries for games no longer installed are not removed from either map.
					GlobalApplication.pkgSelectMap.put(pkgs.getPkg(), PreferenceUtils.getBooleanValue(pkgs.getPkg(), true));
					GlobalApplication.pkgNameMap.put(pkgs.getPkg(), pkgs.getGid());
				}
				// 本机游戏已读出：首页等待的初始化完成
				GlobalApplication.initialized = true;
				notifyObservers();
			}
		}, new Void[0]);
	}

	private void notifyObservers() {
		ArrayList<Observer> list;
		// The observers are copied under the lock and update is called outside it, so an observer
		// can attach or detach during update without disturbing the loop.
		synchronized (this) {
			list = new ArrayList<Observer>(observers.values());
		}
		for (Observer observer : list) {
			observer.update();
		}
	}
}
