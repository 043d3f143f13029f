/*
 * Footer for a list that loads more on a pull-up. It inflates its layout once and keeps the
 * content, spinner and hint text, so the owning list can switch among three hint states. It can
 * also push the content up with a bottom margin while dragging, and collapse or restore the
 * content. Unlike the header, setState does not skip a repeated state, so the text is set again on
 * every call.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;

/**
 * 加载更多的列表尾：状态0查看更多、1松开载入、2正在加载。
 */
public class XListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private View contentView;
	private ProgressBar progressBar;
	private TextView hintText;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The inflate uses a null root, so the params passed to addView below decide how the
		// inflated layout sits; the casts in setBottomMargin, hide and show need the content
		// view's parent in this layout to be a LinearLayout.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xdrop_down_list_footer, null);
		addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView = layout.findViewById(R.id.xlistview_footer_content);
		progressBar = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_loading);
		} else if (state == STATE_READY) {
			progressBar.setVisibility(View.GONE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else {
			progressBar.setVisibility(View.GONE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/** 上拉时列表尾的下边距 */
	public void setBottomMargin(int height) {
		// A negative height is ignored and the previous margin stays as it was.
		if (height < 0) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/** 收起列表尾(高度为0) */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// Height 0 plus GONE collapses the content; show puts back WRAP_CONTENT and VISIBLE, and
		// neither method touches the bottom margin.
		lp.height = 0;
		contentView.setLayoutParams(lp);
		contentView.setVisibility(View.GONE);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
		contentView.setVisibility(View.VISIBLE);
	}
}
