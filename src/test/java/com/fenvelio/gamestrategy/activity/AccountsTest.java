package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void selectLoginOpensLoginAndReturnsItsResult() {
		Intent in = new Intent().putExtra("gotoHome", true);
		SelectLoginActivity select = Robolectric.buildActivity(SelectLoginActivity.class, in).setup().get();
		select.findViewById(R.id.login_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
		assertEquals("com.fenvelio.gamestrategy.activity.LoginActivity", started.intent.getComponent().getClassName());
		shadowOf(select).receiveResult(started.intent, 100, null);
		assertTrue(select.isFinishing());
		assertEquals(100, shadowOf(select).getResultCode());
		assertEquals("com.fenvelio.gamestrategy.activity.SlidingMenuActivity",
				shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qqLoginWithoutAccountShowsAuthError() {
		Activity select = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
		select.findViewById(R.id.qq_login_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(select.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
	}

	/** Lets the background tasks and the main looper run until done holds (at most 10 s). */
	static void waitFor(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}
}
