/*
 * A cover drawn over other content that the finger wipes away along its path. The wiped area is
 * estimated on a grid of cells that are strokeWidth on a side. Once it reaches revealPercent of
 * area, the cover stops drawing and taking touches and tells the listener a single time. The grid
 * is sized with strokeWidth on the first touch, so a later initScratchCard with another width
 * leaves the grid at its first cell count.
 */
package com.fenvelio.gamestrategy.constom.scratch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡的涂层：盖住下面的内容，手指划过的地方被擦掉；擦掉的面积达到要求时整层去掉并回调。
 */
public class ScratchSurfaceView extends View {

	/** 卡片面积（像素） */
	private final int area;

	private final IScratchListener scratchListener;

	private int coverColor = Color.LTGRAY;

	/** 笔画宽度（像素） */
	private int strokeWidth = 30;

	/** 擦掉多少（百分比）算刮开 */
	private int revealPercent = 10;

	/** 已擦掉的格子（边长为笔画宽度） */
	private boolean[][] cleared;

	private int clearedCount;

	private boolean revealed;

	private final Path path = new Path();

	private final Paint coverPaint = new Paint();

	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float lastX, lastY;

	public ScratchSurfaceView(Context context, int area, IScratchListener scratchListener) {
		super(context);
		this.area = area;
		this.scratchListener = scratchListener;
	}

	/**
	 * @param color 涂层颜色
	 * @param width 笔画宽度
	 * @param percent 擦掉多少（百分比）算刮开
	 */
	public void initScratchCard(int color, int width, int percent) {
		coverColor = color;
		// At least 1, so the divisions by strokeWidth in markLine cannot be by zero.
		strokeWidth = Math.max(1, width);
		revealPercent = percent;
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeWidth(strokeWidth);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		coverPaint.setColor(coverColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (revealed) {
			return;
		}
		// 涂层画在单独一层上，再用 CLEAR 擦掉手指划过的路径，露出下面的内容
		int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
		erasePaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
		canvas.drawPath(path, erasePaint);
		// Restoring to the saved count puts the layer, with the wiped path cut out, back onto the
		// view.
		canvas.restoreToCount(save);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (revealed) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			markLine(x, y, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			markLine(lastX, lastY, x, y);
			break;
		default:
			break;
		}
		// The last point is updated on every action, so the next move segment starts where this
		// one ended.
		lastX = x;
		lastY = y;
		invalidate();
		checkRevealed();
		return true;
	}

	/** 记下线段经过的格子 */
	private void markLine(float x0, float y0, float x1, float y1) {
		// Before layout, the size falls back to a square of the same area, e.g. area 10000 gives
		// 100x100.
		int w = getWidth() > 0 ? getWidth() : (int) Math.sqrt(area);
		int h = getHeight() > 0 ? getHeight() : Math.max(1, area / Math.max(1, w));
		if (cleared == null) {
			// The +1 gives the partial cells at the edge an index, e.g. width 300 with stroke 30
			// gives 11 columns.
			cleared = new boolean[w / strokeWidth + 1][h / strokeWidth + 1];
		}
		float len = (float) Math.hypot(x1 - x0, y1 - y0);
		// Samples every half stroke width so no cell along the segment is skipped: a 45px segment
		// with stroke 30 gives 3 steps and 4 samples.
		int steps = Math.max(1, (int) (len / (strokeWidth / 2f)));
		for (int i = 0; i <= steps; i++) {
			int cx = (int) ((x0 + (x1 - x0) * i / steps) / strokeWidth);
			int cy = (int) ((y0 + (y1 - y0) * i / steps) / strokeWidth);
			// Points outside the grid are ignored, and each cell is counted only the first time.
			if (cx >= 0 && cy >= 0 && cx < cleared.length && cy < cleared[0].length && !cleared[cx][cy]) {
				cleared[cx][cy] = true;
				clearedCount++;
			}
		}
	}

	private void checkRevealed() {
		// A zero or negative area never reveals.
		if (area <= 0 || revealed) {
			return;
		}
		// long keeps the products from overflowing, and each cell counts as a full strokeWidth
		// squared. Example: area 90000 at 10% needs 9000, and stroke 30 makes a cell 900, so 10
		// cells reveal the card.
		long clearedArea = (long) clearedCount * strokeWidth * strokeWidth;
		if (clearedArea * 100 >= (long) area * revealPercent) {
			revealed = true;
			invalidate();
			if (scratchListener != null) {
				scratchListener.onScratchComplete();
			}
		}
	}
}
