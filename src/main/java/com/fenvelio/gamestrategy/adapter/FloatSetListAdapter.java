/*
 * Supplies the rows of a floating settings list and carries out the actions those rows start. The
 * first three rows and the last row are fixed action rows with a button, and every row between
 * them shows a clock's time with a delete icon. The click listeners receive this adapter and a row
 * position, and call back into its package-private members. Static helpers read free memory, kill
 * background processes and run shell commands to look for a setuid `su`. Screenshots are passed to
 * `handler` as message 2 with the bitmap attached, and `showScreenshotWindow` opens a cropping
 * window with a given bitmap.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.GameClock;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.Screenshot;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SetWindowManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatSetListAdapter extends BaseAdapter {
	/**
	 * Built around this adapter; `shareScreenshot` posts to it.
	 */
	Handler handler = new FloatSetHandler(this);
	/**
	 * The list reference is kept as given. Positions 0, 1, 2 and size-1 are reserved for fixed
	 * rows, so clock rows sit only at positions 3 to size-2.
	 */
	List<GameClock> clocks;
	Context context;
	/**
	 * Used to find this process's pid in `markProcessStopped` and passed to the screenshot window.
	 */
	String processName;

	public FloatSetListAdapter(Context context, List<GameClock> clocks,
			String processName) {
		this.context = context;
		this.clocks = clocks;
		this.processName = processName;
	}

	@Override
	public int getCount() {
		return clocks.size();
	}

	@Override
	public Object getItem(int position) {
		return clocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FloatSetViewHolder viewHolder = null;
		// A fresh row inflates the layout and caches its three views in the tag. A recycled row
		// reuses the cached holder, so every field below must be reset on each bind.
		if (convertView == null) {
			viewHolder = new FloatSetViewHolder(this);
			convertView = View.inflate(context, R.layout.float_set_item_layout,
					null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.float_set_item_name_textview);
			viewHolder.actionButton = (Button) convertView
					.findViewById(R.id.float_set_item_but);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.float_set_item_iv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FloatSetViewHolder) convertView.getTag();
		}

		GameClock gameClock = clocks.get(position);
		bindClockItem(viewHolder, gameClock, position, parent);

		// For example, with 6 entries, positions 0, 1, 2 and 5 show the button, and positions 3
		// and 4 show the delete icon.
		if (position == 0 || 1 == position || 2 == position
				|| clocks.size() - 1 == position) {
			viewHolder.iconView.setVisibility(View.GONE);
			viewHolder.actionButton.setVisibility(View.VISIBLE);

		} else {
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.actionButton.setVisibility(View.GONE);
			// A new listener is attached on each bind because a recycled row would otherwise keep
			// the position it had before.
			viewHolder.iconView
					.setOnClickListener(new GameClockDeleteListener(this,
							position));
		}
		// Set on every row, including rows whose button is hidden.
		viewHolder.actionButton
				.setOnClickListener(new FloatSetItemClickListener(this,
						position));
		return convertView;
	}

	private void bindClockItem(FloatSetViewHolder viewHolder,
			GameClock gameClock, int position, ViewGroup parent) {
		Drawable drawable = null;
		// The order of checks matters for short lists. With 3 entries, position 2 matches the `2
		// == position` branch and never becomes the memory row. With 4 entries, position 3 is the
		// memory row.
		if (position == 0) {
			viewHolder.nameView.setText(context.getString(R.string.set_time));
			drawable = context.getResources().getDrawable(
					R.drawable.core_icon_clock_plus_normal);
			// `setCompoundDrawables` draws by the drawable's bounds, so the bounds must be set
			// first or the icon has no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.nameView.setCompoundDrawables(drawable, null, null, null);
			viewHolder.actionButton.setText(context.getString(R.string.set));
		} else if (1 == position) {
			viewHolder.nameView.setText(context.getString(R.string.countdown));
			drawable = context.getResources().getDrawable(
					R.drawable.core_icon_clock_up_time_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.nameView.setCompoundDrawables(drawable, null, null, null);
			viewHolder.actionButton
					.setText(context.getString(R.string.ready_set));
		} else if (2 == position) {

			drawable = context.getResources().getDrawable(
					R.drawable.core_icon_clock_taking_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.nameView.setCompoundDrawables(drawable, null, null, null);
			viewHolder.nameView.setText(context.getString(R.string.screen_page));
			viewHolder.actionButton.setText(context.getString(R.string.open));

		} else if (clocks.size() - 1 == position) {
			drawable = context.getResources().getDrawable(
					R.drawable.core_icon_clock_memory_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.nameView.setCompoundDrawables(drawable, null, null, null);
			viewHolder.nameView
					.setText(context.getString(R.string.cleen_memory));
			viewHolder.actionButton.setText(context.getString(R.string.clean));
		} else {
			drawable = context.getResources().getDrawable(
					R.drawable.core_icon_clock_clock_focuse);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.nameView.setCompoundDrawables(drawable, null, null, null);
			viewHolder.actionButton.setText(context.getString(R.string.re_set));
			// Only clock rows read the `GameClock`; the fixed rows ignore it.
			viewHolder.nameView.setText(CommonUtility.clockTimestampFormat(
					context, gameClock.getClockTime()));
		}
	}

	/**
	 * Returns whole MiB, truncated. For example, 1,610,612,736 free bytes gives 1536.
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem / (1024 * 1024);
	}

	/**
	 * Lists `su` in each PATH directory and reports true only if some listing contains the setuid
	 * root mode string.
	 */
	public static boolean isDeviceRooted() {
		boolean isRooted = false;
		String su = "su";
		StringBuffer sb = new StringBuffer();
		ArrayList<String> commands = new ArrayList<String>();
		String separator = System.getenv("PATH");
		// A PATH of "/sbin:/system/bin" yields the commands "ls -l /sbin/su" and "ls -l
		// /system/bin/su".
		String[] paths = separator.split(":");
		if (paths != null && paths.length > 0) {
			for (int i = 0; i < paths.length; i++) {
				commands.add("ls -l " + paths[i] + "/" + su);
			}
		}
		ArrayList<String> result = execShellCommands("/system/bin/sh", commands);
		// Output lines are joined with no separator before the search.
		for (int i = 0; i < result.size(); i++) {
			sb.append(result.get(i));
		}
		// a setuid root su binary on the PATH means the device is rooted
		if (sb.toString().contains("-rwsr-sr-x root     root")) {
			isRooted = true;
		}
		return isRooted;
	}

	/**
	 * Starts `shell`, writes all commands to its stdin, and returns every stdout line until the
	 * shell exits. If an exception occurs, it returns the lines read so far.
	 */
	public static ArrayList<String> execShellCommands(String shell,
			ArrayList<String> commands) {
		ArrayList<String> result = new ArrayList<String>();
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(shell);
			BufferedOutputStream shutdownStream = new BufferedOutputStream(
					process.getOutputStream());
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			for (String cmd : commands) {
				// Redirects stderr into stdout so error text, such as a missing file, is captured
				// too.
				shutdownStream.write((cmd + " 2>&1\n").getBytes());
			}
			// Without `exit` the shell would keep waiting for input, and `readLine` would never
			// return null.
			shutdownStream.write("exit\n".getBytes());
			shutdownStream.flush();
			String line = null;
			do {
				line = in.readLine();
				if (line != null) {
					result.add(line);
				}
			} while (line != null);
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the child process is not left running.
			if (process != null)
				process.destroy();
		}
		return result;
	}

	/**
	 * Compares free memory before and after killing the processes of background apps, and shows
	 * the gain.
	 */
	static void cleanMemory(Context context) {
		long beforeMemory = getAvailableMemory(context);
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningAppsList = mActivityManager
				.getRunningAppProcesses();
		if (runningAppsList != null) {
			for (int i = 0; i < runningAppsList.size(); i++) {
				RunningAppProcessInfo ai = runningAppsList.get(i);
				String packageNameList[] = ai.pkgList;
				// Larger importance values mean less important processes, so foreground processes
				// are left alone.
				if (ai.importance > RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (int j = 0; j < packageNameList.length; j++) {
						// Skips this app's own package.
						if (!context.getPackageName().equals(packageNameList[j]))
							mActivityManager
									.killBackgroundProcesses(packageNameList[j]);
					}
				}
			}
		}

		long afterMemory = getAvailableMemory(context);
		// A toast appears only when the gain exceeds 5 MiB. For example, 800 before and 812 after
		// shows 12, while 803 shows nothing, and a drop also shows nothing.
		if (afterMemory - beforeMemory > 5) {
			CommonUtility.showToast(context, "为您释放了"
					+ (afterMemory - beforeMemory) + "M内存");
		}
	}

	/**
	 * Starts the shutter sound, captures synchronously, and hands a non-null bitmap to `handler`
	 * as message 2.
	 */
	final void shareScreenshot() {
		playShutterSound();
		Bitmap bitmap = takeScreenshot();
		if (bitmap != null) {
			Message shareMessage = new Message();
			shareMessage.what = 2;
			shareMessage.obj = bitmap;
			handler.sendMessage(shareMessage);
		}
	}

	private void playShutterSound() {
		// Allows at most one stream, on the music stream. `load` is asynchronous, so the listener
		// is given the pool to act once loading finishes.
		SoundPool poolPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
		poolPool.load(context, R.raw.camshutter, 1);
		poolPool.setOnLoadCompleteListener(new FloatSetSoundListener(this,
				poolPool));
	}

	/**
	 * `Screenshot` must be initialised with the context before it captures. The result may be
	 * null.
	 */
	public Bitmap takeScreenshot() {
		Screenshot.init(context);
		Screenshot.testShot();
		return Screenshot.GetLocalOrNetBitmap();
	}

	/**
	 * Finds the first running process named `processName` and stores false under "processId" plus
	 * its pid. For example, pid 4312 gives the key "processId4312".
	 */
	public void markProcessStopped() {
		ActivityManager aManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = aManager
				.getRunningAppProcesses();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iter
					.next();
			if (appProcess.processName.equals(processName)) {
				PreferenceUtils.setBooleanValue(
						"processId" + appProcess.pid, false);
				BDebug.d("process", processName + "---pId = " + appProcess.pid);
				break;
			}
		}
	}

	/**
	 * Opens the big window in crop-screenshot mode with the bitmap, then shows the guide menu.
	 */
	void showScreenshotWindow(Bitmap bitmap) {
		SetWindowManager.createBigWindow(context, processName,
				SetWindowManager.CROP_SCREENSHOT_VIEW, true, bitmap);
		GuideWindowManager.showMenu();
	}
}
