/*
 * Alarm popup for a game package. It shows the app's label with a hint and keeps the vibrator and
 * media player it was given so that it can silence them. Close and open both remove the clock
 * window and then stop the alarm. Open first launches the package when a launch intent exists.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.windowmanger.ClockWindowManager;

/**
 * 闹钟提醒显示
 * 
 */
public class FloatClockShowView extends LinearLayout implements OnClickListener {

	/** 上下文对象 */
	private Context context;
	private String packageName;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	private String label;

	/** 关闭按钮*/
	private Button closeButton;
	private TextView titleView;
	private TextView messageView;
	private Button openAppButton;
 
	public FloatClockShowView(Context context, String packageName,String label,Vibrator vibrator,MediaPlayer mediaPlayer) {
		super(context);
		this.context = context;
		this.label = label;
		this.packageName = packageName;
		this.vibrator = vibrator;
		this.mediaPlayer =  mediaPlayer;
		LayoutInflater.from(context).inflate(R.layout.float_clock_show_view, this);
		initViews();
	}

	private void initViews() {
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setVisibility(View.VISIBLE);		
		closeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.tv_message);
		openAppButton = (Button) findViewById(R.id.btn_open);
		titleView.setOnClickListener(this);
		openAppButton.setOnClickListener(this);
		
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = new ApplicationInfo();
		try {
			// If the package is not installed, this lookup throws. The message then keeps its text
			// from the layout, and only a stack trace is printed.
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			String title = applicationInfo.loadLabel(packageManager).toString();
			messageView.setText(title+context.getString(R.string.alarm_clock_open_app_hint));
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Either resource may be null and is then skipped. After release the media player cannot be
	 * used again, so this view never restarts it.
	 */
	public void stopAlarm(){
		if(mediaPlayer!=null){
			mediaPlayer.stop(); // music Stop
			mediaPlayer.release(); // Unload
		}
		if(vibrator!=null){
			vibrator.cancel();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_close:
			// Same teardown as the open button, but nothing is launched.
			ClockWindowManager.removeBigWindow(context,ClockWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
			stopAlarm();
			break;
		case R.id.btn_open:
			// getLaunchIntentForPackage returns null for a package with no launchable activity.
			// The window is still closed and the alarm stopped in that case.
			Intent intent= context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null) {
				context.startActivity(intent);
			}
			ClockWindowManager.removeBigWindow(context,ClockWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
			stopAlarm();
			break;

		}
	}
}
