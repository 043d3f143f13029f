/*
 * Manages the game-guide windows drawn over other apps through the system WindowManager: a small
 * button and a stack of full-size layers opened from it (home, strategy list, gift list, gift
 * detail, strategy detail). All state is static, so one set of views exists per process.
 * createBigWindow either builds one new layer and pushes it on bigFloatView, or re-adds the layers
 * kept on that stack in push order, and removeBigWindow walks the layers downward from a given
 * type. The WindowManager is cached only by a create call, so removal leaves the screen untouched
 * until one has run. initParams also sizes and places the message and settings windows.
 */
package com.fenvelio.gamestrategy.util.windowmanger;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.constom.window.FloatGameColumnView;
import com.fenvelio.gamestrategy.constom.window.FloatGiftDetailView;
import com.fenvelio.gamestrategy.constom.window.FloatGiftListView;
import com.fenvelio.gamestrategy.constom.window.FloatHomeView;
import com.fenvelio.gamestrategy.constom.window.FloatStrategyDetailView;
import com.fenvelio.gamestrategy.constom.window.FloatStrategyListView;
import com.fenvelio.gamestrategy.constom.window.FloatWindowButton;
import com.fenvelio.gamestrategy.task.AppState;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;
import java.util.Stack;

/**
 * 窗口管理
 * 
 */
public class GuideWindowManager {
	/**
	 * Their case order in createBigWindow and removeBigWindow, not their numeric values, decides
	 * which layers a call restores or removes.
	 */
	public final static int MAIN_BIG_FLOAT_VIEW = 1; // 主内容界面
	public final static int COLUMN_BIG_FLOAT_VIEW = 2; // 栏目界面
	public final static int LIST_BIG_FLOAT_VIEW = 3; // 列表界面
	public final static int DETAIL_BIG_FLOAT_VIEW = 4; // 详情界面
	public final static int GIFT_LIST_VIEW = 5; // 礼包列表
	public final static int GIFT_DETAIL_VIEW = 6; // 礼包详情
	/**
	 * Built once with the button and reused; only x and y are refreshed on each createSmallWindow.
	 */
	private static WindowManager.LayoutParams windowParams;
	/**
	 * Shared by every big layer and refilled by initParams on each home-type create.
	 */
	private static WindowManager.LayoutParams windowVerticalParams;
	/**
	 * Set only by getWindowManager; the removal methods read this field directly and skip view
	 * removal while it is null.
	 */
	public static WindowManager mWindowManager;
	private static FloatWindowButton smallWindow; // 小悬浮窗口
	private static FloatHomeView bigWindowVertical; // 主悬浮窗口 栏目+详情+返回
	/**
	 * Home sits at index 0. Layers stay here after being detached unless removeView is told to
	 * drop them, so createBigWindow can re-add them by index.
	 */
	private static Stack<View> bigFloatView = new Stack<View>(); // 主悬浮窗口其他占用页面
	private static FloatGameColumnView floatGameColumnView;
	private static FloatStrategyListView floatStrategyListView;
	private static FloatGiftListView floatGiftListView;//游戏礼包列表
	/**
	 * Read when the gift detail layer is built, so it must be set before that create call.
	 */
	public static Pack pack;//要显示的游戏礼包
	private static FloatGiftDetailView floatGiftDetailView;//游戏礼包详情
	private static FloatStrategyDetailView floatStrategyDetailView;

