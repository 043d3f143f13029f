package com.fenvelio.gamestrategy.notify;

/**
 * NotifyCenter 的观察者。
 */
public interface INotify {

	/**
	 * 收到 key 的通知（在主线程调用），data 为发送时附带的数据。
	 */
	void notify(String key, Object data);
}
