package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.fenvelio.gamestrategy.activity.PullToZoomScrollView;

/**
 * 不自己滚动的GridView：按全部内容的高度测量，放在ScrollView里时显示所有格子。
 * 设置了PullToZoomScrollView时，按下即通知它开始记录缩放，从格子上下拉也能放大头图。
 */
public class NoscrollGridView extends GridView {

	private PullToZoomScrollView zoomScrollView;

	public NoscrollGridView(Context context) {
		super(context);
	}

	public NoscrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoscrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPullToZoomScrollView(PullToZoomScrollView scrollView) {
		this.zoomScrollView = scrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (zoomScrollView != null
				&& (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			zoomScrollView.beginZoom(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}
}
