// Stand-in for the PagerSlidingTabStrip UI library (com.pelsarix.slidingtab.widget): one tab per ViewPager page title,
// an indicator under the selected tab, and a tap on a tab switches the pager.
package com.pelsarix.slidingtab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarix.slidingtab.TabBackgroundResIds;

public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegate;
	private int mSelected;

	private int mIndicatorColor = 0xFF666666;
	private int mIndicatorHeight;
	private int mUnderlineColor = 0x1A000000;
	private int mUnderlineHeight;
	private int mDividerColor = 0x1A000000;
	private int mDividerWidth;
	private int mTextColor = 0xFF666666;
	private int mSelectedTextColor = 0xFF666666;
	private int mTextSize;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mIndicatorHeight = (int) (3 * density);
		mUnderlineHeight = (int) (1 * density);
		mDividerWidth = Math.max(1, (int) (1 * density));
		mTextSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		mTabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 按页面标题建立标签，并跟随页面切换。 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Page scroll offsets are only forwarded here; the indicator jumps when a page is selected
		// instead of sliding with the drag, unlike the library, whose indicator follows the scroll
		// offset.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mDelegate != null) {
					mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (mDelegate != null) {
					mDelegate.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mDelegate != null) {
					mDelegate.onPageScrollStateChanged(state);
				}
			}
		});
		mTabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gives an empty strip in this stub, unlike the library, which
		// throws IllegalStateException.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setBackgroundResource(TabBackgroundResIds.background_tab);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(pager.getCurrentItem());
	}

	/** 页面切换事件在标签条处理后转给此监听器。 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegate = listener;
	}

	public void setIndicatorColorResource(int resId) {
		mIndicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		mIndicatorHeight = px;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		mUnderlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		mUnderlineHeight = px;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		mDividerColor = getResources().getColor(resId);
		invalidate();
	}

	public void setTextSize(int px) {
		mTextSize = px;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		mTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int resId) {
		mSelectedTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	private void selectTab(int position) {
		mSelected = position;
		updateTabStyles();
		View tab = mTabs.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		}
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setTextColor(i == mSelected ? mSelectedTextColor : mTextColor);
			tab.setSelected(i == mSelected);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTabs.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		int width = mTabs.getWidth();
		// 底线
		mPaint.setColor(mUnderlineColor);
		canvas.drawRect(0, height - mUnderlineHeight, width, height, mPaint);
		// 标签之间的分隔线
		mPaint.setColor(mDividerColor);
		int pad = height / 4;
		for (int i = 0; i < count - 1; i++) {
			int right = mTabs.getChildAt(i).getRight();
			canvas.drawRect(right - mDividerWidth / 2f, pad, right + (mDividerWidth + 1) / 2f, height - pad, mPaint);
		}
		// 选中标签下的指示条
		View selected = mTabs.getChildAt(Math.min(Math.max(mSelected, 0), count - 1));
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(selected.getLeft(), height - mIndicatorHeight, selected.getRight(), height, mPaint);
	}
}
