/*
 * Runs the messaging windows with the same layered stack as the guide manager: a message-list home
 * view at the bottom, with conversation, system-message and web-detail layers above it. Window
 * params come from GuideWindowManager.initParams and layer removal from
 * GuideWindowManager.removeView. The stack, params and cached WindowManager here belong to this
 * class alone.
 */
package com.fenvelio.gamestrategy.util.windowmanger;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.window.FloatCommonWebView;
import com.fenvelio.gamestrategy.constom.window.FloatSystemMessageDetailView;
import com.fenvelio.gamestrategy.constom.window.im.FloatMessageListView;
import com.fenvelio.gamestrategy.constom.window.im.FloatSendMessageView;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.Stack;

/**
 * 窗口管理
 * 
 */
public class MessageWindowManager {
	public final static int MAIN_BIG_FLOAT_VIEW = 1; // 主内容界面
	public final static int SEND_MESSAGE_VIEW = 2; // 对话界面
	public final static int SYSTEM_MESSAGE_VIEW = 3; // 系统消息详情
	public final static int DETAIL_BIG_FLOAT_VIEW = 4; // 详情界面
	private static WindowManager.LayoutParams windowVerticalParams;
	public static WindowManager mWindowManager;
	private static FloatMessageListView bigWindowVertical; // 主悬浮窗口 栏目+详情+返回
	private static Stack<View> bigFloatView = new Stack<View>(); // 主悬浮窗口其他占用页面
	private static FloatSendMessageView floatSendMessageView;
	private static FloatSystemMessageDetailView floatSysMsgDetailView;
	private static FloatCommonWebView floatWebDetailView;

	/**
	 * 判断悬浮窗是否显示。
	 * 
	 * @return 有悬浮窗显示在桌面上返回true，否则返回false。
	 */
	public static boolean isWindowShowing() {
		// True from the first home build on. Only removeBigWindow with no cached WindowManager
		// nulls the field, so detaching the home view does not reset it.
		return bigWindowVertical != null;
	}

	/**
	 * 创建大悬浮窗。
	 */
	public static void createBigWindow(
			Context context, String pkg,
			SimpleUser user, String title, String url,
			int type, boolean create) {
		try {
			WindowManager windowManager = getWindowManager(context);
			int count = 0; // 有几层需要重新展现，返回时就需要移除几层
			// Same layered scheme as GuideWindowManager. Either the home view is built, or the
			// kept stack is reattached and the cases fall through send message, system message, detail.
			switch (type) {
			case MAIN_BIG_FLOAT_VIEW:
				if (windowVerticalParams == null) {
					windowVerticalParams = new LayoutParams();
				}
				// Reads the same pkg-keyed saved size and position as the guide windows, so both
				// open at the same place for a given game.
				GuideWindowManager.initParams(context, windowVerticalParams, pkg);
				if (!bigFloatView.contains(bigWindowVertical)) {
					bigWindowVertical = new FloatMessageListView(context, pkg);
					windowManager.addView(bigWindowVertical, windowVerticalParams);
					bigFloatView.add(bigWindowVertical);
					Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
					bigWindowVertical.startAnimation(anim);
					return;
				} else {
					windowManager.addView(bigFloatView.firstElement(), windowVerticalParams);
					if (!"-1".equals(PreferenceUtils.getStringValue("top==" + pkg, "-1"))) {
					}
					count = 1;
				}
			case SEND_MESSAGE_VIEW:
				if (!bigFloatView.contains(floatSendMessageView)) {
					if (create) {
						// The same user goes to the conversation and system-message layers; url
						// and title are used only by the web detail layer.
						floatSendMessageView = new FloatSendMessageView(context, pkg, user);
						windowManager.addView(floatSendMessageView, windowVerticalParams);
						bigFloatView.add(floatSendMessageView);
						return;
					}
				} else {
					// Fetched by stack index, so the layer at count must be the one this case
					// stands for.
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
					count++;
				}

			case SYSTEM_MESSAGE_VIEW:
				if (!bigFloatView.contains(floatSysMsgDetailView)) {
					if (create) {
						floatSysMsgDetailView = new FloatSystemMessageDetailView(context, pkg, user);
						windowManager.addView(floatSysMsgDetailView, windowVerticalParams);
						bigFloatView.add(floatSysMsgDetailView);
						return;
					}
				} else {
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
					count++;
				}
			case DETAIL_BIG_FLOAT_VIEW:
				if (!bigFloatView.contains(floatWebDetailView)) {
					if (create) {
						floatWebDetailView = new FloatCommonWebView(context, url, title, pkg);
						windowManager.addView(floatWebDetailView, windowVerticalParams);
						bigFloatView.add(floatWebDetailView);
					}
				} else {
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
					count++;
				}
				break;
			}
		} catch (Exception e) {
			// Any exception, such as adding a view that is already attached, is logged, and the
			// call ends with whatever layers were added so far.
			e.printStackTrace();
		}
	}

	/**
	 * 将大悬浮窗从屏幕上移除。
	 * 
	 */
	public static void removeBigWindow(Context context, int type, boolean clear,
			boolean home) {
		try {
			// With no cached manager, only the home reference is dropped and the stack is left
			// untouched.
			WindowManager windowManager = mWindowManager;
			if (windowManager == null) {
				bigWindowVertical = null;
			} else {
				BDebug.d("floatTask", "消息浮窗移除");
				// Removal falls through detail, send message, system message, and a clear stops it early. MAIN goes
				// straight to the home view below; any other type returns without touching it.
				switch (type) {
				case MAIN_BIG_FLOAT_VIEW: // 消息
					break;
				case DETAIL_BIG_FLOAT_VIEW:
					if (GuideWindowManager.removeView(context, clear, home, floatWebDetailView,
							windowManager, bigFloatView))
						return;
				case SEND_MESSAGE_VIEW:
					if (GuideWindowManager.removeView(context, clear, home, floatSendMessageView,
							windowManager, bigFloatView))
						return;
				case SYSTEM_MESSAGE_VIEW:
					if (GuideWindowManager.removeView(context, clear, home, floatSysMsgDetailView,
							windowManager, bigFloatView))
						return;
					break;
				default:
					return;
				}
				// Reached only for MAIN or when no layer stopped the walk, so the home view's
				// message listener is dropped just before the view is detached.
				if (bigWindowVertical != null) {
					bigWindowVertical.unregisterMessageListener();
				}
				// Also called when the home view is null. With clear and home both false, the view
				// stays on the stack for a later reattach.
				GuideWindowManager.removeView(context, clear, home, bigWindowVertical,
						windowManager, bigFloatView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cached separately from the guide manager's field, on the first create call here.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
