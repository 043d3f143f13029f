/*
 * Keeps a map from each key to its observer list behind one lock on the singleton, and delivers
 * every post on the main thread. register and unregister change the lists while holding that lock.
 * post copies the key's list under the same lock and calls the observers after the lock is
 * released.
 */
package com.fenvelio.gamestrategy.notify;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内通知：register(key, 观察者) 后，post(key, data) 在主线程调用该 key 下每个观察者的 notify。
 * 在主线程 post 时立即调用，在其他线程 post 时排到主线程。key 是调用方写的字符串，
 * 如 "com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGOUT"。
 */
public class NotifyCenter {

	private static NotifyCenter instance;

	private final Map<String, List<INotify>> observers = new HashMap<String, List<INotify>>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized NotifyCenter getInstance() {
		if (instance == null) {
			instance = new NotifyCenter();
		}
		return instance;
	}

	public synchronized void register(String key, INotify observer) {
		List<INotify> list = observers.get(key);
		if (list == null) {
			list = new ArrayList<INotify>();
			observers.put(key, list);
		}
		// An observer registered twice under one key, compared with equals, is stored once, so it
		// is notified once per post.
		if (!list.contains(observer)) {
			list.add(observer);
		}
	}

	public synchronized void unregister(String key, INotify observer) {
		List<INotify> list = observers.get(key);
		if (list != null) {
			// The emptied list stays in the map, so a later post to that key takes an empty copy
			// and calls no one.
			list.remove(observer);
		}
	}

	public void post(final String key, final Object data) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<INotify> list;
				synchronized (NotifyCenter.this) {
					List<INotify> current = observers.get(key);
					if (current == null) {
						return;
					}
					// Because of this copy, an observer can register or unregister from inside
					// notify without changing the list being iterated. The lock is also not held
					// while observers run.
					list = new ArrayList<INotify>(current);
				}
				for (INotify observer : list) {
					observer.notify(key, data);
				}
			}
		};
		// On the main thread the observers have all run before post returns. From any other thread
		// they run later, when the main looper reaches the queued runnable.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}
}
