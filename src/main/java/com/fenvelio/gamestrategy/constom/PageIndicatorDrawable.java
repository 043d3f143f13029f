package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 以level表示当前页的圆点图：共count个点，level对count取模的那个点高亮。
 * 用法：ImageView.setImageDrawable(d)，翻页时ImageView.setImageLevel(position)。
 */
public class PageIndicatorDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int count;
	private final int dotSize;
	private final int dotMargin;
	private final int selectedColor;
	private final int normalColor;
	private int alpha = 255;

	/**
	 * @param lightDots true为白色圆点(深色背景上)，false为深色圆点(浅色背景上)
	 */
	public PageIndicatorDrawable(Context context, int count, boolean lightDots) {
		this.count = count;
		float density = context.getResources().getDisplayMetrics().density;
		dotSize = (int) (8 * density + 0.5f);
		dotMargin = (int) (6 * density + 0.5f);
		if (lightDots) {
			selectedColor = 0xFFFFFFFF;
			normalColor = 0x66FFFFFF;
		} else {
			selectedColor = 0xFF333333;
			normalColor = 0x66333333;
		}
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		return count <= 0 ? 0 : count * dotSize + (count - 1) * dotMargin;
	}

	@Override
	public int getIntrinsicHeight() {
		return dotSize;
	}

	@Override
	public void draw(Canvas canvas) {
		if (count <= 0) {
			return;
		}
		Rect b = getBounds();
		int current = getLevel() % count;
		float r = dotSize / 2f;
		float left = b.left + (b.width() - getIntrinsicWidth()) / 2f;
		float cy = b.exactCenterY();
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? selectedColor : normalColor);
			paint.setAlpha(((i == current ? selectedColor : normalColor) >>> 24) * alpha / 255);
			canvas.drawCircle(left + r + i * (dotSize + dotMargin), cy, r, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
