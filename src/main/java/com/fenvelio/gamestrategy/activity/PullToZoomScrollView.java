/*
 * Lets a ScrollView stretch a header view (zoomView) when the user drags down while that view sits
 * at or below its original window position, and shows or hides a menu bar as the finger moves up
 * or down. A touch-down (beginZoom) caches the header's original height and window Y and works out
 * the zoom limits. Each move then raises the header's layout height by about half the finger
 * travel. Lifting the finger clears touch state and hands the spring-back to ZoomResetHelper. Move
 * and pointer events share lastTouchY and activePointerId.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

/**
 * 可以缩放图片的Scrollview
 */
public class PullToZoomScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener;
	private IMenuBar menuBar;
	static final Interpolator interpolator = new ZoomInterpolator();
	View zoomView;
	/**
	 * -1 marks "no position yet"; the move handler then takes the current Y, so the first move
	 * after a reset adds no zoom.
	 */
	float lastTouchY = -1;
	/**
	 * Header bottom divided by zoomViewHeight; while zooming it is clamped to the range 1 to
	 * maxZoomRatio.
	 */
	float currentZoomRatio = -1;
	float maxZoomRatio = -1;
	int activePointerId = -1;
	/**
	 * Stays 0 until beginZoom reads it, and is read again on each touch while the view still
	 * reports a height of 0.
	 */
	int zoomViewHeight = 0;
	private int screenHeight;
	private ZoomResetHelper resetHelper;
	private float downY = 0;
	private float moveDistance;
	private boolean menuBarHidden = false;

	/**
	 * Compared after pxToDp, so the menu bar reacts to the same physical drag at any screen
	 * density.
	 */
	private final int threshold = 3;// 超出这个阈值，判定菜单条隐藏


	public PullToZoomScrollView(Context context) {
		super(context);
		initScreenMetrics(context);
	}

	public PullToZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenMetrics(context);
	}

	public PullToZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScreenMetrics(context);
	}

	/**
	 * 获取手机的屏幕高度
	 *
	 * @param context 用于获取Window manager的实例
	 */
	private void initScreenMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity; any other Context makes this cast throw.
		WindowManager manager = ((Activity) context).getWindowManager();
		manager.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		resetHelper = new ZoomResetHelper(this);
	}

	/**
	 * 恢复原始状态
	 */
	private void resetTouchState() {
		activePointerId = -1;
		lastTouchY = -1;
		maxZoomRatio = -1;
		currentZoomRatio = -1;
		downY = 0;
	}

	/**
	 * 处理多点触摸
	 *
	 * @param event 屏幕点击事件
	 */
	private void handlePointerDown(MotionEvent event) {
		// The pointer index comes from the action bits shifted by ACTION_POINTER_ID_SHIFT.
		// When the tracked pointer is this one, tracking moves to pointer 0, or to pointer 1 if
		// its index is 0.
		final int pointerToUp = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		if (event.getPointerId(pointerToUp) == activePointerId) {
			if (0 != pointerToUp) {
				lastTouchY = event.getY(0);
				activePointerId = event.getPointerId(0);
			} else {
				lastTouchY = event.getY(1);
				activePointerId = event.getPointerId(1);
			}
		}
	}

	/**
	 * 结束缩放，实现回弹效果
	 */
	private void endZoom() {
		if (zoomView.getBottom() >= zoomViewHeight) {
			Log.d("mmm", "endScraling");
		}
		// Runs on every up or cancel, even when nothing was zoomed; beginZoom aborts this
		// animation if a new touch comes before it ends.
		resetHelper.startAnimation(200L);
	}

	/**
	 * Divides by dpi/160; e.g. at 480 dpi, -9 px becomes -3 dp, which meets the hide threshold.
	 */
	public int pxToDp(int px) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int dpi = dm.densityDpi;
		float dp = px / (dpi / 160f);
		return Math.round(dp);
	}

	public void beginZoom(MotionEvent event) {
		if (!resetHelper.isFinished) {
			resetHelper.abortAnimation();
		}

		// Caches the unzoomed height and window Y once, so later touches measure against the
		// original size, not a stretched one.
		if (zoomViewHeight == 0) {
			// 获取zoomView的高度
			zoomViewHeight = zoomView.getHeight();
			// 获取zoomView在屏幕中的坐标
			int[] location = new int[2];
			zoomView.getLocationInWindow(location);
			zoomViewOriginY = location[1];
		}
		activePointerId = event.getPointerId(0);
		// 最大可放大比例为屏幕的高度除以zoomView的高度
		maxZoomRatio = (float) screenHeight / zoomViewHeight;

		// 记录当前放大比例
		currentZoomRatio = (float) zoomView.getBottom() / zoomViewHeight;
	}

	private int zoomViewOriginY = 0;

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(l, t, oldl, oldt);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_OUTSIDE:
				beginZoom(ev);// 记录当前点击位置，默认放大比例
				// 放大比例（当前zoomView的高度与ZoomView原始高度的比例）不能小于1，
				// 也就是zoomView的高度不能小于原始高度。
				lastTouchY = ev.getY();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing activePointerId first means a stray move before the next down finds
				// pointer index -1 and is ignored.
				resetTouchState();
				endZoom();
				break;
			case MotionEvent.ACTION_POINTER_DOWN: {
				handlePointerDown(ev);
				// handlePointerDown may have switched the tracked pointer, so its index is looked
				// up again before reading Y.
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				lastTouchY = ev.getY(pointerIndex);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
				handlePointerDown(ev);
				break;
			case MotionEvent.ACTION_MOVE: {
				Log.d("mmm", "mActivePointerId" + activePointerId);
				// 记录当前各触摸点位置
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				if (pointerIndex == -1) {
					Log.e("PullToZoomListView", "Invalid pointerId=" + activePointerId
							+ " in onTouchEvent");
					break;
				}

				if (menuBar != null) {
					// Distance from the current baseline; negative when the finger has moved up.
					moveDistance = ev.getY() - downY;
					if (pxToDp((int) moveDistance) <= -threshold && !menuBarHidden) {
						menuBarHidden = true;
						menuBar.hideMenuBar();
					} else if (pxToDp((int) moveDistance) > threshold && menuBarHidden) {
						menuBarHidden = false;
						menuBar.showMenuBar();
					}
					// Moves the baseline along while the finger keeps going the way that set the
					// current state, so a reversal is measured from the turning point.
					if ((menuBarHidden && pxToDp((int) moveDistance) <= -threshold)
							|| (!menuBarHidden && pxToDp((int) moveDistance) > 0)) {
						downY = ev.getY();
					}
				}
				if (lastTouchY == -1) {
					lastTouchY = ev.getY(pointerIndex);
				}

				// 获取zoomView在屏幕中的位置
				int[] location = new int[2];
				zoomView.getLocationInWindow(location);

				// 当zoomView的左上角点的y坐标不小于原始位置时，进入这个逻辑。
				if (location[1] >= zoomViewOriginY) {
					// Example: zoomViewHeight 400, bottom 400, currentZoomRatio 1.0, finger 80 px
					// lower: target (80+400)/400 = 1.2, ratio = 1.0 + (1.2-1.0)/2 = 1.1, height
					// 440.
					ViewGroup.LayoutParams localLayoutParams = zoomView.getLayoutParams();
					// 计算zoomView的缩放比例
					float ratio = currentZoomRatio +
							(((ev.getY(pointerIndex) - lastTouchY) + zoomView.getBottom()) / zoomViewHeight - currentZoomRatio)
									/ 2;

					// 如果没有缩放并且正在往上滑动，则直接返回，即不处理缩放逻辑。
					if (currentZoomRatio <= 1.0 && ratio < currentZoomRatio) {
						// At original size and dragging up: pin the height to the original and let
						// the ScrollView scroll normally.
						localLayoutParams.height = zoomViewHeight;
						zoomView.setLayoutParams(localLayoutParams);
						return super.onTouchEvent(ev);
					}

					// 根据滑动屏幕的距离给zoomView的高度赋值，以保证能随手指滑动进行缩放和回弹。
					// zoomView的最小高度为zoomView原始高度
					// zoomView的最大高度为屏幕的高度
					currentZoomRatio = Math.min(Math.max(ratio, 1.0F), maxZoomRatio);
					// The limit is screenHeight/zoomViewHeight, e.g. 1920/400 = 4.8.
					localLayoutParams.height = (int) (zoomViewHeight * currentZoomRatio);
					// A height that reaches screenHeight is not applied; the previous height
					// stays.
					if (localLayoutParams.height < screenHeight) {
						zoomView.setLayoutParams(localLayoutParams);
					}

					// 重新记录触摸位置，以处理滑动时一顿一顿的问题。
					lastTouchY = ev.getY(pointerIndex);

					// 禁止ScrollView自己进行处理
					return true;
				} else {
					// Header scrolled above its origin: keep lastTouchY current so zooming resumes
					// from here once it returns.
					lastTouchY = ev.getY(pointerIndex);
					break;
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	public void setMenuBarListener(IMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}



	/**
	 * Must be set before the first touch event; the touch handlers read zoomView without a null
	 * check.
	 */
	public void setZoomView(View zoomView) {
		this.zoomView = zoomView;
	}

	/** 滚动位置变化的回调 */
	public interface ScrollViewListener {
		void onScrollChanged(int x, int y, int oldx, int oldy);
	}



}
