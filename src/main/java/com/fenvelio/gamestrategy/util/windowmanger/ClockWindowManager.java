/*
 * Shows at most one alarm reminder overlay, tracked in the static clockView. createBigWindow
 * clears any previous reminder, starts vibration and a looping alarm sound as the flags ask and
 * passes both to the new view; removeBigWindow detaches the view and forgets it.
 */
package com.fenvelio.gamestrategy.util.windowmanger;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.fenvelio.gamestrategy.constom.window.FloatClockShowView;
import com.fenvelio.gamestrategy.util.BDebug;

/**
 * 闹钟提醒窗口管理：到点时显示 FloatClockShowView（响铃、震动按闹钟设置）。
 */
public class ClockWindowManager {
	public final static int MAIN_BIG_FLOAT_VIEW = 1; // 提醒界面
	public static WindowManager mWindowManager;
	private static FloatClockShowView clockView;

	/**
	 * 显示闹钟提醒；已有提醒时先关闭它。
	 */
	public static void createBigWindow(Context context, String pkg, String label, boolean ring, boolean shake) {
		try {
			// Closing the old reminder first keeps clockView pointing at a single shown view.
			removeBigWindow(context, MAIN_BIG_FLOAT_VIEW, false, true);
			Vibrator vibrator = null;
			if (shake) {
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				// Pattern in ms: wait 500, vibrate 1000, pause 500, vibrate 1000; repeat index 0
				// loops it until cancel is called.
				vibrator.vibrate(new long[] { 500, 1000, 500, 1000 }, 0);
			}
			MediaPlayer mediaPlayer = null;
			if (ring) {
				try {
					// Plays the system's default alarm sound on the alarm stream, looped until
					// stopped.
					Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(context, uri);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
					mediaPlayer.setLooping(true);
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			LayoutParams params = new LayoutParams();
			params.type = LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			// Not focusable, so key input stays with the app below; not touch modal, so touches
			// outside the view pass through to other windows.
			params.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
			params.gravity = Gravity.CENTER;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			clockView = new FloatClockShowView(context, pkg, label, vibrator, mediaPlayer);
			try {
				getWindowManager(context).addView(clockView, params);
			} catch (Exception e) {
				// If the overlay cannot be attached, the vibration and the player are stopped
				// here, since no view will own them.
				clockView = null;
				if (vibrator != null) {
					vibrator.cancel();
				}
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭闹钟提醒。
	 */
	public static void removeBigWindow(Context context, int type, boolean clear, boolean home) {
		if (clockView != null && mWindowManager != null) {
			BDebug.d("floatTask", "闹钟浮窗移除");
			try {
				mWindowManager.removeView(clockView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even when nothing was attached or removal failed, so isWindowShowing turns
		// false.
		clockView = null;
	}

	public static boolean isWindowShowing() {
		return clockView != null;
	}

	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
