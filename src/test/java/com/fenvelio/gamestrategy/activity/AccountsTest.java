/*
 * Robolectric tests that drive the account screens (registration, password and third-party
 * sign-in, profile editing, friends, settings and invite codes) against the stub API server. Each
 * test builds activities with Robolectric, fills in views and clicks, then polls with
 * TestServer.waitFor, because requests finish on other threads and post their results to the main
 * looper. Assertions read result codes, started intents, toasts, preferences and the records in
 * the server's Store. The @Before/@After pair keeps the order every test needs: the server is
 * running before the first activity is built, and afterwards background work is drained and the
 * store is reset to the seed.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.server.ChatRoutes;
import com.fenvelio.gamestrategy.service.DataService;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import static org.junit.Assert.assertFalse;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * TestServer.start is idempotent, so only the first test in the JVM actually starts the
	 * server; later calls return the one already running.
	 */
	@Before
	public void setUp() {
		TestServer.start();
	}

	/**
	 * Shared sign-in step that the other tests run before opening screens that need a session. It
	 * waits for the login screen to finish, and the first test shows that a wrong password leaves
	 * it open, so bad credentials here end in waitFor's 30 s timeout as an AssertionError.
	 */
	private static void login(String name, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText(name);
		((EditText) login.findViewById(R.id.password_input)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		TestServer.waitFor(login::isFinishing);
	}

	/**
	 * Runs after every test, even a failed one, so that a late request result cannot land in the
	 * next test and accounts created or edited here do not leak into it.
	 */
	@After
	public void settle() {
		TestServer.settle();
	}

	@Test
	public void registerThenLoginAndWrongPasswordShowsServerMessage() {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText name = register.findViewById(R.id.username_et);
		// The register screen fills the user name field on its own, asynchronously. Waiting until
		// it is non-empty keeps that late fill from overwriting "newplayer" after it has been
		// typed.
		TestServer.waitFor(() -> name.length() > 0);
		name.setText("newplayer");
		((EditText) register.findViewById(R.id.password_et)).setText("abc123");
		register.findViewById(R.id.register_btn).performClick();
		TestServer.waitFor(register::isFinishing);
		// 300 is the result code the register screen sets when it finishes after a successful
		// registration.
		assertEquals(300, shadowOf(register).getResultCode());

		// Empties the session token the registration left behind, so the login screen below starts
		// with no session.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText("newplayer");
		((EditText) login.findViewById(R.id.password_input)).setText("wrong1");
		login.findViewById(R.id.login_button).performClick();
		// showedToast searches every toast shown so far, not only the latest one, so a later toast
		// cannot hide this message.
		TestServer.waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
		assertFalse(login.isFinishing());
		login("newplayer", "abc123");
		String token = PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
		// The new token must resolve, through the store's session table, to the account that was
		// just registered.
		assertEquals("newplayer", TestServer.store().sessionUser(token).getString("loginName"));
	}

	@Test
	public void selectLoginOpensLoginAndReturnsItsResult() {
		// gotoHome makes the select screen start SlidingMenuActivity once the login it opened
		// returns, as the last assertion checks.
		Intent in = new Intent().putExtra("gotoHome", true);
		SelectLoginActivity select = Robolectric.buildActivity(SelectLoginActivity.class, in).setup().get();
		select.findViewById(R.id.login_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		// Feeds code 100 back as if LoginActivity had returned it; the select screen passes the
		// same code on as its own result and finishes.
		shadowOf(select).receiveResult(started.intent, 100, null);
		assertTrue(select.isFinishing());
		assertEquals(100, shadowOf(select).getResultCode());
		assertEquals(SlidingMenuActivity.class.getName(),
				shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qqLoginWithoutAccountShowsAuthError() {
		Activity select = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
		select.findViewById(R.id.qq_login_btn).performClick();
		// Any toast is enough to stop waiting; the exact text is checked on the next line.
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(select.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editNicknameShowsOnProfileAndTooLongIsRefused() {
		login("test01", "123456");
		EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		edit.findViewById(R.id.nicknameLayout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = dialog.findViewById(R.id.editValueText);
		// Nine characters are refused and the dialog stays open; the three-character name below is
		// accepted.
		input.setText("一二三四五六七八九");
		dialog.findViewById(R.id.editDialogConfirmButton).performClick();
		assertEquals(edit.getString(R.string.nick_name_wrong), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		input.setText("新昵称");
		dialog.findViewById(R.id.editDialogConfirmButton).performClick();
		// submitText sends the edits to the server; the stored user in preferences changes only
		// once the reply has arrived, hence the wait.
		edit.findViewById(R.id.submitText).performClick();
		TestServer.waitFor(() -> "新昵称".equals(PreferenceUtils.getUserValue().getNickname()));
		Activity profile = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra("IS_MYSELF", true)).setup().get();
		assertEquals("新昵称", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());
	}

	@Test
	public void logoutClearsTheSession() {
		login("test01", "123456");
		Activity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
		manager.findViewById(R.id.user_manager_logout_btn).performClick();
		// Logout is synchronous: the token and the hasLogin flag are checked right after the
		// click, with no wait.
		assertEquals("", PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""));
		// The default is true, so reading false proves that logout wrote the flag.
		assertEquals(false, PreferenceUtils.getBooleanValue("hasLogin", true));
		assertEquals(SelectLoginActivity.class.getName(),
				shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindInviteCode() {
		login("test01", "123456");
		// The login step stored the user's own invite code in preferences, and the invite screen
		// must show the same value.
		String mine = PreferenceUtils.getStringValue("invitecode", "");
		Activity screen = Robolectric.buildActivity(RequestFriendActivity.class).setup().get();
		assertEquals(mine, ((TextView) screen.findViewById(R.id.invite_code_tv)).getText().toString());
		((EditText) screen.findViewById(R.id.input_invite_et)).setText("YQ100002");
		screen.findViewById(R.id.submit_btn).performClick();
		TestServer.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server records the bound code on test01's account under invitedBy.
		assertEquals("YQ100002", TestServer.store().find("accounts", "loginName", "test01").getString("invitedBy"));
	}

	/**
	 * Returns the class name of the next started activity, or null when none was started; every
	 * call consumes one recorded intent.
	 */
	private static String next(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void registerWithInviteCodeThenCompleteTheProfileWithAnAvatar() {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText name = register.findViewById(R.id.username_et);
		TestServer.waitFor(() -> name.length() > 0);
		// Reuses the generated name instead of typing one, so that the account can be looked up
		// after registration.
		String loginName = name.getText().toString();
		((EditText) register.findViewById(R.id.invite_et)).setText("YQ100003");
		register.findViewById(R.id.register_btn).performClick();
		TestServer.waitFor(register::isFinishing);
		JSONObject account = TestServer.store().find("accounts", "loginName", loginName);
		assertEquals("YQ100003", account.getString("invitedBy"));
		// The default nickname is "玩家" followed by the login name from index 2 on; for a name such
		// as "ab1234" that gives "玩家1234".
		assertEquals("玩家" + loginName.substring(2), account.getString("nickname"));
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());

		PerfectInfoActivity perfect = Robolectric.buildActivity(PerfectInfoActivity.class, next).setup().get();
		// Simulates mounted external storage with 100000 blocks, 50000 of them free and available,
		// so the avatar chooser can take the camera path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 有存储卡的手机
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		perfect.findViewById(R.id.ll_change_avatar).performClick();
		// Item 1 of the avatar chooser is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照
		Intent camera = shadowOf(perfect).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns RESULT_OK with no data; the screen then starts a crop request, whose
		// reply carries a 150x150 bitmap in the "data" extra.
		shadowOf(perfect).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(perfect).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(perfect).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		EditText nick = perfect.findViewById(R.id.et_user_nickname);
		nick.setText("ab");
		perfect.findViewById(R.id.tv_save_user_money).performClick();
		// "ab" is refused with the nickname_info toast before any request is sent.
		assertEquals(perfect.getString(R.string.nickname_info), ShadowToast.getTextOfLatestToast());
		nick.setText("新玩家甲");
		perfect.findViewById(R.id.tv_female_btn).performClick();
		// photoUrl is set once the avatar upload finishes; saving earlier would send the profile
		// without the uploaded photo.
		TestServer.waitFor(() -> perfect.photoUrl != null); // 头像上传完
		perfect.findViewById(R.id.tv_save_user_money).performClick();
		TestServer.waitFor(() -> "成功完善资料，奖励20金币，30经验！".equals(ShadowToast.getTextOfLatestToast()));
		// account is the object returned by find before the save, so these checks rely on the
		// store updating that record in place.
		assertEquals("新玩家甲", account.getString("nickname"));
		// Tapping the female button stores sex as "0".
		assertEquals("0", account.getString("sex"));
		assertTrue(account.getString("photo").contains("/files/upload_"));
		assertEquals(SlidingMenuActivity.class.getName(), next(perfect));
	}

	@Test
	public void qqSignInAtTheGateShowsTheBoundAccountUntilLogout() {
		Activity select = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
		// Registers a QQ account on the simulated device with id qq9001 and display name "企鹅玩家";
		// the remaining arguments are used as given.
		Platform.setDeviceAccount(select, QQ.class, "qq9001", "企鹅玩家", "", "1");
		select.findViewById(R.id.qq_login_btn).performClick();
		TestServer.waitFor(select::isFinishing);
		assertEquals(100, shadowOf(select).getResultCode());
		assertEquals(PerfectInfoActivity.class.getName(), next(select));
		String token = PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
		// The server names the third-party account after the QQ id, and the new session token
		// resolves to it.
		assertEquals("tp4_qq9001", TestServer.store().sessionUser(token).getString("loginName"));

		Activity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
		manager.findViewById(R.id.manager_account_info_layout).performClick();
		Intent bind = shadowOf(manager).getNextStartedActivity();
		Activity account = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
		// The bind screen shows QQ as bound under the display name and Weibo as unbound.
		assertEquals("QQ " + account.getString(R.string.bind_state_bound, "企鹅玩家"), text(account, R.id.bind_qq_text));
		assertEquals("新浪微博 " + account.getString(R.string.bind_state_unbound), text(account, R.id.bind_weibo_text));
		manager.findViewById(R.id.user_manager_logout_btn).performClick();
		// Logout also clears the QQ authorization on the device.
		assertFalse(new QQ(manager).isValid());
	}

	@Test
	public void weiboSignInOnTheTutorialsLastPage() {
		UserCourseActivity course = Robolectric.buildActivity(UserCourseActivity.class).setup().get();
		Platform.setDeviceAccount(course, SinaWeibo.class, "wb7001", "微博玩家", "", "0");
		ViewPager pager = course.findViewById(R.id.guide_pager);
		// Jumps straight to page index 2 without animation; the pager also keeps neighbouring
		// pages as children, and those repeat the same view ids.
		pager.setCurrentItem(2, false);
		TestServer.waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(pager.getChildCount() - 1).isShown());
		View last = pager.getChildAt(0);
		// Picks the child whose course_right_layout is actually shown; when several match, the
		// last one wins.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.course_right_layout).isShown()) {
				last = pager.getChildAt(i);
			}
		}
		last.findViewById(R.id.course_right_layout).performClick();
		TestServer.waitFor(course::isFinishing);
		String token = PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
		assertEquals("微博玩家", TestServer.store().sessionUser(token).getString("nickname"));
		assertEquals("微博玩家", PreferenceUtils.getUserValue().getNickname());
	}

	@Test
	public void ownProfilePicksABackgroundAndOpensTheGoldRules() {
		// Running DataService fetches parameterConfig into preferences, which the gold rules link
		// needs; the wait below covers the fetch.
		Robolectric.buildService(DataService.class).create().startCommand(0, 1);
		login("test01", "123456");
		Intent mine = new Intent().putExtra("IS_MYSELF", true);
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, mine).setup().get();
		TestServer.waitFor(() -> PreferenceUtils.getStringValue("parameterConfig", "").length() > 0);
		profile.findViewById(R.id.gold).performClick();
		Intent rules = shadowOf(profile).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), rules.getComponent().getClassName());
		assertTrue(rules.getStringExtra("url").endsWith("files/gold_rule.html"));

		profile.findViewById(R.id.zoomImage).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivity();
		Activity zone = Robolectric.buildActivity(ZoneBackgroundActivity.class, pick).setup().get();
		GridView grid = zone.findViewById(R.id.zone_bg_grid);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		// The background grid offers two entries; clicking position 1 saves that choice and
		// finishes the screen.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		TestServer.waitFor(zone::isFinishing);
		assertEquals(zone.getString(R.string.zone_bg_saved), ShadowToast.getTextOfLatestToast());
		Activity again = Robolectric.buildActivity(UserInfoActivity.class, mine).setup().get();
		Bitmap bg = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.zoomImage)).getDrawable()).getBitmap();
		// A freshly built profile shows the chosen background; the check tells it apart by its
		// bitmap width of 96.
		assertEquals(96, bg.getWidth());
	}

	@Test
	public void anotherUsersProfileChatsCallsAndDeletesThenAddsTheFriend() {
		// Adds a friendship between users 2 and 3 so that test02, whose friend list is read under
		// id "2", starts as a friend of user 3.
		TestServer.store().insert("friends", new JSONObject().fluentPut("a", "2").fluentPut("b", "3"));
		login("test02", "654321");
		SimpleUser other = new SimpleUser();
		other.setId("3");
		other.setNickname("阿强");
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra("SIMPLE_USER", other)).setup().get();
		TextView friend = profile.findViewById(R.id.add_friend_text);
		// Once the friendship has loaded, the friend button offers "delete".
		TestServer.waitFor(() -> friend.getText().toString().contains(profile.getString(R.string.delete_friend)));
		profile.findViewById(R.id.chat_layout).performClick();
		assertEquals("3", shadowOf(profile).getNextStartedActivity().getStringExtra("TARGET_ID"));
		profile.findViewById(R.id.call_layout).performClick();
		Intent call = shadowOf(profile).getNextStartedActivity();
		assertEquals(TelephoneCallActivity.class.getName(), call.getComponent().getClassName());
		// The call screen receives the other user's id "3" as phoneNum.
		assertEquals("3", call.getStringExtra("phoneNum"));

		friend.performClick();
		// Confirms the deletion in the verify dialog; the button text switches back to "add" when
		// the server replies.
		ShadowDialog.getLatestDialog().findViewById(R.id.verify_ok_button).performClick();
		TestServer.waitFor(() -> friend.getText().toString().contains(profile.getString(R.string.add_friend)));
		assertFalse(ChatRoutes.friendIds(TestServer.store(), "2").contains("3"));
		// Now that they are no longer friends, the same button opens VerificationActivity to send
		// a request to user 3.
		friend.performClick();
		Intent add = shadowOf(profile).getNextStartedActivity();
		assertEquals(VerificationActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("3", add.getStringExtra("TARGET_ID"));
	}

	@Test
	public void friendsTabShowsWhatTheFriendDidAndOpensHisProfile() {
		login("test01", "123456");
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra("IS_MYSELF", true)).setup().get();
		profile.findViewById(R.id.friends_tab_layout).performClick();
		ListView friends = profile.findViewById(R.id.friends_list);
		// Waits for both the adapter and the laid-out rows, since row 0 is read directly.
		TestServer.waitFor(() -> friends.getAdapter() != null && friends.getChildCount() > 0);
		View row = friends.getChildAt(0);
		assertEquals("在玩《星际跑酷》", ((TextView) row.findViewById(R.id.tv_contact_action)).getText().toString());
		friends.performItemClick(row, friends.getPositionForView(row), 0);
		// The intent the row click started is opened as the friend's profile, which shows his
		// nickname and a delete option.
		Activity friend = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		assertEquals("阿强", text(friend, R.id.nickname));
		assertTrue(text(friend, R.id.add_friend_text).contains(friend.getString(R.string.delete_friend)));
	}

	@Test
	public void settingsItemsOpenTheirScreensAndKeepTheToggles() {
		// With hasLogin false, the account row opens SelectLoginActivity; signed in, it opens the
		// bind screen instead, as the QQ test shows.
		PreferenceUtils.setBooleanValue("hasLogin", false);
		ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
		int[] items = {R.id.manager_account_info_layout, R.id.manager_float_layout, R.id.manager_feedback_layout,
				R.id.manager_about_us_layout};
		Class<?>[] screens = {SelectLoginActivity.class, FloatManagerActivity.class, FeedBackActivity.class,
				AboutUsActivity.class};
		for (int i = 0; i < items.length; i++) {
			manager.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), next(manager));
		}
		// Each checkbox click writes its preference; the false reads with a true default prove
		// that the write happened.
		manager.findViewById(R.id.manager_delete_pkg_box).performClick();
		assertFalse(PreferenceUtils.getBooleanValue("deleteInstalledPkg", true));
		manager.findViewById(R.id.manage_receive_notify_box).performClick();
		assertFalse(PreferenceUtils.getBooleanValue("receiveNotify", true));
		manager.findViewById(R.id.manager_clear_cache_layout).performClick();
		// Clearing the cache finishes asynchronously and reports with a toast.
		TestServer.waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void phoneVerificationReturns200WithTheRightCode() {
		login("test01", "123456");
		Activity verify = Robolectric.buildActivity(VerificationOfPhoneActivity.class).setup().get();
		((EditText) verify.findViewById(R.id.person_phone_tv)).setText("13800000001");
		verify.findViewById(R.id.get_code_btn).performClick();
		// The server stores the generated code under phoneCodes; the right code is read from there
		// below.
		TestServer.waitFor(() -> TestServer.store().find("phoneCodes", "phone", "13800000001") != null);
		EditText code = verify.findViewById(R.id.code_et);
		// Relies on the generated code differing from "000000", so the first submit is refused and
		// the screen stays open.
		code.setText("000000");
		verify.findViewById(R.id.friend_submit_btn).performClick();
		TestServer.waitFor(() -> ShadowToast.showedToast("验证码不正确"));
		assertTrue(!verify.isFinishing());
		code.setText(TestServer.store().find("phoneCodes", "phone", "13800000001").getString("code"));
		verify.findViewById(R.id.friend_submit_btn).performClick();
		TestServer.waitFor(verify::isFinishing);
		// 200 is the result code the screen sets when the code matches.
		assertEquals(200, shadowOf(verify).getResultCode());
	}

	@Test
	public void inviteScreenCopiesTheCodeAndOpensTheRules() {
		Robolectric.buildService(DataService.class).create().startCommand(0, 1);
		login("test03", "111111");
		Activity screen = Robolectric.buildActivity(RequestFriendActivity.class).setup().get();
		screen.findViewById(R.id.copy_btn).performClick();
		ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// test03's own invite code is YQ100003, and the copy button puts it on the clipboard.
		assertEquals("YQ100003", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(screen.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
		TestServer.waitFor(() -> PreferenceUtils.getStringValue("parameterConfig", "").length() > 0);
		screen.findViewById(R.id.publish_tv).performClick();
		assertEquals(CommonWebActivity.class.getName(), next(screen));
	}

	/**
	 * Opens a field's edit dialog, types the value and confirms it; nothing reaches the server
	 * until submitText is clicked.
	 */
	private static void editField(Activity edit, int layout, String value) {
		edit.findViewById(layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editValueText)).setText(value);
		dialog.findViewById(R.id.editDialogConfirmButton).performClick();
	}

	@Test
	public void editProfileSavesSexSignatureMobileBirthdayAndAddress() {
		// A dedicated account keeps these edits away from the seeded ones; me is the record the
		// server updates, so it is read directly afterwards.
		JSONObject me = TestServer.store().insert("accounts", new JSONObject().fluentPut("loginName", "edit01")
				.fluentPut("password", "123456").fluentPut("nickname", "编辑者甲").fluentPut("sex", "1").fluentPut("isPerfect", 1));
		login("edit01", "123456");
		EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		edit.findViewById(R.id.sexLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.womenButton).performClick();
		editField(edit, R.id.signatureLayout, "周末开黑");
		editField(edit, R.id.mobileLayout, "13900000009");
		edit.findViewById(R.id.birthdayLayout).performClick();
		Dialog birthday = ShadowDialog.getLatestDialog();
		((NumberPicker) birthday.findViewById(R.id.year)).setValue(2000);
		birthday.findViewById(R.id.sure_bt).performClick();
		edit.findViewById(R.id.addressLayout).performClick();
		// Confirms the address dialog with its default selection; the shown text must match the
		// stored province and city joined by "-".
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt).performClick();
		edit.findViewById(R.id.submitText).performClick();
		TestServer.waitFor(() -> "周末开黑".equals(me.getString("signature")));
		assertEquals("0", me.getString("sex"));
		assertEquals("13900000009", me.getString("mobile"));
		assertEquals("2000-01-01", me.getString("birthday"));
		assertEquals(text(edit, R.id.addressText), me.getString("province") + "-" + me.getString("city"));
		assertTrue(me.getString("city").length() > 0);
	}

	@Test
	public void settingsInviteRowOpensTheQqGroupPage() {
		Activity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
		manager.findViewById(R.id.manager_create_group_layout).performClick();
		Intent invite = shadowOf(manager).getNextStartedActivity();
		assertEquals(InviteFriendActivity.class.getName(), invite.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(InviteFriendActivity.class, invite).setup().get();
		screen.findViewById(R.id.qq_account).performClick();
		// The QQ group row opens a URI with the mqqopensdkapi scheme rather than a named activity.
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
	}

	@Test
	public void shareButtonSharesTheInviteCode() {
		login("test03", "111111");
		Activity screen = Robolectric.buildActivity(RequestFriendActivity.class).setup().get();
		screen.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The share button starts a chooser, which carries the actual send intent in its
		// EXTRA_INTENT extra.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("YQ100003"));
	}
}
