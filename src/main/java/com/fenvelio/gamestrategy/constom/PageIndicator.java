package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页圆点：共totalPageSize个点，当前页的点高亮。
 */
public class PageIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 圆点直径(px) */
	private int dotWidth;
	/** 圆点间距(px) */
	private int dotMargin;
	private int totalPageSize;
	private int currentPage;
	/** 到这一页时隐藏指示器，-1表示不隐藏 */
	private int gonePosition = -1;

	public PageIndicator(Context context) {
		super(context);
		init();
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		dotWidth = dp(8);
		dotMargin = dp(4);
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 圆点直径，单位dp */
	public void setWidth(int width) {
		dotWidth = dp(width);
		requestLayout();
		invalidate();
	}

	/** 圆点间距，单位dp */
	public void setMargin(int margin) {
		dotMargin = dp(margin);
		requestLayout();
		invalidate();
	}

	public void setGonePosition(int position) {
		gonePosition = position;
		updateVisibility();
	}

	public void setTotalPageSize(int size) {
		totalPageSize = size;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		updateVisibility();
		invalidate();
	}

	private void updateVisibility() {
		if (gonePosition < 0) {
			return;
		}
		setVisibility(currentPage == gonePosition ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getPaddingLeft() + getPaddingRight() + totalPageSize * dotWidth
				+ Math.max(0, totalPageSize - 1) * dotMargin;
		int h = getPaddingTop() + getPaddingBottom() + dotWidth;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (totalPageSize <= 0) {
			return;
		}
		int contentWidth = totalPageSize * dotWidth + (totalPageSize - 1) * dotMargin;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float r = dotWidth / 2f;
		for (int i = 0; i < totalPageSize; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(left + r + i * (dotWidth + dotMargin), cy, r, paint);
		}
	}
}
