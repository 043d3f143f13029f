// Stand-in for the SlidingMenu UI library (com.slidingmenu.lib): a small side menu; the content view slides right to
// show the menu behind it.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** 只有从内容左边缘开始的横向拖动才打开菜单。 */
	public static final int TOUCHMODE_MARGIN = 0;

	/** 绘制菜单（后面的视图）之前对画布所做的变换；percentOpen 为菜单打开的比例（0 到 1）。 */
	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow;
	private CanvasTransformer mTransformer;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;

	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX;
	private boolean mDragFromMargin;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (24 * context.getResources().getDisplayMetrics().density);
	}

	/** 设置正文视图（上层）。 */
	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 设置菜单视图（正文后面的一层）。 */
	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		menu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		addView(menu, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getContext().getDrawable(resId);
		invalidate();
	}

	/** 菜单打开时正文留在屏幕上的宽度。 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** 菜单一次打开到底，没有渐显过程，渐暗程度不影响显示。 */
	public void setFadeDegree(float degree) {
	}

	/** 菜单一次打开到底，没有跟随滑动的过程，滑动比例不影响显示。 */
	public void setBehindScrollScale(float scale) {
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/** 打开菜单：正文右移，露出后面的菜单。 */
	public void showMenu() {
		// The menu opens in a single step here, with no slide animation, unlike the library, whose
		// showMenu() scrolls the content aside.
		setMenuShowing(true);
	}

	/** 关闭菜单，正文回到原位。 */
	public void showContent() {
		setMenuShowing(false);
	}

	private void setMenuShowing(boolean showing) {
		mMenuShowing = showing;
		if (mMenu != null) {
			mMenu.setVisibility(showing ? VISIBLE : INVISIBLE);
		}
		requestLayout();
		invalidate();
	}

	private int menuWidth(int width) {
		return Math.max(0, width - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = menuWidth(width);
		if (mMenu != null) {
			mMenu.layout(0, 0, menuWidth, height);
		}
		if (mContent != null) {
			int left = mMenuShowing ? menuWidth : 0;
			mContent.layout(left, 0, left + width, height);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == mMenu && mTransformer != null) {
			int save = canvas.save();
			// Only 0 or 1 reaches the transformer in this stub, because the menu has no partial
			// position; in the library the value follows the scroll from 0 to 1.
			mTransformer.transformCanvas(canvas, mMenuShowing ? 1f : 0f);
			boolean result = super.drawChild(canvas, child, drawingTime);
			canvas.restoreToCount(save);
			return result;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 菜单打开时在正文左边画阴影
		if (mMenuShowing && mShadow != null && mContent != null && mShadowWidth > 0) {
			int left = mContent.getLeft();
			mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMenuShowing) {
			// 菜单打开时，点在露出的正文上由本视图处理（收起菜单）
			return mContent != null && ev.getX() >= mContent.getLeft();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDragFromMargin = mTouchModeAbove == TOUCHMODE_MARGIN && mDownX <= mMarginWidth;
			return false;
		case MotionEvent.ACTION_MOVE:
			// A drag past the slop opens the menu outright here, whereas in the library the
			// content follows the finger and settles open or closed on release.
			if (mDragFromMargin && ev.getX() - mDownX > mTouchSlop) {
				mDragFromMargin = false;
				showMenu();
				return true;
			}
			return false;
		default:
			mDragFromMargin = false;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMenuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP
				&& mContent != null && ev.getX() >= mContent.getLeft()) {
			showContent();
		}
		return true;
	}
}
