/*
 * Robolectric tests drive the gift pack screens: claiming from the detail screen and from list
 * rows, refusal when no codes remain, deleting and reloading my gifts, list paging, the scratch
 * card, and the score header with its rule link. signIn stores a TestServer session in
 * preferences, marks the user logged in, installs the game's package and waits until the app's
 * scan maps the package to the game id. Server answers arrive asynchronously, so every step waits
 * through waitFor before asserting. Dialogs are found with ShadowDialog.getLatestDialog and copied
 * text is read back from the clipboard by clip().
 */
package com.fenvelio.gamestrategy.activity;

import static com.fenvelio.gamestrategy.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.service.DataService;
import com.fenvelio.gamestrategy.task.TaskManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 礼包：领取后在我的礼包里、领完时的拒绝、我的礼包删除、列表翻页、刮刮卡。 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

	@Before
	public void setUp() {
		// TestServer is started before each test; settle() after the test is its counterpart.
		TestServer.start();
	}

	/** 用户登录，并装上游戏（应用自己向服务器认出它是哪个游戏） */
	private static void signIn(String userId, String pkg, String gameId) {
		// The session comes from TestServer.store().openSession for the given user, so server
		// requests made with it act as that user.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession(userId));
		PreferenceUtils.setBooleanValue("hasLogin", true);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		TaskManager.getInstance().loadInstalledPkgs(RuntimeEnvironment.getApplication());
		// The check uses containsValue, so the map's values hold game ids; for the tower package
		// it waits for "101".
		waitFor(() -> GlobalApplication.pkgNameMap.containsValue(gameId));
	}

	/** 礼包首页，等第一页出来 */
	private static ListView giftList(Activity home) {
		ListView list = (ListView) home.findViewById(R.id.listView);
		// More than one row is needed: listPagesAsItScrolls shows the first page as 1 + 10 rows,
		// so a count of 1 alone does not mean the gifts have arrived.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	private static String clip() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// getPrimaryClip is null when nothing has been copied, so this is only called after a
		// copy.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** 点礼包行上的按钮，等礼包码对话框弹出 */
	private static Dialog claimOnRow(int position) {
		// A fresh gift home screen is opened on each call.
		HomeGiftActivity home = Robolectric.setupActivity(HomeGiftActivity.class);
		ListView list = giftList(home);
		// The dialog shown before the tap is kept, so the wait below can tell a new one from it.
		Dialog before = ShadowDialog.getLatestDialog();
		list.getAdapter().getView(position, null, list).findViewById(R.id.layout_gift_operation).performClick();
		// The new dialog must also contain et_code, so a dialog without the code field does not
		// end the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// The intent is consumed here, so a second call sees only a later start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from the captured intent, so the extras it was started with reach
		// it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@After
	public void settle() {
		// Runs after every test, including failed ones.
		TestServer.settle();
	}

	@Test
	public void claimedCodeShowsInMyGifts() {
		signIn("1", "com.fenvelio.demo.tower", "101");
		HomeGiftActivity home = Robolectric.setupActivity(HomeGiftActivity.class);
		ListView list = giftList(home);
		list.getAdapter().getView(1, null, list).performClick();	// 新手礼包
		GiftDetailActivity detail = next(home, GiftDetailActivity.class);
		// actionLayout makes the claim; the code is filled in only when the server answers.
		detail.findViewById(R.id.actionLayout).performClick();
		EditText code = (EditText) detail.findViewById(R.id.codeEdit);
		waitFor(() -> code.getText().length() > 0);
		assertTrue(code.getText().toString().startsWith("TF-NEW-"));
		// 返回时结果带回列表，列表重新加载，这一行显示已领取
		detail.findViewById(R.id.titleView).performClick();
		// Robolectric does not hand a finished activity's result back to the one that started it,
		// so detail's result code is passed to home by hand, matched through detail's own start
		// intent.
		shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		// The list reloads after the result, and row 1 must read as claimed.
		waitFor(() -> "已领取".equals(((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_receive_txt)).getText().toString()));
		home.findViewById(R.id.search_button).performClick();
		MyGiftActivity mine = next(home, MyGiftActivity.class);
		ListView mineList = (ListView) mine.findViewById(R.id.list_view);
		waitFor(() -> mineList.getAdapter() != null && mineList.getAdapter().getCount() == 1);
		View row = mineList.getAdapter().getView(0, null, mineList);
		// The code in my gifts must be exactly the one shown on the detail screen.
		assertEquals(code.getText().toString(), ((TextView) row.findViewById(R.id.tv_gift_code)).getText().toString());
	}

	@Test
	public void claimWhenNoneRemainIsRefused() {
		// Logged out, the row tap starts SelectLoginActivity instead of a claim.
		PreferenceUtils.setBooleanValue("hasLogin", false);
		HomeGiftActivity home = Robolectric.setupActivity(HomeGiftActivity.class);
		ListView list = giftList(home);
		View row = list.getAdapter().getView(10, null, list);	// 箭塔礼包，还剩两个号
		row.findViewById(R.id.layout_gift_operation).performClick();
		next(home, SelectLoginActivity.class);
		// Signing in as user 2 does not rebuild the row, so the same row view is tapped again
		// below.
		signIn("2", "com.fenvelio.demo.tower", "101");
		// 这时别人领走了剩下的号
		TestServer.store().find("packs", "id", "10").getJSONArray("codes").clear();
		row.findViewById(R.id.layout_gift_operation).performClick();
		// The codes array in the store is empty, so the second tap must end in the refusal toast.
		waitFor(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void selectedGiftsAreDeleted() {
		signIn("3", "com.fenvelio.demo.chess", "103");
		JSONObject code = new JSONObject();
		code.put("userId", "3");
		code.put("packId", "6");
		code.put("packcode", "SG-006-0001");
		// The code is written straight into the store, so my gifts has one row without a claim.
		TestServer.store().insert("userPacks", code);
		MyGiftActivity mine = Robolectric.setupActivity(MyGiftActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		mine.findViewById(R.id.action_button).performClick();	// 选择
		mine.findViewById(R.id.action_button).performClick();	// 全选
		mine.findViewById(R.id.bottom_bar_3).performClick();	// 删除
		waitFor(() -> list.getAdapter().getCount() == 0);
		// The store is checked too, so the deletion must reach the server, not just the list.
		assertTrue(TestServer.store().findAll("userPacks", "userId", "3").isEmpty());
	}

	@Test
	public void emptyMyGiftsLoadAgainOnTheRetryTap() {
		signIn("3", "com.fenvelio.demo.chess", "103");
		MyGiftActivity mine = Robolectric.setupActivity(MyGiftActivity.class);
		TextView empty = (TextView) mine.findViewById(R.id.empy_text);
		// The empty text is waited on, so the first load has finished empty before the code is
		// added.
		waitFor(() -> "暂无礼包，点击重试".equals(empty.getText().toString()));
		// 这时在别处领到一个号
		JSONObject code = new JSONObject();
		code.put("userId", "3");
		code.put("packId", "6");
		code.put("packcode", "SG-006-0001");
		TestServer.store().insert("userPacks", code);
		// Tapping the empty area loads again and picks up the code inserted after the first load.
		mine.findViewById(R.id.empty_layout).performClick();
		ListView list = (ListView) mine.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void listPagesAsItScrolls() {
		HomeGiftActivity home = Robolectric.setupActivity(HomeGiftActivity.class);
		ListView list = giftList(home);
		assertEquals(1 + 10, list.getAdapter().getCount());
		// Index 10 is the last of the 1 + 10 rows, the end of the first page.
		list.setSelection(10);
		// Two more gifts arrive with the next page.
		waitFor(() -> list.getAdapter().getCount() == 1 + 12);
	}

	@Test
	public void scratchingRevealsTheCard() {
		ScratchActivity activity = Robolectric.setupActivity(ScratchActivity.class);
		// 卡片里先放奖项文字，上面盖着涂层
		ViewGroup card = (ViewGroup) activity.findViewById(100001);
		// Child 1 is the cover drawn over the prize text.
		View cover = card.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		// The stroke starts with a down at 0,0; the moves below continue it.
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Moves sweep the cover row by row in 20 px steps, e.g. x = 0, 20, ..., 180 for a 200 px
		// wide cover, and stop at the first row end after a toast appears.
		for (int y = 0; y < cover.getHeight() && ShadowToast.getTextOfLatestToast() == null; y += 20) {
			for (int x = 0; x < cover.getWidth(); x += 20) {
				cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
		}
		assertEquals("恭喜，您刮到了：" + activity.prize, ShadowToast.getTextOfLatestToast());
		// 刮开后涂层不再接收手指
		assertEquals(false, cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, 1, 0)));
	}

	@Test
	public void rowClaimShowsTheCodeToCopy() {
		signIn("2", "com.fenvelio.demo.chess", "103");
		Dialog dialog = claimOnRow(5);	// 开局礼包
		// Row 5 still has codes, so the dialog shows a fresh claim and hides btn_help.
		assertEquals("领取成功", text(dialog, R.id.tv_dialog_title));
		assertTrue(text(dialog, R.id.et_code).startsWith("SG-005-"));
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_help).getVisibility());
		dialog.findViewById(R.id.btn_copy).performClick();
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		// The copied text must be the exact code shown in the dialog.
		assertEquals(text(dialog, R.id.et_code), clip());
	}

	@Test
	public void rowWashPaysTheGoldAndOffersTheCode() {
		signIn("1", "com.fenvelio.demo.runner", "102");
		// The score is read before the claim, so the drop can be compared after it.
		int score = TestServer.store().find("accounts", "id", "1").getIntValue("score");
		Dialog dialog = claimOnRow(4);	// 金币礼包：号已发完，50 积分淘号
		assertEquals("淘号成功", text(dialog, R.id.tv_dialog_title));
		assertEquals("XJ-GLD-0001", text(dialog, R.id.et_code));
		// Washing the code costs user 1 exactly 50 points on the server.
		assertEquals(score - 50, TestServer.store().find("accounts", "id", "1").getIntValue("score"));
		dialog.findViewById(R.id.btn_help).performClick();
		// btn_help copies the code as well.
		assertEquals("XJ-GLD-0001", clip());
	}

	@Test
	public void claimWithoutTheGameOffersItsDownload() {
		signIn("3", "com.fenvelio.demo.chess", "103");
		HomeGiftActivity home = Robolectric.setupActivity(HomeGiftActivity.class);
		ListView list = giftList(home);
		// The game for row 8 is not installed, so a popup offers its download instead of a claim.
		list.getAdapter().getView(8, null, list).findViewById(R.id.layout_gift_operation).performClick();	// 星际跑酷的礼包
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("领取礼包需要先安装游戏", ((TextView) popup.getContentView().findViewById(R.id.message)).getText().toString());
		popup.getContentView().findViewById(R.id.copy_btn).performClick();
		// The copied text is the game's download link.
		assertTrue(clip().endsWith("files/game_102.apk"));
	}

	@Test
	public void detailWashesThenCopiesTheCodeAndOpensTheGame() {
		signIn("2", "com.fenvelio.demo.tower", "101");
		// signIn installed the tower package without a launcher; this launcher activity lets the
		// copy button below open the game.
		ComponentName game = new ComponentName("com.fenvelio.demo.tower", "com.fenvelio.demo.tower.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);
		HomeGiftActivity home = Robolectric.setupActivity(HomeGiftActivity.class);
		ListView list = giftList(home);
		list.getAdapter().getView(2, null, list).performClick();	// 限量礼包：已发完，免费淘号
		GiftDetailActivity detail = next(home, GiftDetailActivity.class);
		// Codes for this gift are all given out, and the status reads as a free wash.
		assertEquals("免费淘号", ((TextView) detail.findViewById(R.id.statusView)).getText().toString());
		detail.findViewById(R.id.actionLayout).performClick();
		EditText code = (EditText) detail.findViewById(R.id.codeEdit);
		waitFor(() -> code.getText().length() > 0);
		assertTrue(code.getText().toString().startsWith("TF-LTD-"));
		detail.findViewById(R.id.copyButton).performClick();
		assertEquals(code.getText().toString(), clip());
		// Copying also starts the tower's launcher activity.
		assertEquals(game, shadowOf(detail).getNextStartedActivity().getComponent());
	}

	@Test
	public void headerShowsTheScoreAndOpensTheRule() {
		Robolectric.buildService(DataService.class).create().startCommand(0, 1);	// 宿主运行应用要求的数据服务
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.account_input)).setText("test03");
		((EditText) login.findViewById(R.id.password_input)).setText("111111");
		// The login is made through the login screen, so the session and account come from its
		// request.
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		// Account 3's score is read after login, so the header can be compared with it.
		int score = TestServer.store().find("accounts", "id", "3").getIntValue("score");
		HomeGiftActivity home = Robolectric.setupActivity(HomeGiftActivity.class);
		giftList(home);
		assertEquals("我的积分：" + score, ((TextView) home.findViewById(R.id.scoreView)).getText().toString());
		// The rule tap needs the parameterConfig preference that the data service fills in;
		// ruleDoesNothingBeforeTheConfigIsCached checks the tap without it.
		waitFor(() -> PreferenceUtils.getStringValue("parameterConfig", "").length() > 0);
		home.findViewById(R.id.ruleView).performClick();
		Intent rule = shadowOf(home).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), rule.getComponent().getClassName());
		// The rule page URL ends with the path "files/gold_rule.html".
		assertTrue(rule.getStringExtra("url").endsWith("files/gold_rule.html"));
	}

	@Test
	public void ruleDoesNothingBeforeTheConfigIsCached() {
		HomeGiftActivity home = Robolectric.setupActivity(HomeGiftActivity.class);	// 数据服务还没取回参数配置
		giftList(home);
		home.findViewById(R.id.ruleView).performClick();
		// Nothing is started, so the next started activity is null.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
