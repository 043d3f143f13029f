package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void failedPageShowsRetryPanelAndRetryClearsIt() {
		String url = "http://127.0.0.1:18080/nothing.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
				.putExtra("url", url).putExtra("title", "活动");
		CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
		WebView web = activity.findViewById(R.id.common_web_view);
		WebViewClient client = shadowOf(web).getWebViewClient();
		View retry = activity.findViewById(R.id.error_layout);
		client.onPageStarted(web, url, null);
		client.onReceivedError(web, -2, "失败", url);
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		assertEquals(View.GONE, retry.getVisibility());
	}

	static void signIn() {
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
	}

	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}
}
