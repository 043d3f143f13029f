package com.fenvelio.gamestrategy.constom.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.windowmanger.ClockWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

	private List<View> windows(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** 闹钟到点：提醒横幅显示，点关闭后消失 */
	@Test
	public void clockBannerShowsAndCloses() {
		Application app = RuntimeEnvironment.getApplication();
		ClockWindowManager.createBigWindow(app, "com.example.game", "", false, true);
		List<View> views = windows(app);
		assertEquals(1, views.size());
		assertTrue(views.get(0) instanceof FloatClockShowView);
		views.get(0).findViewById(R.id.btn_close).performClick();
		assertEquals(0, windows(app).size());
	}
}
