package com.fenvelio.gamestrategy.bean;

/**
 * 任务观察者：TaskManager 的任务有变化时回调 update
 */
public interface Observer {
	void update(Object... params);
}
