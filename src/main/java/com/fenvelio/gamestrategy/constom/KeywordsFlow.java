package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.constant.FlowSearchItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关键词云：把一组关键词以随机大小、颜色散布在区域内，并以动画飞入；点击关键词回调其位置。
 * 动画类型1从中心飞出，类型2从外侧飞入。
 */
public class KeywordsFlow extends FrameLayout implements View.OnClickListener {

	public static final int ANIMATION_IN = 1;
	public static final int ANIMATION_OUT = 2;

	private static final int[] COLORS = { 0xFFE8573E, 0xFF3A9BDC, 0xFF4CAF50, 0xFFFF9800,
			0xFF9C27B0, 0xFF00A0A0, 0xFF795548, 0xFFE91E63 };

	private final Random random = new Random();
	private final List<String> keywords = new ArrayList<String>();
	private long duration = 800L;
	private FlowSearchItemClickListener itemClickListener;
	/** 尚未布局时记下的动画类型，布局后播放；0表示没有 */
	private int pendingAnimation;

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOneItemClickListener(FlowSearchItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setKeywords(List<String> list) {
		keywords.clear();
		if (list != null) {
			keywords.addAll(list);
		}
	}

	/**
	 * 清掉旧关键词，按type播放新关键词的动画。
	 */
	public void playAnimation(int type) {
		if (getWidth() == 0 || getHeight() == 0) {
			pendingAnimation = type;
			return;
		}
		pendingAnimation = 0;
		removeAllViews();
		int count = keywords.size();
		if (count == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// 每行放两个关键词(左右两半)
		int rows = (count + 1) / 2;
		int rowHeight = height / rows;
		float centerX = width / 2f;
		float centerY = height / 2f;
		for (int i = 0; i < count; i++) {
			TextView text = new TextView(getContext());
			text.setText(keywords.get(i));
			text.setTag(Integer.valueOf(i));
			text.setOnClickListener(this);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			text.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(9));
			text.setShadowLayer(1, 1, 1, Color.argb(60, 0, 0, 0));
			text.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.AT_MOST));
			int tw = text.getMeasuredWidth();
			int th = text.getMeasuredHeight();
			int row = i / 2;
			int half = i % 2;
			int left = half * width / 2 + random.nextInt(Math.max(1, width / 2 - tw));
			int top = row * rowHeight + random.nextInt(Math.max(1, rowHeight - th));

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.leftMargin = getPaddingLeft() + left;
			lp.topMargin = getPaddingTop() + top;
			addView(text, lp);
			text.startAnimation(buildAnimation(type, centerX - (left + tw / 2f), centerY
					- (top + th / 2f)));
		}
	}

	/**
	 * @param dx,dy 从关键词位置到区域中心的位移
	 */
	private AnimationSet buildAnimation(int type, float dx, float dy) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		if (type == ANIMATION_OUT) {
			// 从外侧放大的位置缩回原处
			set.addAnimation(new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
			set.addAnimation(new TranslateAnimation(-dx, 0, -dy, 0));
		} else {
			// 从中心飞出
			set.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
			set.addAnimation(new TranslateAnimation(dx, 0, dy, 0));
		}
		set.setDuration(duration);
		return set;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingAnimation != 0 && w > 0 && h > 0) {
			final int type = pendingAnimation;
			post(new Runnable() {
				@Override
				public void run() {
					playAnimation(type);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null && v.getTag() instanceof Integer) {
			itemClickListener.onOnItemClick(((Integer) v.getTag()).intValue());
		}
	}
}
