/*
 * Keeps the friends overlay as a static stack of window views, with the friends list at the bottom
 * and sub-screens pushed above it. createBigWindow either pushes one new view or re-adds the whole
 * kept stack; removeBigWindow takes off the top layer or every layer through
 * GuideWindowManager.removeView. The main view reference survives non-home removals, and that is
 * what isWindowShowing reports. One window manager and one params object are fetched once and
 * shared by every layer.
 */
package com.fenvelio.gamestrategy.util.windowmanger;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;

import com.fenvelio.gamestrategy.constom.window.im.FloatAddVerifyView;
import com.fenvelio.gamestrategy.constom.window.im.FloatCreateGroupListView;
import com.fenvelio.gamestrategy.constom.window.im.FloatGamePlayersListView;
import com.fenvelio.gamestrategy.constom.window.im.FloatMyFriendsListView;
import com.fenvelio.gamestrategy.constom.window.im.FloatMyGroupListView;
import com.fenvelio.gamestrategy.constom.window.im.FloatNewFriendsListView;
import com.fenvelio.gamestrategy.constom.window.im.FloatSearchFriendsListView;
import com.fenvelio.gamestrategy.util.BDebug;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 好友悬浮窗管理：好友主界面在栈底，其上依次叠放打开的子界面。
 */
public class FriendsWindowManager {
	/**
	 * Type codes for createBigWindow: 1 shows the main list, the others pick the sub-screen to
	 * push.
	 */
	public final static int MAIN_BIG_FLOAT_VIEW = 1; // 我的好友
	public final static int NEW_FRIENDS_VIEW = 2; // 新的朋友
	public final static int CREATE_GROUP_VIEW = 3; // 创建群聊
	public final static int ADD_VERIFY_VIEW = 4; // 好友验证
	public final static int GROUP_LIST_VIEW = 21; // 我的群
	public final static int SEARCH_FRIENDS_VIEW = 22; // 查找好友
	public final static int GAME_PLAYERS_VIEW = 23; // 本游戏玩家
	private static WindowManager.LayoutParams windowVerticalParams;
	public static WindowManager mWindowManager;
	private static FloatMyFriendsListView bigWindowVertical; // 主悬浮窗口
	private static Stack<View> bigFloatView = new Stack<View>(); // 主悬浮窗口及其上打开的界面

	public static boolean isWindowShowing() {
		return bigWindowVertical != null;
	}

	/**
	 * 打开好友悬浮窗。create 为 false 时重新显示保留的各层（没有时新建主界面）；
	 * 为 true 时新建 type 对应的界面放在最上层（type 4 的 userId 取自 userId）。
	 */
	public static void createBigWindow(Context context, String pkg, String userId, String title,
			String url, String name, int type, boolean create) {
		// Example: create false on an empty stack gives [main]; then type 22 with create true
		// gives [main, search]; a removal with clear true then hands the search view to
		// GuideWindowManager.
		try {
			WindowManager windowManager = getWindowManager(context);
			if (windowVerticalParams == null) {
				windowVerticalParams = new LayoutParams();
			}
			GuideWindowManager.initParams(context, windowVerticalParams, pkg);
			if (!create || type == MAIN_BIG_FLOAT_VIEW) {
				if (bigFloatView.isEmpty()) {
					bigWindowVertical = new FloatMyFriendsListView(context, pkg);
					windowManager.addView(bigWindowVertical, windowVerticalParams);
					bigFloatView.add(bigWindowVertical);
					bigWindowVertical.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
				} else {
					// Re-added bottom to top, so the latest sub-screen ends up above the list.
					for (View view : bigFloatView) {
						windowManager.addView(view, windowVerticalParams);
					}
				}
				// Returns so the sub-screen switch below is not reached when showing the main
				// list.
				return;
			}
			View view;
			switch (type) {
			case NEW_FRIENDS_VIEW:
				view = new FloatNewFriendsListView(context, pkg);
				break;
			case CREATE_GROUP_VIEW:
				view = new FloatCreateGroupListView(context, pkg);
				break;
			case ADD_VERIFY_VIEW:
				view = new FloatAddVerifyView(context, pkg, userId);
				break;
			case GROUP_LIST_VIEW:
				view = new FloatMyGroupListView(context, pkg);
				break;
			case SEARCH_FRIENDS_VIEW:
				view = new FloatSearchFriendsListView(context, pkg);
				break;
			case GAME_PLAYERS_VIEW:
				view = new FloatGamePlayersListView(context, pkg);
				break;
			// An unknown type adds nothing and leaves the stack as it was.
			default:
				return;
			}
			windowManager.addView(view, windowVerticalParams);
			bigFloatView.add(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除好友悬浮窗。clear 为 true 时只关闭最上层（返回上一层）；否则移走所有层，
	 * home 为 true 时一并丢弃（主界面注销其监听），为 false 时保留以便再次显示。
	 */
	public static void removeBigWindow(Context context, int type, boolean clear, boolean home) {
		try {
			WindowManager windowManager = mWindowManager;
			if (windowManager == null || bigFloatView.isEmpty()) {
				return;
			}
			BDebug.d("floatTask", "好友浮窗移除");
			if (clear) {
				GuideWindowManager.removeView(context, true, home, bigFloatView.peek(), windowManager, bigFloatView);
				return;
			}
			ArrayList<View> views = new ArrayList<View>(bigFloatView);
			for (int i = views.size() - 1; i >= 0; i--) {
				// On a home removal the list's listeners are unregistered before its view is taken
				// away; a non-home removal keeps them registered for the next show.
				if (home && views.get(i) == bigWindowVertical) {
					bigWindowVertical.unregisterListeners();
				}
				GuideWindowManager.removeView(context, false, home, views.get(i), windowManager, bigFloatView);
			}
			if (home) {
				// Only a home removal forgets the main view, so isWindowShowing stays true after a
				// removal with home false.
				bigWindowVertical = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