	/**
	 * 创建小悬浮窗。
	 */
	public static void createSmallWindow(Context context, String pkg) {
		try {
			// Position keys and the button's package come from the package currently in front, so
			// each game restores its own saved button position.
			String showPkg = AppState.getTopPackageName();
			WindowManager windowManager = getWindowManager(context);
			// The button and its params are built only when no button exists; later calls reuse
			// both and just move and refresh it.
			if (smallWindow == null) {
				smallWindow = new FloatWindowButton(context);
				if (windowParams == null) {
					windowParams = new LayoutParams();
					windowParams.type = LayoutParams.TYPE_PHONE; // 设置window type
					windowParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
					// Touches outside the button pass to the app underneath, and the button never
					// takes key focus, so the game keeps its keyboard and back-key input.
					windowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
							| LayoutParams.FLAG_NOT_FOCUSABLE;
					windowParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
					windowParams.width = FloatWindowButton.buttonWidth;
					windowParams.height = FloatWindowButton.buttonHeight;
				}
			}
			windowParams.x = PreferenceUtils.getIntValue(showPkg + "xPosi", 0);
			windowParams.y = PreferenceUtils.getIntValue(showPkg + "yPosi", 0);
			smallWindow.setParams(windowParams);
			changePkg(showPkg);

			// A button that is already attached is only laid out again, because WindowManager
			// throws if the same view is added twice.
			if (smallWindow.getParent() == null) {
				windowManager.addView(smallWindow, windowParams);
			} else {
				windowManager.updateViewLayout(smallWindow, windowParams);
			}
			//清除内存
			clearMemory(context);
		} catch (Exception e) {
			// Any exception is logged and swallowed, leaving the fields as far as they had been
			// set.
			e.printStackTrace();
		}
	}
	
	// 结束其他应用的后台进程
	private static void clearMemory(Context cxt) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> pis = am.getRunningAppProcesses();//获得系统里所有的进程
        
