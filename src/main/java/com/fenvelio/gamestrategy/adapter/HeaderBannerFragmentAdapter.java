/*
 * Drives a looping banner pager. It reports a very large page count and maps every page back onto
 * the banner list by its offset from the middle page, so swiping seems endless in both directions.
 * It also listens to the pager and moves the page indicator when a page is selected. With at least
 * two banners it runs an auto-scroll timer on a five-second period, stopping it when the pager
 * leaves the window and restarting it on return.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvelio.gamestrategy.activity.HeaderFragment;
import com.fenvelio.gamestrategy.bean.home.BannerInfo;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.constom.PagerScroller;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeaderBannerFragmentAdapter extends FragmentStatePagerAdapter
		implements ViewPager.OnPageChangeListener {

	List<BannerInfo> banners;
	private PageIndicator indicator;
	private int pageCount;
	private int startPosition;
	private Timer autoScrollTimer;
	private TimerTask autoScrollTask;
	ViewPager pager;
	Handler handler = new BannerHandler(this);

	public HeaderBannerFragmentAdapter(Context context, FragmentManager fm,
			List<BannerInfo> banners, ViewPager mPager, PageIndicator indicator) {
		super(fm);
		this.banners = banners;
		this.indicator = indicator;
		// The multiplier keeps the product within int range for up to 100 banners, and
		// startPosition is the middle page.
		this.pageCount = banners.size() * 21474836;
		this.startPosition = pageCount / 2;// 根据pageCount的变化而变化
		this.pager = mPager;
		pager.setOnPageChangeListener(this);
		pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (autoScrollTimer == null && HeaderBannerFragmentAdapter.this.banners.size() > 1) {
					startAutoScroll();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (autoScrollTimer != null) {
					autoScrollTimer.cancel();
					autoScrollTimer = null;
				}
			}
		});
		if (banners.size() > 1) {// 当不足两个页面时不自动滚动
			startAutoScroll();
		}
		new PagerScroller(context).attach(pager);
	}

	/**
	 * Replaces autoScrollTimer with a new Timer that runs AutoScrollTask on its own thread, first
	 * after 5000 ms and then every 5000 ms.
	 */
	private void startAutoScroll() {
		autoScrollTimer = new Timer();
		autoScrollTask = new AutoScrollTask(this);
		autoScrollTimer.schedule(autoScrollTask, 5000, 5000);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		int temp;
		// Maps a page to a banner index by its distance from startPosition. For example, with 3
		// banners, one page before the start gives 3 - 1 % 3 = 2. Three pages before gives 3 - 0 =
		// 3, which the final modulo folds to 0, and four pages after gives 1.
		if (position < startPosition) {
			temp = banners.size() - Math.abs(position - startPosition)
					% banners.size();
		} else {
			temp = position - startPosition;
		}
		temp = temp % banners.size();
		return HeaderFragment.newInstance(banners.get(temp));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions above 2 are reduced modulo the banner count before reaching the indicator,
		// while positions 0 to 2 are passed unchanged.
		int temp = position > 2 ? position % banners.size() : position;
		indicator.setCurrentPage(temp);
	}

}
