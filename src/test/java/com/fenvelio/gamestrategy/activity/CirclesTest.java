package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

	@Before
	public void setUp() {
		TestServer.start();
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
		UserInfo user = new UserInfo();
		user.setId("1");
		PreferenceUtils.setUserValue(user, "123456", true);
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
	}

	@Test
	public void squareListsCurrentAndOldActivities() {
		ActivityListActivity activity = Robolectric.setupActivity(ActivityListActivity.class);
		TestServer.waitFor(() -> activity.currentListView.getAdapter() != null);
		ListView current = activity.currentListView;
		assertEquals(1, current.getAdapter().getCount());
		current.measure(0, 0);
		current.layout(0, 0, 480, 800);
		TextView title = (TextView) current.getAdapter().getView(0, null, current).findViewById(R.id.activity_title);
		assertEquals("塔防守卫开服活动", title.getText().toString());
		assertEquals(1, activity.oldListView.getAdapter().getCount());
	}

	@Test
	public void publishedPostIsStoredAndScreenCloses() {
		ActivityController<ReleasePostsActivity> c = Robolectric.buildActivity(ReleasePostsActivity.class,
				new android.content.Intent().putExtra("GID", 101)).setup();
		ReleasePostsActivity activity = c.get();
		((EditText) activity.findViewById(R.id.content_etv)).setText("今晚一起开黑");
		activity.findViewById(R.id.publish_tv).performClick();
		TestServer.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
		List<JSONObject> posts = TestServer.store().findAll("posts", "gid", 101);
		assertEquals("今晚一起开黑", posts.get(posts.size() - 1).getString("content"));
		assertEquals("1", posts.get(posts.size() - 1).getString("id"));
	}
}