        // getRunningAppProcesses may return null, and then nothing is killed.
        if(pis != null){  
            for(int i = 0; i < pis.size(); i++) {  
            	ActivityManager.RunningAppProcessInfo appProcessInfo = pis.get(i);
				
				String[] pkgNameList = appProcessInfo.pkgList;		// 获得运行在该进程里的所有应用程序包
				// Importance above 100, the foreground level, means the process is not in front.
				// Every package in such a process except this app's own is asked to be killed.
				if (appProcessInfo.importance > 100) {
					for (int j = 0; j < pkgNameList.length; j++) {
						if (!cxt.getPackageName().equals(pkgNameList[j])) {
							am.killBackgroundProcesses(pkgNameList[j]);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 获取可用内存大小
	 * @param context
	 * @return 可用内存(MB)
	 */
	public static long getAvailMemory(Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    MemoryInfo mi = new MemoryInfo();
	    am.getMemoryInfo(mi);
	    // Converts bytes to whole megabytes by integer division, e.g. 1,610,612,736 bytes gives
	    // 1536; any remainder is dropped.
	    return mi.availMem / (1024*1024);
	}

	/**
	 * 切换小悬浮窗时调用
	 */
	public static void changePkg(String pkg) {
		if (smallWindow != null) {
			smallWindow.setPkg(pkg);
		}
	}

	/**
	 * 将小悬浮窗从屏幕上移除。
	 * 
	 */
	public static void removeSmallWindow(Context context) {
		// Listeners are unregistered and opened layers removed before the button itself. The
		// visibility flag and the field are then cleared, so the next createSmallWindow builds a
		// new button.
		if (smallWindow != null) {
			smallWindow.unregisterNotifies();
			smallWindow.unregisterCallEndReceiver();
			// 悬浮球菜单打开的窗口随悬浮球关掉：留着的窗口会被下一个悬浮球再加入一次而出错
			smallWindow.removeAllBigWindows();
			if (mWindowManager != null) {
				BDebug.d("floatTask", "小浮窗移除");
				mWindowManager.removeView(smallWindow);
			}
			FloatWindowButton.isVisible = false;
			smallWindow = null;
		}
	}

	/**
	 * 判断悬浮窗是否显示。
	 * 
	 * @return 有悬浮窗显示在桌面上返回true，否则返回false。
	 */
	public static boolean isWindowShowing() {
		// The small button counts as soon as it is built; the home layer counts only while it is
		// attached to a window.
		return smallWindow != null || (bigWindowVertical != null && bigWindowVertical.getParent() != null);
	}

	/**
	 * 创建大悬浮窗。
	 */
	public static void createBigWindow(Context context, String pkg,
			String article_id, String columnName, String url,
			String title, List<Guide> openScreenList,
			int type, boolean create) {
		try {
			WindowManager windowManager = getWindowManager(context);
			// Each kept layer is fetched by its stack position, so the push order must match the
			// order of the cases below.
			int count = 0; // 有几层需要重新展现，返回时就需要移除几层
			// The cases fall through on purpose. A newly built layer returns at once; otherwise
			// each kept layer from the requested type downward is re-added. A layer that is
			// neither kept nor created is skipped.
			switch (type) {
			case MAIN_BIG_FLOAT_VIEW:
				if (windowVerticalParams == null) {
					windowVerticalParams = new LayoutParams();
				}
				// Size and position are recomputed on every home call, so orientation or
				// saved-height changes apply when the windows are restored.
				initParams(context, windowVerticalParams, pkg);
				// A home view missing from the stack, including the null one on first use, is
				// built, slid in and pushed as the stack bottom.
				if (!bigFloatView.contains(bigWindowVertical)) {
					bigWindowVertical = new FloatHomeView(context, pkg, title);
					windowManager.addView(bigWindowVertical, windowVerticalParams);
					bigFloatView.add(bigWindowVertical);
					Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
					bigWindowVertical.startAnimation(anim);
					return;
				} else {
					// Otherwise the kept home view at index 0 is re-added, and the cases below
					// restore the layers above it.
					windowManager.addView(bigFloatView.firstElement(), windowVerticalParams);
					if (!"-1".equals(PreferenceUtils.getStringValue("top==" + pkg, "-1"))) {
					}
					count = 1;
				}
			case COLUMN_BIG_FLOAT_VIEW:// 2、3交互
			case LIST_BIG_FLOAT_VIEW:
				if (!bigFloatView.contains(floatStrategyListView)) {
					if (create) {
						floatStrategyListView = new FloatStrategyListView(context, article_id, pkg);
						windowManager.addView(floatStrategyListView, windowVerticalParams);
						bigFloatView.add(floatStrategyListView);
						return;
					}
				} else {
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
					// On reattach, a list with no adapter or no items reloads its data.
					if (floatStrategyListView.adapter == null || (floatStrategyListView.adapter != null && floatStrategyListView.adapter.getCount() == 0)) {
						floatStrategyListView.reloadGuides();
					}
					count++;
				}
				
			case GIFT_LIST_VIEW:
				if (!bigFloatView.contains(floatGiftListView)) {
					if (create) {
						floatGiftListView = new FloatGiftListView(context, article_id, pkg);
						windowManager.addView(floatGiftListView, windowVerticalParams);
						bigFloatView.add(floatGiftListView);
						return;
					}
				} else {
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
					if (floatGiftListView.guideAdapter == null || (floatGiftListView.guideAdapter != null && floatGiftListView.guideAdapter.getCount() == 0)) {
						floatGiftListView.loadGifts();
					}
					count++;
				}
				
			case GIFT_DETAIL_VIEW:
				if (!bigFloatView.contains(floatGiftDetailView)) {
					if (create) {
						floatGiftDetailView = new FloatGiftDetailView(context, pack, pkg);
						windowManager.addView(floatGiftDetailView, windowVerticalParams);
						bigFloatView.add(floatGiftDetailView);
						return;
					}
				} else {
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
					count++;
				}
			case DETAIL_BIG_FLOAT_VIEW:
				if (!bigFloatView.contains(floatStrategyDetailView)) {
					if (create) {
						// The split takes a regex, hence the escaped '*'. columnName must carry at
						// least six fields; fewer throw before the view is built, and the catch
						// below leaves the layer out.
						String[] dateArr = columnName.split("\\*");
						floatStrategyDetailView = new FloatStrategyDetailView(context, url, title, pkg,  article_id, dateArr[0], dateArr[1], dateArr[2], dateArr[3],dateArr[4],dateArr[5]);
						windowManager.addView(floatStrategyDetailView, windowVerticalParams);
						bigFloatView.add(floatStrategyDetailView);
					}
				} else {
					windowManager.addView(bigFloatView.get(count), windowVerticalParams);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes the big window focusable so its text fields get the keyboard, pans it when the
	 * keyboard shows, and anchors it top-left with y taken from the saved pkg+"yPosi" value.
	 */
	static public void initParams(Context context,LayoutParams windowParams, String pkg) {
		windowParams.type = LayoutParams.TYPE_PHONE;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.softInputMode =  LayoutParams.SOFT_INPUT_ADJUST_PAN;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
		windowParams.y = PreferenceUtils.getIntValue(pkg + "yPosi", 0);

		double rate = 1;
		double widthRate;
		int height = MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenHeight();
		int width = MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenWidth();
		//横竖屏大小不同，宽高Rate也不同
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			widthRate = 0.8;
		    if (height > width) {
				windowParams.width = (int)(height * widthRate);
			} else {
				windowParams.width = (int)(width * widthRate);
			}
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			widthRate = 0.85;
			rate = 1.5;
			if (height > width) {
				windowParams.width = (int)(width * widthRate);
			} else {
				windowParams.width = (int)(height * widthRate);
			}
		}
			
		//设定初始高度
		windowParams.height = (int)(rate*PreferenceUtils.getIntValue(pkg + "windowHeight", 100));
		String direct = PreferenceUtils.getStringValue(pkg + "windowDirection", "");
		// A window docked right stores its right edge, so the width is subtracted: xWindow 1000
		// with width 918 puts x at 82.
		if ("right".equals(direct)) {
			windowParams.x = PreferenceUtils.getIntValue(pkg + "xWindow", 100) - windowParams.width;
		} else {
			windowParams.x = PreferenceUtils.getIntValue(pkg + "xWindow", 100);
		}
	}

	/**
	 * 将大悬浮窗从屏幕上移除。
	 * 
	 */
	public static void removeBigWindow(Context context, int type, boolean clear,
			boolean home) {
		try {
			// No manager is created here. If none is cached, only the home reference is cleared
			// and the stack is left as it is.
			WindowManager windowManager = mWindowManager;
			if (windowManager == null) {
				bigWindowVertical = null;
			} else {
				BDebug.d("floatTask", "攻略浮窗移除");
				// Falls through from the given type toward home, removing each layer. removeView
				// returns true whenever clear is set, so the walk ends after one layer, even when
				// that layer is null.
				switch (type) {
				case GIFT_DETAIL_VIEW:
					if (removeView(context, clear, home, floatGiftDetailView,
							windowManager, bigFloatView))
						return;
				case GIFT_LIST_VIEW:
					if (removeView(context, clear, home, floatGiftListView,
							windowManager, bigFloatView))
						return;
				case DETAIL_BIG_FLOAT_VIEW:
					if (removeView(context, clear, home, floatStrategyDetailView,
							windowManager, bigFloatView))
						return;
				case COLUMN_BIG_FLOAT_VIEW:
				case LIST_BIG_FLOAT_VIEW:
					if (removeView(context, clear, home, floatStrategyListView,
							windowManager, bigFloatView))
						return;
					if (removeView(context, clear, home, floatGameColumnView,
							windowManager, bigFloatView))
						return;
				case MAIN_BIG_FLOAT_VIEW: // 攻略
					removeView(context, clear, home, bigWindowVertical,
							windowManager, bigFloatView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示主菜单
	 * 
	 */
	public static void showMenu() {
		if (smallWindow != null) {
			smallWindow.openSettings();
		}
	}

	/**
	 * 移除控件
	 * @param context
	 * @param clear true 只移除这一层并从栈中删除，false 继续移除下面各层
	 * @param isHome 仅在 clear==false 起作用，为true时同时从栈中删除
	 * @param view
	 * @param windowManager
	 * @param viewStack
	 * @return 是否停止移除下面各层
	 */
	public static boolean removeView(Context context, boolean clear,
			boolean isHome, View view,WindowManager windowManager, Stack<View> viewStack) {
		BDebug.d("floatTask", "removeView一次" + view);
		if (view != null) {
			try {
				// A failed detach, such as for a view never attached, is only logged, so the stack
				// bookkeeping below still runs.
				windowManager.removeView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
		}
		
		// With clear set, a null view still returns true, so callers stop even when that layer was
		// never built.
		if (clear) {
			if (viewStack.contains(view)) {
				viewStack.remove(view);
			}
			return true;
		} else {
			// With clear false the view stays on the stack unless isHome, which lets
			// createBigWindow re-add it later.
			if (isHome && viewStack.contains(view)) {
				viewStack.remove(view);
			} 
			return false;
		}
	}

	/**
	 * 取得（并缓存）WindowManager。
	 */
	private static WindowManager getWindowManager(Context context) {
		// The first caller's context decides which WindowManager is cached for the process.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
