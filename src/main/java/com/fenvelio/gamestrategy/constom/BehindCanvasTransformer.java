package com.fenvelio.gamestrategy.constom;

import android.graphics.Canvas;

import com.slidingmenu.lib.SlidingMenu;

/**
 * 侧滑菜单打开时的效果：菜单从70%大小随打开程度放大到原大小。
 */
public class BehindCanvasTransformer implements SlidingMenu.CanvasTransformer {

	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		float scale = 0.7f + 0.3f * percentOpen;
		canvas.scale(scale, scale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
	}
}
