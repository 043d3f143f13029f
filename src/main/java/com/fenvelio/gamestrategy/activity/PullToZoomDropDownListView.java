/*
 * List meant to sit inside PullToZoomScrollView. onMeasure gives it room for all its rows, so the
 * outer view does the scrolling. A finger-down is forwarded to beginZoom. A scroll listener on the
 * outer view's ViewTreeObserver calls startLoadMore once each time the outer view reaches the
 * bottom, when auto-load is on.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 放在PullToZoomScrollView里的DropDownListView：按全部内容的高度测量(不自己滚动)，
 * 按下时通知外层开始记录缩放；开启自动加载时，外层滚到底部即加载更多。
 */
public class PullToZoomDropDownListView extends DropDownListView implements
		ViewTreeObserver.OnScrollChangedListener {

	private PullToZoomScrollView zoomScrollView;
	/** 外层滚到底部时自动加载更多 */
	private boolean autoLoadOnBottom = false;
	/** 已在底部触发过加载，离开底部后复位 */
	private boolean bottomReached = false;

	public PullToZoomDropDownListView(Context context) {
		super(context);
	}

	public PullToZoomDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToZoomDropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 外层负责下拉缩放，列表不加下拉刷新的头部：行从位置 0 起(UserInfoActivity 按位置取数据)。 */
	@Override
	public void addHeaderView(View v) {
	}

	public void setAutoLoadOnBottom(boolean enable) {
		autoLoadOnBottom = enable;
	}

	public void setPullToZoomScrollView(PullToZoomScrollView scrollView) {
		// Detaching from the old outer view first means that replacing it, or passing null, leaves
		// no stale listener behind.
		if (zoomScrollView != null) {
			zoomScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
		}
		zoomScrollView = scrollView;
		if (scrollView != null) {
			scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
		}
	}

	@Override
	public void onScrollChanged() {
		// Nothing happens while auto-load is off, with no outer view, while hidden, when the outer
		// view has no child, or when the adapter is missing or empty.
		if (!autoLoadOnBottom || zoomScrollView == null || !isShown()
				|| zoomScrollView.getChildCount() == 0 || getAdapter() == null
				|| getAdapter().isEmpty()) {
			return;
		}
		View content = zoomScrollView.getChildAt(0);
		// Example: scrollY 1200 plus height 800 is 2000, which is at least a content height of
		// 2000, so this counts as the bottom.
		boolean atBottom = zoomScrollView.getScrollY() + zoomScrollView.getHeight() >= content
				.getHeight();
		// bottomReached is a latch: staying at the bottom does not load again, and scrolling away
		// resets it for the next arrival.
		if (atBottom && !bottomReached) {
			bottomReached = true;
			startLoadMore();
		} else if (!atBottom) {
			bottomReached = false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking removes the pointer-index bits, so only a true down starts the zoom. The event
		// is still dispatched to the list as usual.
		if (zoomScrollView != null
				&& (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			zoomScrollView.beginZoom(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size must fit below them;
		// Integer.MAX_VALUE >> 2 does. AT_MOST then lets the list take the full height of its
		// rows.
		int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}
}
