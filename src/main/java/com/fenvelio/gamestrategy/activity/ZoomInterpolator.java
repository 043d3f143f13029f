package com.fenvelio.gamestrategy.activity;

import android.view.animation.Interpolator;

/**
 * 回弹用的减速插值：先快后慢，(t-1)^5+1。
 */
class ZoomInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		float t = input - 1.0F;
		return t * t * t * t * t + 1.0F;
	}
}
