/*
 * Runs the settings windows with the same layered stack as the guide manager: a settings home view
 * at the bottom, then an add-reminder layer and a screenshot-crop layer. Sizing comes from
 * GuideWindowManager.initParams and removal bookkeeping from GuideWindowManager.removeView, while
 * the stack, params and WindowManager belong to this class.
 */
package com.fenvelio.gamestrategy.util.windowmanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvelio.gamestrategy.constom.window.FloatAddClockView;
import com.fenvelio.gamestrategy.constom.window.FloatCropperImageView;
import com.fenvelio.gamestrategy.constom.window.FloatSetMainView;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.Stack;

/**
 * 窗口管理
 * 
 */
public class SetWindowManager {
	public final static int MAIN_BIG_FLOAT_VIEW = 1; // 主内容界面
	public final static int ADD_CLOCK_VIEW = 2; // 添加提醒界面
	public final static int CROP_SCREENSHOT_VIEW = 3; // 截图裁剪界面
	private static WindowManager.LayoutParams windowVerticalParams;
	public static WindowManager mWindowManager;
	private static FloatSetMainView bigWindowVertical; // 主悬浮窗口 栏目+详情+返回
	private static Stack<View> bigFloatView = new Stack<View>(); // 主悬浮窗口其他占用页面
	private static FloatAddClockView floatAddClockView;
	private static FloatCropperImageView floatShotScreenView;

	/**
	 * 創建大悬浮窗。
	 */
	public static void createBigWindow(Context context, String pkg, int type,
			boolean create, Bitmap srcBitmap) {
		try {
			WindowManager windowManager = getWindowManager(context);
			int count = 0; // 有几层需要重新展现，返回时就需要移除几层
			// Either builds the home view and stops, or reattaches kept layers from slot 0 upward
			// and falls through add clock then crop screenshot.
			switch (type) {
			case MAIN_BIG_FLOAT_VIEW:
				if (windowVerticalParams == null) {
					windowVerticalParams = new LayoutParams();
				}
				// Refilled on every home call from the pkg's saved size and position, which the
				// guide and message windows also read.
				GuideWindowManager.initParams(context, windowVerticalParams, pkg);
				// A home view missing from the stack, null on first use, is built, slid in and
				// pushed at index 0, and the call ends there.
				if (!bigFloatView.contains(bigWindowVertical)) {
					bigWindowVertical = new FloatSetMainView(context, pkg);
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
			case ADD_CLOCK_VIEW:
				if (!bigFloatView.contains(floatAddClockView)) {
					if (create) {
						floatAddClockView = new FloatAddClockView(context, pkg);
						windowManager.addView(floatAddClockView, windowVerticalParams);
						bigFloatView.add(floatAddClockView);
						return;
					}
				} else {
					// Index count follows stack order, so the add clock layer must have been pushed
					// right after the home view.
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
					count++;
				}

			case CROP_SCREENSHOT_VIEW:
				// Without create, a crop layer that is not kept is simply skipped.
				if (!bigFloatView.contains(floatShotScreenView)) {
					if (create) {
						// srcBitmap is used only here, when the crop layer is first built; a kept
						// crop layer is re-added as it is, without the new bitmap.
						floatShotScreenView = new FloatCropperImageView(context, pkg, srcBitmap);
						windowManager.addView(floatShotScreenView, windowVerticalParams);
						bigFloatView.add(floatShotScreenView);
					}
				} else {
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
					count++;
				}
				break;
			}
		} catch (Exception e) {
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
			WindowManager windowManager = mWindowManager;
			// With no cached manager, only the home reference is cleared and the stack is left as
			// it is.
			if (windowManager == null) {
				bigWindowVertical = null;
			} else {
				BDebug.d("floatTask", "设置浮窗移除");
				// Falls through crop screenshot, add clock, home; a clear stops it at the first layer removed.
				switch (type) {
				case CROP_SCREENSHOT_VIEW:
					if (GuideWindowManager.removeView(context, clear, home, floatShotScreenView,
							windowManager, bigFloatView))
						return;
				case ADD_CLOCK_VIEW:
					if (GuideWindowManager.removeView(context, clear, home, floatAddClockView,
							windowManager, bigFloatView))
						return;
				// Home is reached by fall-through only when no earlier removal stopped the walk. A
				// type outside these three cases matches nothing and removes no layer.
				case MAIN_BIG_FLOAT_VIEW:
					GuideWindowManager.removeView(context, clear, home, bigWindowVertical,
							windowManager, bigFloatView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断窗口是否显示。
	 * 
	 * @return 有悬浮窗显示在桌面上返回true，否则返回false。
	 */
	public static boolean isWindowShowing() {
		// Stays true after the home view is detached; the field is nulled only when
		// removeBigWindow finds no cached manager.
		return bigWindowVertical != null;
	}

	/**
	 * Set only here on a create call; removeBigWindow reads the field and never creates it.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
