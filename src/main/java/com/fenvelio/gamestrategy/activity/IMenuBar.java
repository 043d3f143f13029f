/*
 * Two callbacks an implementer uses to hide or show its menu bar.
 */
package com.fenvelio.gamestrategy.activity;

/**
 * 随滑动方向隐藏/显示菜单条的回调(PullToZoomScrollView调用)。
 */
public interface IMenuBar {

	void hideMenuBar();

	void showMenuBar();
}
