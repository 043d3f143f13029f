/*
 * Robolectric tests that drive the feedback screen through its submit button. An empty form is
 * refused with a toast and the screen stays open. A filled form becomes the newest "feedback"
 * record in the test server's store, and the screen then finishes. A stored session the server
 * rejects is wiped from preferences along with the login flag. Each test gets a fresh activity
 * after TestServer.start, and TestServer.settle runs after it.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	private FeedBackActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		// setupActivity takes the activity through create, start and resume, so its views and
		// click listeners exist before a test touches them.
		activity = Robolectric.setupActivity(FeedBackActivity.class);
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	@Test
	public void submitWithoutOptionOrTextIsRefused() {
		// No option is checked and the content is empty, so the activity must refuse before
		// finishing.
		activity.findViewById(R.id.feedbackSubmit).performClick();
		assertEquals("请输入您宝贵的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void feedbackIsStoredAndScreenCloses() {
		CheckBox option = (CheckBox) activity.findViewById(R.id.checkBox2);
		option.setChecked(true);
		((EditText) activity.findViewById(R.id.feedbackContent)).setText("攻略加载太慢");
		((EditText) activity.findViewById(R.id.feedbackContact)).setText("qq 10001");
		activity.findViewById(R.id.feedbackSubmit).performClick();
		// The submission completes asynchronously, and the activity finishing marks that the
		// server has stored the record.
		TestServer.waitFor(activity::isFinishing);
		// The last element is taken so that records left by earlier tests do not matter.
		JSONObject last = TestServer.store().all("feedback").get(TestServer.store().all("feedback").size() - 1);
		assertEquals("攻略加载太慢", last.getString("infoText"));
		assertEquals("qq 10001", last.getString("contactInfo"));
		// A single checked option is expected back as its label followed by one comma.
		assertEquals(option.getText() + ",", last.getString("infoPic"));
	}

	@Test
	public void staleSessionIsClearedOn901() {
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "stale-session");
		PreferenceUtils.setBooleanValue("hasLogin", true);
		((EditText) activity.findViewById(R.id.feedbackContent)).setText("hello");
		activity.findViewById(R.id.feedbackSubmit).performClick();
		// The default true keeps the wait going until the flag is actually stored as false.
		TestServer.waitFor(() -> !PreferenceUtils.getBooleanValue("hasLogin", true));
		// The default "x" would come back for an absent key, so this checks that the key was
		// overwritten with an empty string.
		assertEquals("", PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, "x"));
		assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
	}
}
