package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 礼包：刮刮卡（其余礼包界面等 GlobalApplication 编入后再加测试）。 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

	@Test
	public void scratchingRevealsTheCard() {
		ScratchActivity activity = Robolectric.setupActivity(ScratchActivity.class);
		// 卡片里先放奖项文字，上面盖着涂层
		ViewGroup card = (ViewGroup) activity.findViewById(100001);
		View cover = card.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int y = 0; y < cover.getHeight() && ShadowToast.getTextOfLatestToast() == null; y += 20) {
			for (int x = 0; x < cover.getWidth(); x += 20) {
				cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
		}
		assertEquals("恭喜，您刮到了：" + activity.prize, ShadowToast.getTextOfLatestToast());
		// 刮开后涂层不再接收手指
		assertEquals(false, cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, 1, 0)));
	}
}
