/*
 * Shows a bitmap scaled to fit and centred, with a crop frame the user can move by dragging inside
 * it or resize by dragging a corner, and returns the matching part of the full-size bitmap.
 * layoutImage works out the image rectangle and resets the frame whenever the bitmap or the view
 * size changes. onTouchEvent picks a drag mode on touch-down through hitTest and passes movement
 * deltas to drag, which keeps the frame inside the image and no smaller than minCropSize on each
 * side. Both rectangles are in view coordinates; getCroppedImage maps them back through the
 * display scale.
 */
package com.fenvelio.gamestrategy.constom.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片裁剪控件：整张图居中显示，上面有一个可拖动(整体移动或拖角缩放)的裁剪框，
 * getCroppedImage()返回框内的原图部分。
 */
public class CropImageView extends View {

	private static final int NONE = 0;
	private static final int MOVE = 1;
	private static final int LEFT_TOP = 2;
	private static final int RIGHT_TOP = 3;
	private static final int LEFT_BOTTOM = 4;
	private static final int RIGHT_BOTTOM = 5;

	private Bitmap bitmap;
	/** 图片在控件中的显示区域 */
	private final RectF imageRect = new RectF();
	/** 裁剪框(控件坐标) */
	private final RectF cropRect = new RectF();
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchSlop;
	private float minCropSize;
	private int dragMode = NONE;
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// 24dp serves both as the corner hit radius and as the length of the drawn corner marks.
		touchSlop = 24 * density;
		minCropSize = 40 * density;
		shadePaint.setColor(0x99000000);
		borderPaint.setColor(0xFFFFFFFF);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		cornerPaint.setColor(0xFFFFFFFF);
		cornerPaint.setStyle(Paint.Style.STROKE);
		cornerPaint.setStrokeWidth(4 * density);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		layoutImage();
		invalidate();
	}

	/**
	 * 框内的原图部分；没有图片时返回null。
	 */
	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		// With no layout yet, the whole bitmap is returned unchanged.
		if (imageRect.isEmpty()) {
			return bitmap;
		}
		// One scale covers both axes because layoutImage keeps the aspect ratio: a 1000px wide
		// bitmap shown 500px wide gives 2, so a frame 50px right of the image edge starts at
		// bitmap x 100.
		float scale = bitmap.getWidth() / imageRect.width();
		int left = (int) ((cropRect.left - imageRect.left) * scale);
		int top = (int) ((cropRect.top - imageRect.top) * scale);
		int width = (int) (cropRect.width() * scale);
		int height = (int) (cropRect.height() * scale);
		// Clamping keeps the region at least 1x1 and inside the bitmap, taking in float rounding
		// at the edges, so createBitmap gets valid bounds.
		left = Math.max(0, Math.min(left, bitmap.getWidth() - 1));
		top = Math.max(0, Math.min(top, bitmap.getHeight() - 1));
		width = Math.max(1, Math.min(width, bitmap.getWidth() - left));
		height = Math.max(1, Math.min(height, bitmap.getHeight() - top));
		return Bitmap.createBitmap(bitmap, left, top, width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	/** 图片按比例居中放入控件，裁剪框初始为图片中间的80% */
	private void layoutImage() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// No bitmap or no room empties both rectangles, which turns off drawing and touch
		// handling.
		if (bitmap == null || w <= 0 || h <= 0) {
			imageRect.setEmpty();
			cropRect.setEmpty();
			return;
		}
		// Fit scale: a 400x300 view and an 800x400 bitmap give min(0.5, 0.75) = 0.5, so the image
		// is 400x200 with a 50px top offset.
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		float iw = bitmap.getWidth() * scale;
		float ih = bitmap.getHeight() * scale;
		float left = getPaddingLeft() + (w - iw) / 2f;
		float top = getPaddingTop() + (h - ih) / 2f;
		imageRect.set(left, top, left + iw, top + ih);
		cropRect.set(imageRect);
		// A 10% inset on each side leaves a frame of 80% of the image's width and height.
		cropRect.inset(iw * 0.1f, ih * 0.1f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || imageRect.isEmpty()) {
			return;
		}
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				imageRect, bitmapPaint);
		// 框外变暗
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom,
				shadePaint);
		// The left and right bands cover only the frame's height, so they do not darken the same
		// strip as the top and bottom bands twice.
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, borderPaint);
		float c = touchSlop;
		// The signs of dx and dy point each pair of corner arms inward along the frame's edges.
		drawCorner(canvas, cropRect.left, cropRect.top, c, c);
		drawCorner(canvas, cropRect.right, cropRect.top, -c, c);
		drawCorner(canvas, cropRect.left, cropRect.bottom, c, -c);
		drawCorner(canvas, cropRect.right, cropRect.bottom, -c, -c);
	}

	private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
		canvas.drawLine(x, y, x + dx, y, cornerPaint);
		canvas.drawLine(x, y, x, y + dy, cornerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null || imageRect.isEmpty()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		// Masking the action sends pointer-up and pointer-down events to the default branch.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			dragMode = hitTest(x, y);
			lastX = x;
			lastY = y;
			if (dragMode != NONE) {
				// Keeps a scrolling parent from taking over the gesture while the frame is
				// dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Returning false for a touch that misses the frame means the rest of that gesture is
			// not delivered here.
			return dragMode != NONE;
		case MotionEvent.ACTION_MOVE:
			if (dragMode != NONE) {
				drag(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragMode = NONE;
			return true;
		default:
			return true;
		}
	}

	private int hitTest(float x, float y) {
		// Corners are tested before the inside of the frame, so a touch near a corner resizes
		// instead of moving. A frame narrower than twice touchSlop can match both left and right;
		// the order of the tests then favours the left corners.
		boolean left = Math.abs(x - cropRect.left) <= touchSlop;
		boolean right = Math.abs(x - cropRect.right) <= touchSlop;
		boolean top = Math.abs(y - cropRect.top) <= touchSlop;
		boolean bottom = Math.abs(y - cropRect.bottom) <= touchSlop;
		if (left && top) {
			return LEFT_TOP;
		} else if (right && top) {
			return RIGHT_TOP;
		} else if (left && bottom) {
			return LEFT_BOTTOM;
		} else if (right && bottom) {
			return RIGHT_BOTTOM;
		} else if (cropRect.contains(x, y)) {
			return MOVE;
		}
		return NONE;
	}

	private void drag(float dx, float dy) {
		switch (dragMode) {
		case MOVE:
			// dx is clamped to the range from imageLeft-cropLeft to imageRight-cropRight, so the
			// frame stops at the image edge without changing size.
			dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
			cropRect.offset(dx, dy);
			break;
		case LEFT_TOP:
			// The left edge may move only between the image's left edge and minCropSize short of
			// the frame's right edge.
			cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minCropSize);
			cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minCropSize);
			break;
		case RIGHT_TOP:
			cropRect.right = clamp(cropRect.right + dx, cropRect.left + minCropSize, imageRect.right);
			cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minCropSize);
			break;
		case LEFT_BOTTOM:
			cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minCropSize);
			cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minCropSize, imageRect.bottom);
			break;
		case RIGHT_BOTTOM:
			cropRect.right = clamp(cropRect.right + dx, cropRect.left + minCropSize, imageRect.right);
			cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minCropSize, imageRect.bottom);
			break;
		default:
			break;
		}
	}

	private static float clamp(float value, float min, float max) {
		// When the range is empty, e.g. the image is narrower than minCropSize, the lower bound is
		// returned.
		if (max < min) {
			return min;
		}
		return Math.max(min, Math.min(max, value));
	}
}
