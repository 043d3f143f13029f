package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constom.scratch.ScratchSurfaceView;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** 礼包：领取、领完的拒绝、我的礼包删除、列表翻页、刮刮卡。礼包界面要等 GlobalApplication 编入后才运行。 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

	@Before
	public void setUp() {
		TestServer.start();
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	/** 界面类；还没编入时跳过这个测试 */
	private static Class<? extends Activity> screen(String name) {
		return type("activity." + name).asSubclass(Activity.class);
	}

	private static Class<?> type(String name) {
		try {
			return Class.forName("com.fenvelio.gamestrategy." + name);
		} catch (ClassNotFoundException e) {
			Assume.assumeNoException(e);
			return null;
		}
	}

	/** 用户 userId 登录，游戏 101、102 已安装 */
	@SuppressWarnings("unchecked")
	private static void signIn(String userId) throws Exception {
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession(userId));
		PreferenceUtils.setBooleanValue("hasLogin", true);
		Class<?> app = type("config.GlobalApplication");
		for (String name : new String[] {"pkgNameMap", "pkgSelectMap", "sortOrderMap"}) {
			Field f = app.getField(name);
			if (f.get(null) == null) {
				f.set(null, name.equals("sortOrderMap") ? new java.util.LinkedHashMap<>() : new HashMap<>());
			}
		}
		Map<String, String> installed = (Map<String, String>) app.getField("pkgNameMap").get(null);
		installed.put("com.fenvelio.demo.tower", "101");
		installed.put("com.fenvelio.demo.runner", "102");
	}

	private static Activity detail(String packId, String gameId) {
		Pack pack = new Pack();
		pack.setId(packId);
		pack.setGameid(gameId);
		pack.setGameName("游戏");
		pack.setName("礼包");
		pack.setEndtime(4102444800000L);
		pack.setStatus(3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen("GiftDetailActivity"));
		intent.putExtra("pack", pack);
		return Robolectric.buildActivity(screen("GiftDetailActivity"), intent).setup().get();
	}

	@Test
	public void claimedCodeShowsInMyGifts() throws Exception {
		signIn("1");
		Activity activity = detail("1", "101");
		activity.findViewById(R.id.actionLayout).performClick();
		EditText code = (EditText) activity.findViewById(R.id.codeEdit);
		TestServer.waitFor(() -> code.getText().length() > 0);
		assertTrue(code.getText().toString().startsWith("TF-NEW-"));
		ListView mine = (ListView) Robolectric.setupActivity(screen("MyGiftActivity")).findViewById(R.id.list_view);
		TestServer.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 0);
		assertEquals(code.getText().toString(), ((Pack) mine.getAdapter().getItem(0)).getPackcode());
	}

	@Test
	public void claimWhenNoneRemainIsRefused() throws Exception {
		Activity activity = detail("2", "101");
		PreferenceUtils.setBooleanValue("hasLogin", false);
		activity.findViewById(R.id.actionLayout).performClick();
		assertEquals("com.fenvelio.gamestrategy.activity.SelectLoginActivity",
				org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		signIn("1");
		activity.findViewById(R.id.actionLayout).performClick();
		TestServer.waitFor(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void selectedGiftsAreDeleted() throws Exception {
		signIn("2");
		JSONObject mine = new JSONObject();
		mine.put("userId", "2");
		mine.put("packId", "6");
		mine.put("packcode", "SG-006-0001");
		TestServer.store().insert("userPacks", mine);
		Activity activity = Robolectric.setupActivity(screen("MyGiftActivity"));
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		activity.findViewById(R.id.action_button).performClick();
		activity.findViewById(R.id.action_button).performClick();
		activity.findViewById(R.id.bottom_bar_3).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(TestServer.store().findAll("userPacks", "userId", "2").isEmpty());
	}

	@Test
	public void listPagesAsItScrolls() {
		Activity activity = Robolectric.setupActivity(screen("HomeGiftActivity"));
		ListView list = (ListView) activity.findViewById(R.id.listView);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		list.setSelection(10);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void scratchingRevealsTheCard() {
		Activity activity = Robolectric.setupActivity(ScratchActivity.class);
		ScratchSurfaceView cover = find((ViewGroup) activity.findViewById(R.id.scratch_card_layout));
		long t = SystemClock.uptimeMillis();
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int y = 0; y < cover.getHeight() && !cover.isRevealed(); y += 20) {
			for (int x = 0; x < cover.getWidth(); x += 20) {
				cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
		}
		assertTrue(cover.isRevealed());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("恭喜，您刮到了："));
	}

	private static ScratchSurfaceView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ScratchSurfaceView) {
				return (ScratchSurfaceView) child;
			}
			if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
				return find((ViewGroup) child);
			}
		}
		return null;
	}
}
