package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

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

	@Before
	public void setUp() {
		TestServer.start();
	}

	private static void login(String name, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText(name);
		((EditText) login.findViewById(R.id.password_input)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		TestServer.waitFor(login::isFinishing);
	}

	@Test
	public void registerThenLoginAndWrongPasswordShowsServerMessage() {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText name = register.findViewById(R.id.username_et);
		TestServer.waitFor(() -> name.length() > 0);
		name.setText("newplayer");
		((EditText) register.findViewById(R.id.password_et)).setText("abc123");
		register.findViewById(R.id.register_btn).performClick();
		TestServer.waitFor(register::isFinishing);
		assertEquals(300, shadowOf(register).getResultCode());

		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText("newplayer");
		((EditText) login.findViewById(R.id.password_input)).setText("wrong1");
		int shown = ShadowToast.shownToastCount(); // 注册成功的提示已显示过
		login.findViewById(R.id.login_button).performClick();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		login("newplayer", "abc123");
		String token = PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
		assertEquals("newplayer", TestServer.store().sessionUser(token).getString("loginName"));
	}

	@Test
	public void selectLoginOpensLoginAndReturnsItsResult() {
		Intent in = new Intent().putExtra("gotoHome", true);
		SelectLoginActivity select = Robolectric.buildActivity(SelectLoginActivity.class, in).setup().get();
		select.findViewById(R.id.login_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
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
		input.setText("一二三四五六七八九");
		dialog.findViewById(R.id.editDialogConfirmButton).performClick();
		assertEquals(edit.getString(R.string.nick_name_wrong), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		input.setText("新昵称");
		dialog.findViewById(R.id.editDialogConfirmButton).performClick();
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
		assertEquals("", PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""));
		assertEquals(false, PreferenceUtils.getBooleanValue("hasLogin", true));
		assertEquals(SelectLoginActivity.class.getName(),
				shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindInviteCode() {
		login("test01", "123456");
		String mine = PreferenceUtils.getStringValue("invitecode", "");
		Activity screen = Robolectric.buildActivity(RequestFriendActivity.class).setup().get();
		assertEquals(mine, ((TextView) screen.findViewById(R.id.invite_code_tv)).getText().toString());
		((EditText) screen.findViewById(R.id.input_invite_et)).setText("YQ100002");
		screen.findViewById(R.id.submit_btn).performClick();
		TestServer.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("YQ100002", TestServer.store().find("accounts", "loginName", "test01").getString("invitedBy"));
	}
}
