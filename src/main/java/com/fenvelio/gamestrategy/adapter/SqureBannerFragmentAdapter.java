/*
 * Drives a looping banner of ParentPicture pages by reporting a very large page count and folding
 * each page index back onto the picture list. A Timer posts a message every five seconds, and the
 * nested handler advances the pager by one page. The timer runs only with more than one picture
 * and is stopped and restarted as the pager leaves and rejoins a window. Each selected page is
 * reported to the PageIndicator as its real picture index.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvelio.gamestrategy.activity.SqurePictureFragment;
import com.fenvelio.gamestrategy.bean.square.ParentPicture;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.constom.PagerScroller;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SqureBannerFragmentAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener{

	List<ParentPicture> pictures;
	private int count;// 总页数
	private int middle;// 中间位置，用于循环计算真实位置
	private PageIndicator indicator;
	private Timer timer;
	ViewPager pager;

	public SqureBannerFragmentAdapter(Context context,FragmentManager fm,
			List<ParentPicture> pictures, ViewPager pager,
			PageIndicator indicator) {
		super(fm);
		this.pictures = pictures;
		this.indicator = indicator;
		// 3 pictures give 64424508 pages and a middle of 32212254. middle is always a multiple of
		// the picture count, so folding by modulo lines up around it. An empty list gives 0 pages.
		count = pictures.size() * 21474836;
		middle = count / 2;
		this.pager = pager;
		this.pager.setOnPageChangeListener(this);
		
		// The timer is scheduled only when there is more than one picture. The task runs on the
		// timer thread and only posts a message; the handler moves the pager.
		if (pictures.size() > 1) {
			startTimer();
		}
		this.pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (timer == null && SqureBannerFragmentAdapter.this.pictures.size() > 1) {
					startTimer();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// Pending advance messages are dropped as well, since a tick may have been posted
				// just before the cancel.
				handler.removeMessages(0);
			}
		});
		
		new PagerScroller(context).attach(this.pager);
	}
	
	private void startTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {  
        @Override
        public void run() {  
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
        }  
        
	};
		// The first tick comes after five seconds, then one every five seconds.
		timer.schedule(timerTask, 5000L, 5000L);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		int realPosition = 0;// 真实位置
		if (position > 2) {
			// Because middle is a multiple of the picture count, position % size gives the same
			// index that getItem builds for that page.
			realPosition = position % pictures.size();
		} else {
			realPosition = position;
		}
		indicator.setCurrentPage(realPosition);
	}

	@Override
	public Fragment getItem(int position) {
		// 判断当前位置，取真实位置;
		int realPosition = 0;
		// Below middle, the distance is folded and counted back from the end: with 3 pictures,
		// middle-1 gives 3-1 = 2, and middle-3 gives 3-0 = 3, which the final modulo turns into 0.
		if (position < middle) {
			realPosition = position - middle;
			realPosition = Math.abs(realPosition) % pictures.size();
			realPosition = pictures.size() - realPosition;
		} else {
			realPosition = position - middle;
		}
		realPosition = realPosition % pictures.size();
		return SqurePictureFragment.newInstance(pictures.get(realPosition));
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Field initializers run after super(fm) and before the constructor body, so the handler
	 * exists before the constructor starts the timer.
	 */
	Handler handler = new SqureBannerHandler(this);

	static class SqureBannerHandler extends Handler{
		
		SqureBannerFragmentAdapter adapter;
		
		public SqureBannerHandler(SqureBannerFragmentAdapter adapter){
			this.adapter=adapter;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.pager.setCurrentItem(adapter.pager.getCurrentItem() + 1);
				break;
			default:
				break;
			}
		};
	};
	
	
	private TimerTask timerTask;
}
