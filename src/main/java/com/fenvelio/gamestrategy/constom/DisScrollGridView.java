package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不自己滚动的GridView：按全部内容的高度测量，放在ScrollView里时显示所有格子。
 */
public class DisScrollGridView extends GridView {

	public DisScrollGridView(Context context) {
		super(context);
	}

	public DisScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}
}
