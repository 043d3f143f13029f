package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.fenvelio.gamestrategy.adapter.NumberRangeAdapter;
import com.fenvelio.gamestrategy.constant.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选一项，停下时对齐到中间一行；选中项变化时通知监听者。
 * 中间一行右侧显示单位(label)。
 */
public class WheelView extends View {

	/** 可见行数 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 200;
	private static final int CENTER_COLOR = 0xFF333333;
	private static final int ITEM_COLOR = 0xFF999999;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private NumberRangeAdapter adapter;
	private String label;
	private boolean cyclic;
	private int currentItem;
	/** 手指拖动产生的、不足一行的偏移(px)，向下为正 */
	private int scrollingOffset;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private int itemHeight;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private boolean isScrolling;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(textSize * 0.8f);
		labelPaint.setColor(CENTER_COLOR);
		linePaint.setColor(LINE_COLOR);
		itemHeight = (int) (textSize * 2);
		gestureDetector = new GestureDetector(context, new WheelGestureListener());
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public void setAdapter(NumberRangeAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 第index项的文字(循环时越界的位置按取模处理) */
	public String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		int count = getItemsCount();
		if (count > 0) {
			textWidth = Math.max(itemPaint.measureText(adapter.getItem(0)),
					itemPaint.measureText(adapter.getItem(count - 1)));
		}
		float labelWidth = label == null ? 0 : labelPaint.measureText(label);
		int w = (int) (textWidth * 2 + labelWidth * 2) + itemHeight + getPaddingLeft()
				+ getPaddingRight();
		int h = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);

		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (!cyclic && (index < 0 || index >= count)) {
				continue;
			}
			String text = getItemText(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			itemPaint.setColor(i == 0 && Math.abs(scrollingOffset) < itemHeight / 2 ? CENTER_COLOR
					: ITEM_COLOR);
			canvas.drawText(text, centerX, y + baselineShift, itemPaint);
		}
		if (label != null) {
			String centerText = getItemText(currentItem);
			float textWidth = centerText == null ? 0 : itemPaint.measureText(centerText);
			Paint.FontMetrics lfm = labelPaint.getFontMetrics();
			canvas.drawText(label, centerX + textWidth / 2f + itemHeight / 4f,
					centerY - (lfm.ascent + lfm.descent) / 2f, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** 按像素滚动，越过整行时改变选中项 */
	void doScroll(int delta) {
		int count = getItemsCount();
		scrollingOffset += delta;
		int rows = scrollingOffset / itemHeight;
		int target = currentItem - rows;
		if (!cyclic) {
			target = Math.max(0, Math.min(count - 1, target));
			rows = currentItem - target;
		}
		scrollingOffset -= rows * itemHeight;
		if (!cyclic) {
			// 两端不能越过半行
			if (target == 0 && scrollingOffset > itemHeight / 2) {
				scrollingOffset = itemHeight / 2;
			} else if (target == count - 1 && scrollingOffset < -itemHeight / 2) {
				scrollingOffset = -itemHeight / 2;
			}
		}
		setCurrentItem(target);
		invalidate();
	}

	/** 停下后对齐到最近的一行 */
	void justify() {
		int offset = scrollingOffset;
		int delta;
		if (offset > itemHeight / 2) {
			delta = itemHeight - offset;
		} else if (offset < -itemHeight / 2) {
			delta = -itemHeight - offset;
		} else {
			delta = -offset;
		}
		if (!cyclic && ((currentItem == 0 && offset > 0)
				|| (currentItem == getItemsCount() - 1 && offset < 0))) {
			delta = -offset;
		}
		if (delta == 0) {
			isScrolling = false;
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		startScrolling(true);
	}

	private void startScrolling(boolean justifying) {
		isScrolling = true;
		post(new ScrollRunnable(justifying));
	}

	private class ScrollRunnable implements Runnable {
		private final boolean justifying;

		ScrollRunnable(boolean justifying) {
			this.justifying = justifying;
		}

		@Override
		public void run() {
			if (!isScrolling) {
				return;
			}
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				post(this);
			} else if (justifying) {
				isScrolling = false;
				if (Math.abs(scrollingOffset) <= 1) {
					scrollingOffset = 0;
					invalidate();
				}
			} else {
				justify();
			}
		}
	}

	private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrolling) {
				scroller.forceFinished(true);
				isScrolling = false;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			doScroll((int) -distanceY);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			int max = itemHeight * getItemsCount();
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
			startScrolling(false);
			return true;
		}
	}
}
