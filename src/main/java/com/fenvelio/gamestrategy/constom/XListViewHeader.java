/*
 * Pull-to-refresh header whose visible height is set by the owning list: setVisiableHeight resizes
 * the inner container and getVisiableHeight reads the same value back, so a caller can grow the
 * header with the finger and shrink it on release. Bottom gravity keeps the content against the
 * lower edge while the height grows. setState changes the hint and spinner only when the state
 * really changes.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;

/**
 * 下拉刷新的列表头：可见高度随手指变化；状态0下拉刷新、1松开刷新、2正在刷新。
 */
public class XListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	/** 高度可变的外层容器 */
	private LinearLayout container;
	private TextView hintText;
	private ProgressBar progressBar;
	private int state = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 初始高度为0，即不显示
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xdrop_down_list_header, null);
		addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		// findViewById searches descendants, so the container has to be added before these
		// lookups.
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
	}

	public void setState(int state) {
		// A repeated state returns at once, so calling this on every move event does not reset the
		// text each time.
		if (state == this.state) {
			return;
		}
		if (state == STATE_REFRESHING) {
			progressBar.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_header_hint_loading);
		} else if (state == STATE_READY) {
			// INVISIBLE, unlike GONE in the footer, keeps the spinner's space in the layout.
			progressBar.setVisibility(View.INVISIBLE);
			hintText.setText(R.string.xlistview_header_hint_ready);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			hintText.setText(R.string.xlistview_header_hint_normal);
		}
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		if (height < 0) {
			// Negative heights clamp to 0, e.g. -15 gives a hidden header.
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the layout param itself; only the initial 0 and setVisiableHeight assign it, so
		// it stays a pixel count.
		return container.getLayoutParams().height;
	}
}
