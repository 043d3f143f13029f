package com.fenvelio.gamestrategy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelio.gamestrategy.activity.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README "Start"): `mvn -B test -Dtest=Start` (a JVM of its own: the only class with
 * GraphicsMode NATIVE). Starts the stub server, launches the launcher under Robolectric through the
 * application class the manifest names, does the host's part (runs the services the app asked for,
 * opens the activities it starts, taps "立即进入" on the tutorial's last page), then prints the main
 * screen's visible texts and saves its picture to target/start/main_screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TestServer.start();
		runRequestedServices();
		Activity screen = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		for (int hops = 0; hops < 5; hops++) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				break;
			}
			screen = open(next);
			runRequestedServices();
			View enter = find(screen, R.id.course_btn);
			if (enter != null) {
				// 教程：翻到最后一页，点“立即进入”
				ViewPager pager = (ViewPager) find(screen, R.id.guide_pager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				ShadowLooper.idleMainLooper();
				find(screen, R.id.course_btn).performClick();
				final Activity course = screen;
				TestServer.waitFor(course::isFinishing);
			}
		}
		final Activity main = screen;
		View content = find(main, R.id.main_content_layout);
		if (content != null) {
			try {
				TestServer.waitFor(() -> find(main, R.id.main_content_layout).getVisibility() == View.VISIBLE);
			} catch (AssertionError e) {
				System.out.println("(首页数据未到)");
			}
		}
		View root = main.getWindow().getDecorView();
		System.out.println("== " + main.getClass().getSimpleName() + " ==");
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		for (String t : texts) {
			System.out.println(t);
		}
		File out = new File("target/start/main_screen.png");
		out.getParentFile().mkdirs();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream os = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("== saved " + out.getAbsolutePath() + " (" + w + "x" + h + ") ==");
	}

	/** Opens the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The host's part: runs each service the app asked to start (Robolectric only records them). */
	@SuppressWarnings("unchecked")
	static void runRequestedServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			} catch (Throwable t) {
				System.out.println("(服务 " + intent.getComponent().getShortClassName() + " 未能运行: " + t + ")");
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** The shown view with this id (pager pages repeat ids), else the first one, else null. */
	static View find(Activity activity, int id) {
		View shown = shown(activity.getWindow().getDecorView(), id);
		return shown != null ? shown : activity.findViewById(id);
	}

	private static View shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
