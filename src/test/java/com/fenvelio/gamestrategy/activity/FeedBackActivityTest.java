package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenvelio.gamestrategy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void submitWithoutOptionOrTextIsRefused() {
		FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
		activity.findViewById(R.id.feedbackSubmit).performClick();
		assertEquals("请输入您宝贵的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
