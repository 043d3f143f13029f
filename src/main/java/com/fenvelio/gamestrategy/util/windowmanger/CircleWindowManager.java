/*
 * Keeps the circle overlay as a static stack of window views, with the main circle view at the
 * bottom and chat views above it. createBigWindow adds views to the window manager and pushes
 * them; removeBigWindow hands either the top view or every view, together with the stack, to
 * GuideWindowManager.removeView. A kept stack is shown again through createBigWindow with create
 * false.
 */
package com.fenvelio.gamestrategy.util.windowmanger;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.window.FloatCircleView;
import com.fenvelio.gamestrategy.constom.window.FloatUserSendMessageView;
import com.fenvelio.gamestrategy.util.BDebug;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 圈子悬浮窗管理：圈子主界面（论坛、玩家）在栈底，其上是与玩家的聊天界面。
 */
public class CircleWindowManager {
	public final static int MAIN_BIG_FLOAT_VIEW = 1; // 圈子
	public final static int SEND_MESSAGE_VIEW = 2; // 与玩家聊天
	private static WindowManager.LayoutParams windowVerticalParams;
	/**
	 * Set only by createBigWindow; until then removeBigWindow returns without doing anything.
	 */
	public static WindowManager mWindowManager;
	private static FloatCircleView bigWindowVertical; // 主悬浮窗口
	private static Stack<View> bigFloatView = new Stack<View>();

	public static boolean isWindowShowing() {
		// Stays true after a non-home removal, since only a home removal clears the main view.
		return bigWindowVertical != null;
	}

	/**
	 * 打开圈子悬浮窗。create 为 false 时重新显示保留的各层（没有时新建主界面）；
	 * 为 true 且 type 为 2 时在上层打开与 user 的聊天。
	 */
	public static void createBigWindow(Context context, String pkg, SimpleUser user, int type, boolean create) {
		try {
			WindowManager windowManager = getWindowManager(context);
			if (windowVerticalParams == null) {
				windowVerticalParams = new LayoutParams();
			}
			// The shared params are reconfigured for pkg on every call, and every layer uses these
			// same params.
			GuideWindowManager.initParams(context, windowVerticalParams, pkg);
			// create false or type 1 shows the main circle; create true with type 2 pushes a chat;
			// any other type with create true does nothing.
			if (!create || type == MAIN_BIG_FLOAT_VIEW) {
				if (bigFloatView.isEmpty()) {
					bigWindowVertical = new FloatCircleView(context, pkg);
					windowManager.addView(bigWindowVertical, windowVerticalParams);
					bigFloatView.add(bigWindowVertical);
					bigWindowVertical.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
				} else {
					// Stack iterates bottom to top, so chat views are re-added above the main
					// view.
					for (View view : bigFloatView) {
						windowManager.addView(view, windowVerticalParams);
					}
				}
			} else if (type == SEND_MESSAGE_VIEW) {
				View view = new FloatUserSendMessageView(context, pkg, user);
				windowManager.addView(view, windowVerticalParams);
				bigFloatView.add(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除圈子悬浮窗。clear 为 true 时只关闭最上层；否则移走所有层，home 为 true 时一并丢弃。
	 */
	public static void removeBigWindow(Context context, int type, boolean clear, boolean home) {
		try {
			WindowManager windowManager = mWindowManager;
			if (windowManager == null || bigFloatView.isEmpty()) {
				return;
			}
			BDebug.d("floatTask", "圈子浮窗移除");
			if (clear) {
				GuideWindowManager.removeView(context, true, home, bigFloatView.peek(), windowManager, bigFloatView);
				return;
			}
			ArrayList<View> views = new ArrayList<View>(bigFloatView);
			// Walks a copy from the top down, so upper layers go first and any change to the stack
			// during removal does not disturb the loop.
			for (int i = views.size() - 1; i >= 0; i--) {
				GuideWindowManager.removeView(context, false, home, views.get(i), windowManager, bigFloatView);
			}
			if (home) {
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
