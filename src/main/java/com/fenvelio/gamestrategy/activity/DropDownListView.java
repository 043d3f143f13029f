/*
 * A ListView with a pull-down header and a bottom footer: finger moves resize the header, and
 * releasing it taller than triggerHeight starts a refresh. Reaching the last row while
 * pullLoadEnable is set adds the footer and starts a load. The list registers itself as its own
 * scroll listener and forwards each scroll callback to a listener set from outside, so onScroll
 * can watch for the bottom. Header spring-back runs through a Scroller whose positions
 * computeScroll applies each frame, and scrollTarget decides whether that value goes to the header
 * height or the footer margin. The refreshing and loadingMore flags stay set until the owner calls
 * stopRefresh, stopLoadMore or stopRefreshAndLoadMore.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.constom.XListViewFooter;
import com.fenvelio.gamestrategy.constom.XListViewHeader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DropDownListView extends ListView implements OnScrollListener {

    /** 刷新及加载更多的回调接口 */
    private IXListViewListener xListViewListener;
    /** 下拉刷新头部 */
    private XListViewHeader header;
    /** 上拉加载更多控件 */
    private XListViewFooter footerView;
    
    /** 外部设置的滚动监听 */
    private OnScrollListener scrollListener;
    /** 头部/底部回弹的滚动控制 */
    private Scroller scroller;
    /** 松开刷新的布局 */
    RelativeLayout headerContent;
    /** 最后更新时间的提示 */
    private TextView headerTimeText;

    /**  记录手指y轴上次滑动的位置 */
    private float lastY = -1;
    
    /** 列表总条目数 */
    private int totalItemCount;
    
    /** 是否允许松开刷新(下拉) */
    private boolean pullRefreshEnable = true;
    /** 是否允许加载更多(上拉) */
    private boolean pullLoadEnable = true;
    /** 是否处于刷新状态(下拉) */
    private boolean refreshing = false;
    /** 是否正在加载更多(上拉) */
    private boolean loadingMore;
    /** 是否已经在底部加载了更多 */
    private boolean footerAdded = false;
    
    /** 回弹的对象(0：头部、其他：底部) */
    private int scrollTarget;
    /** 触发刷新的头部高度 */
    int triggerHeight;
    /** 是否展示底部加载更多 */
    private boolean bottomStyle = true;

    public DropDownListView(Context context) {
        super(context);
        initView(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    /**
     * Every constructor ends here, so the same setup runs whichever one the caller or layout
     * inflater uses.
     */
    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registering through super makes this list the real scroll listener; the overridden
        // setOnScrollListener below only stores the outside listener, which onScroll and
        // onScrollStateChanged forward to.
        super.setOnScrollListener(this);
    
        // init header view
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.dropdown_header_view);
        headerTimeText = (TextView) header.findViewById(R.id.dropdown_header_time);
        // The header is added as a list row, so it moves with the items and is included in the
        // item totals onScroll receives.
        addHeaderView(header);
    
        // init footer view
        footerView = new XListViewFooter(context);
    
        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(new DropDownHeightListener(this));
    }
    
    /**
     * When false, the next time onScroll reaches the bottom it removes the footer and returns
     * instead of starting a load.
     */
    public void setOnBottomStyle(boolean enable) {
        bottomStyle = enable;
    }

    /** 在头部或底部滚动时会回调该方法 */
    public interface OnXScrollListener extends OnScrollListener {
        public void onXScrolling(View view);
    }

    /** you can listen ListView.OnScrollListener or this one. it will invoke onXScrolling when header/footer scroll back. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so the list keeps receiving its own scroll events; a listener that
        // also implements OnXScrollListener gets onXScrolling while the header is dragged or
        // animated.
        scrollListener = l;
    }

    /**
     * enable or disable pull down refresh feature.
     * 
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE keeps the content's space, so the header can still be pulled open; only
        // updateHeaderHeight's state changes and the release-to-refresh path are switched off by
        // the flag.
        if (!pullRefreshEnable) { // disable, hide the content
        	headerContent.setVisibility(View.INVISIBLE);
        } else {
        	headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     * 
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!pullLoadEnable) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Clearing loadingMore lets the next arrival at the bottom start a fresh load even if
            // an earlier one was never stopped.
            loadingMore = false;
            footerView.show();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new DropDownClickListener(this));
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // No-op unless a refresh is running, so repeated calls are harmless; otherwise refreshing
        // is cleared first, which makes resetHeaderHeight animate the header down to zero.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
    	  if (loadingMore) {
              loadingMore = false;
              footerView.setState(XListViewFooter.STATE_NORMAL);
          }
    }

    /**
     * stop refresh and load more, then show the current time as last refresh time.
     */
    public void stopRefreshAndLoadMore() {
        stopRefresh();
        stopLoadMore();
        // The pattern gives month-day then hour:minute in the default time zone, for example a
        // time nine hours and five minutes into the day prints as 09:05.
        setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())));
    }

    /**
     * set last refresh time
     * 
     * @param time
     */
    public void setRefreshTime(String time) {
    	headerTimeText.setText(time);
    }

    private void invokeOnScrolling() {
        // Plain OnScrollListener instances are skipped, since only the extended interface declares
        // onXScrolling.
        if (scrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) scrollListener;
            l.onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
    	// The int cast drops the fraction of each step, so a step of 0.9 px leaves the height
    	// unchanged; a negative delta shrinks the header when the finger moves up.
    	header.setVisiableHeight((int) delta + header.getVisiableHeight());

        // STATE_READY once past triggerHeight, otherwise STATE_NORMAL. Nothing changes while refreshing, so
        // STATE_REFRESHING stays.
        if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头
            if (header.getVisiableHeight() > triggerHeight) {
            	header.setState(XListViewHeader.STATE_READY);
            } else {
            	header.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned at its first row while the header is resized, so the drag grows
        // the header instead of scrolling items.
        setSelection(0); // scroll to top each time
    }

    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= triggerHeight) {
            return;
        }
      // The target is zero (hidden) unless a refresh is running with the header taller than
      // triggerHeight, when it settles at triggerHeight. Example: height 300, triggerHeight 200
      // and refreshing gives startScroll(0, 300, 0, -100, 400), ending at 200; not refreshing
      // gives a dy of -300, ending at 0.
      int finalHeight = 0;
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > triggerHeight) {
          finalHeight =triggerHeight;
        }
        scrollTarget=0;//滚动头部
        // The Scroller's y value carries the header height itself rather than a scroll offset,
        // animated over 400 ms.
        scroller.startScroll(0, height, 0, finalHeight - height,
                400);
        // trigger computeScroll
        invalidate();
    }

    /**
     * loadingMore is set before onLoadMore is called, so further bottom callbacks don't start a
     * second load until stopLoadMore or setPullLoadEnable(true) clears it.
     */
    final void startLoadMore() {
        loadingMore = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, which ends the
        // postInvalidate loop below.
        if (scroller.computeScrollOffset()) {
            if(scrollTarget==0){
            	header.setVisiableHeight(scroller.getCurrY());
            }else{
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Requests another draw so computeScroll runs again for the next animation step.
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    	// The count includes the header row and, once added, the footer row.
    	this.totalItemCount=totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // 向上拉加载更多
        if (firstVisibleItem>0 && totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && pullLoadEnable) {
        	// Reached only when the first visible row is past position 0 and the last row is
        	// showing, so a list that fits on screen never loads more. Example: 20 rows, first
        	// visible 12, 8 showing gives 12 + 8 == 20.
        	if(!bottomStyle) {
        		// The flag is reset along with the removal, so turning bottomStyle back on lets
        		// the footer be added again.
        		footerAdded = false;
        		removeFooterView(footerView);
        		return;
        	}
            // footerAdded keeps the same footer view from being added twice on repeated bottom
            // callbacks.
            if (!footerAdded) {
                footerAdded = true;
                addFooterView(footerView);
            }
            // onScroll fires many times while the bottom is showing; loadingMore lets only the
            // first of them start a load.
            if (!loadingMore) {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	  // -1 means no previous position, for example when ACTION_DOWN was not seen here, so the
    	  // first event becomes the baseline and yields a zero delta.
    	  if (lastY == -1) {
              lastY = ev.getRawY();
          }

          switch (ev.getAction()) {
          case MotionEvent.ACTION_DOWN:
              lastY = ev.getRawY();
              break;
          case MotionEvent.ACTION_MOVE:
              // Raw screen coordinates do not shift when the list scrolls, so the delta measures
              // finger travel only.
              final float deltaY = ev.getRawY() - lastY;

              lastY = ev.getRawY();
              
              //数据的监测
              System.out.println("数据监测："+getFirstVisiblePosition()+"---->"+getLastVisiblePosition());
              // The header follows the finger only at the top of the list, and only while pulling
              // down or while part of it already shows, so pushing up shrinks an open header.
              if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {//如果位置的index=0 && (头部已露出 或者 正在下拉)
                  // Dividing by 1.8 makes the header lag the finger: a 90 px drag grows it by 50
                  // px.
                  updateHeaderHeight(deltaY / 1.8F);
                  invokeOnScrolling();
              }
              break;
          // Covers ACTION_UP, ACTION_CANCEL and any other action, each ending the gesture.
          default:
        	 
              lastY = -1; // reset
              // A release away from the top leaves the header as it is; at the top it either
              // starts a refresh or springs back.
              if (getFirstVisiblePosition() == 0) {
                  // 触发刷新
                  if (pullRefreshEnable && header.getVisiableHeight() > triggerHeight) {
                      // Setting refreshing before resetHeaderHeight makes that call settle the
                      // header at triggerHeight instead of hiding it.
                      refreshing = true;
                      header.setState(XListViewHeader.STATE_REFRESHING);
                      if (xListViewListener != null) {
                          xListViewListener.onRefresh();
                      }
                  }
                  resetHeaderHeight();
              }

              break;
          }
          // The event is always passed on, so normal list scrolling and item clicks keep working.
          return super.onTouchEvent(ev);
    }

    /** 定义接口，供外部调用滚动时候的回调 */
    public interface IXListViewListener {
        public void onRefresh();//下拉刷新

        public void onLoadMore();//上拉加载更多
    }

    /**
     * set the listener for refresh and load more.
     * 
     * @param l
     */
    public void setXListViewListener(IXListViewListener l) {
        // Only one listener is held; with null the flags and views still change but no callbacks
        // are made.
        xListViewListener = l;
    }

}
