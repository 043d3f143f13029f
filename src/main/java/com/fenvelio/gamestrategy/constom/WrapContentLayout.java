/*
 * Lays out children left to right and starts a new row when the next child would pass the
 * available width, with the same gap between children and between rows. onMeasure and onLayout
 * make the same wrapping walk over the children that are not GONE, in child order, so the two must
 * stay in step. Measuring adds up row heights and the widest row to get the wanted size. Layout
 * then places each child where that walk puts it, using the child's measured size.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子View从左到右排列，一行放不下时换到下一行(用于标签)。
 */
public class WrapContentLayout extends ViewGroup {

	/** 子View之间的水平、垂直间距(px) */
	private int spacing;

	public WrapContentLayout(Context context) {
		super(context);
		init();
	}

	public WrapContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WrapContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 6dp turned into pixels and rounded to the nearest pixel, e.g. density 2.0 gives 12px.
		spacing = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width the limit is effectively infinite, so every child stays on one
		// row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// The x > 0 test means a child wider than the whole row is still placed alone on the
			// current row, rather than opening an empty row first.
			if (x > 0 && x + cw > maxWidth) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			x += cw;
			// widest is taken before the gap is added, so a trailing gap never counts: two 50px
			// children with 12px spacing give x=50, then x=62, then widest=112 and x=124.
			widest = Math.max(widest, x);
			x += spacing;
			lineHeight = Math.max(lineHeight, ch);
		}
		// The last row adds its height with no gap after it; with no visible children the content
		// height is 0 and only padding remains.
		height += lineHeight;
		int w = widest + getPaddingLeft() + getPaddingRight();
		int h = height + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// Same wrap rule as onMeasure, but measured against this view's actual right edge
			// minus padding, in coordinates relative to this view.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + spacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
