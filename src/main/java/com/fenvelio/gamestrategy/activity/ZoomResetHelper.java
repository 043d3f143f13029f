package com.fenvelio.gamestrategy.activity;

import android.os.SystemClock;
import android.view.ViewGroup;

/**
 * 松手后把PullToZoomScrollView放大的头图高度逐帧恢复到原始高度。
 */
class ZoomResetHelper implements Runnable {

	private final PullToZoomScrollView scrollView;
	boolean isFinished = true;
	private long duration;
	private long startTime;
	private float startScale;

	ZoomResetHelper(PullToZoomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	void abortAnimation() {
		isFinished = true;
		scrollView.removeCallbacks(this);
	}

	void startAnimation(long duration) {
		if (scrollView.zoomView == null || scrollView.zoomViewHeight <= 0) {
			isFinished = true;
			return;
		}
		this.duration = duration;
		this.startTime = SystemClock.uptimeMillis();
		this.startScale = (float) scrollView.zoomView.getBottom() / scrollView.zoomViewHeight;
		isFinished = false;
		scrollView.post(this);
	}

	@Override
	public void run() {
		if (isFinished || scrollView.zoomView == null) {
			return;
		}
		float t = (float) (SystemClock.uptimeMillis() - startTime) / duration;
		if (t > 1.0F) {
			t = 1.0F;
		}
		float scale = startScale - (startScale - 1.0F)
				* PullToZoomScrollView.interpolator.getInterpolation(t);
		ViewGroup.LayoutParams lp = scrollView.zoomView.getLayoutParams();
		if (scale > 1.0F && t < 1.0F) {
			lp.height = (int) (scrollView.zoomViewHeight * scale);
			scrollView.zoomView.setLayoutParams(lp);
			scrollView.post(this);
		} else {
			lp.height = scrollView.zoomViewHeight;
			scrollView.zoomView.setLayoutParams(lp);
			isFinished = true;
		}
	}
}
