/*
 * Checks sign-in, a text send and a file upload in the IM layer, each confirmed by the broadcast
 * the app sends afterwards. The login, IM and file-transfer services are created first. Sign-in
 * then has to succeed before the own number is set and the two transfers start. The helper last
 * idles the main looper twice, then scans the app's sent broadcasts from newest to oldest. It
 * returns the given parcelable extra of the latest broadcast with the wanted action, or fails the
 * test.
 */
package com.lorbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.fenvelio.gamestrategy.TestServer;
import com.lorbenix.ft.FtEventProgArgs;
import com.lorbenix.ft.FtEventTextArgs;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;
import com.lorbenix.ft.FtService;
import com.lorbenix.im.ImService;
import com.lorbenix.loginTool.LoginEventProgArgs;
import com.lorbenix.loginTool.LoginService;
import com.lorbenix.loginTool.LoginTool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** IM layer over the native stand-ins: sign-in, a text send and a file upload each come back as the app's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ImLayerTest {

	/**
	 * Searching newest first means a broadcast of the same action from an earlier step is never
	 * returned instead of the current one.
	 */
	private <T> T last(String action, String key) {
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i).getParcelableExtra(key);
			}
		}
		throw new AssertionError("no broadcast " + action);
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	@Test
	public void signInTextSendAndFileUploadComplete() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(LoginService.class).create();
		Robolectric.buildService(ImService.class).create();
		Robolectric.buildService(FtService.class).create();

		// login returns 0 here; the outcome itself, with error code and user number, comes back as
		// a broadcast.
		assertEquals(0, LoginTool.login("dev1", "u1", app, "127.0.0.1"));
		LoginEventProgArgs login = last(LoginEventProgArgs.ACTION_EVENT_LOGIN_ARGS, LoginEventProgArgs.LONIN_EVENT_ARGS);
		assertEquals(0, login.getErrCode());
		assertEquals("u1", login.getNum());

		FtService.FtServSetMyNumb("u1");
		String textId = FtManager.getInstance().ftTextSend("你好_1", new String[] { "u2" },
				FtParam.FtBusType.FT_BT_12N, "n{w}p{w}c{w}SEND_CHAT_MSG");
		// The event's ID must equal the one ftTextSend returned, which ties the broadcast to this
		// send.
		FtEventTextArgs text = last(FtEventTextArgs.ACTION_EVENT_TEXT_ARGS, FtEventTextArgs.FT_EVENT_ARGS);
		assertTrue(text.isSend());
		assertEquals(textId, text.getID());
		assertEquals(0, text.getErrCode());
		assertEquals("你好_1", text.getContent());

		// Five bytes are written so the transfer record's length can be checked against them after
		// the upload.
		File voice = new File(app.getExternalFilesDir(Environment.DIRECTORY_ALARMS), "v1.amr");
		FileOutputStream out = new FileOutputStream(voice);
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();
		String upId = FtManager.getInstance().ftFileUpload(voice.getPath(), FtParam.FtFileType.FT_FT_AUDIO,
				new String[] { "u2" }, FtParam.FtBusType.FT_BT_12N, "3", "n{w}p{w}c{w}SEND_CHAT_MSG");
		FtEventProgArgs prog = last(FtEventProgArgs.ACTION_EVENT_PROG_ARGS, FtEventProgArgs.FT_EVENT_ARGS);
		assertEquals(upId, prog.getID());
		// isEnd of 1 marks the final progress event of the upload.
		assertEquals(1, prog.isEnd());
		FtParam up = FtManager.getInstance().ftGetFInfoByTransID(upId);
		assertEquals(0, up.getErrCode());
		assertEquals(5, up.getSLen());
	}
}
