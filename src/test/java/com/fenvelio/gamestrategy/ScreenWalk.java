package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.activity.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The walk from the start on a phone of 360 by 740 dp, drawn as the start draws (README "Build and test":
 * `mvn -B test -Dtest=ScreenWalk`, a JVM of its own, as Start). It goes from the launcher through the tutorial to
 * the main screen, then by touch through the five tabs, the side menu, its settings screen, sign-in, and the
 * signed-in user's own page and its editing screen. On each screen every control that has a click listener must be
 * more than 0 px, inside the screen (or inside the list or scroll view that holds it), and the topmost clickable at
 * its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalk {

	@Test
	public void walkFromTheStartByTouch() throws Exception {
		TestServer.start();
		Start.runRequestedServices();
		Activity screen = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		while (screen.findViewById(R.id.main_fragment) == null) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertTrue("the start stops at " + screen.getClass().getSimpleName(), next != null);
			screen = open(next);
			if (screen.findViewById(R.id.guide_pager) != null) { // 教程：翻到最后一页，点“立即进入”
				ViewPager pager = screen.findViewById(R.id.guide_pager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				checkControls(screen);
				tap(screen, Start.find(screen, R.id.course_btn));
				TestServer.waitFor(screen::isFinishing);
			}
		}
		Activity main = screen;
		TestServer.waitFor(() -> main.findViewById(R.id.main_content_layout).getVisibility() == View.VISIBLE);
		TestServer.finishBackground();
		checkControls(main);
		int[][] tabs = { { R.id.main_game_box, R.id.tab_local }, { R.id.main_square_game_circle, R.id.btn_hide },
				{ R.id.main_game_info, R.id.tab1_layout }, { R.id.main_square, R.id.gift_ll }, { R.id.main_home, R.id.main_content_layout } };
		for (int[] tab : tabs) {
			tap(main, main.findViewById(tab[0]));
			TestServer.finishBackground();
			assertTrue(main.getResources().getResourceEntryName(tab[0]) + " shows its page", main.findViewById(tab[1]).isShown());
			checkControls(main);
		}
		tap(main, main.findViewById(R.id.back_button)); // 菜单
		AbsListView menu = main.findViewById(R.id.left_menu_list);
		assertTrue(menu.isShown());
		check(main, main.getWindow().getDecorView(), (View) menu.getParent(), false); // 内容区滑到了右边，只查菜单
		tap(main, row(menu, "设置"));
		Activity manager = open(shadowOf(main).getNextStartedActivity());
		checkControls(manager);

		tap(main, main.findViewById(R.id.user_info_layout)); // 未登录：立即登录
		Activity select = open(shadowOf(main).getNextStartedActivity());
		checkControls(select);
		tap(select, select.findViewById(R.id.login_btn));
		Activity login = open(shadowOf(select).getNextStartedActivity());
		checkControls(login);
		((EditText) login.findViewById(R.id.account_input)).setText("test01");
		((EditText) login.findViewById(R.id.password_input)).setText("123456");
		tap(login, login.findViewById(R.id.login_button));
		TestServer.waitFor(login::isFinishing);

		tap(main, main.findViewById(R.id.user_info_layout)); // 已登录：个人主页，再到编辑资料
		Activity userInfo = open(shadowOf(main).getNextStartedActivity());
		checkControls(userInfo);
		tap(userInfo, userInfo.findViewById(R.id.menu_bar));
		Activity edit = open(shadowOf(userInfo).getNextStartedActivity());
		checkControls(edit);
		assertEquals("EditUserInfoActivity", edit.getClass().getSimpleName());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Activity activity = Start.open(intent);
		Start.runRequestedServices();
		TestServer.finishBackground();
		return activity;
	}

	/** A finger's tap at the view's centre, through the window as the system hands it on. */
	private static void tap(Activity activity, View view) {
		assertTrue("no view to tap", view != null && view.isShown());
		int[] at = center(view);
		long now = SystemClock.uptimeMillis();
		View root = activity.getWindow().getDecorView();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // 列表在按下的显示之后才点
	}

	private static int[] center(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new int[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
	}

	private static View row(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (hasText(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		fail("no row " + text);
		return null;
	}

	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Every shown control with a click listener: more than 0 px, in the screen, and on top at its centre. */
	private static void checkControls(Activity activity) {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		check(activity, root, root, false);
	}

	private static void check(Activity activity, View root, View view, boolean scrolled) {
		if (!view.isShown() || (scrolled && !view.getGlobalVisibleRect(new Rect()))) {
			return; // 列表、翻页里滚到屏外的
		}
		if (view.hasOnClickListeners()) {
			String name = activity.getClass().getSimpleName() + ": " + view;
			assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			assertTrue(name + " is off the screen", scrolled || (at[0] >= 0 && at[1] >= 0
					&& at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight()));
			int[] c = center(view);
			View top = topClickable(root, c[0], c[1]);
			assertTrue(name + " is covered by " + top, top == view || isInside(top, view));
		}
		if (view instanceof ViewGroup) {
			boolean inner = scrolled || view instanceof AbsListView || view instanceof ScrollView || view instanceof ViewPager
					|| view.getClass().getSimpleName().endsWith("ScrollView");
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(activity, root, ((ViewGroup) view).getChildAt(i), inner);
			}
		}
	}

	/** The view that a touch at (x, y) in the window reaches first: the last-drawn clickable one under it. */
	private static View topClickable(View view, int x, int y) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View found = topClickable(((ViewGroup) view).getChildAt(i), x, y);
				if (found != null) {
					return found;
				}
			}
		}
		return view.isClickable() ? view : null;
	}

	private static boolean isInside(View inner, View outer) {
		for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == outer) {
				return true;
			}
		}
		return false;
	}
}
