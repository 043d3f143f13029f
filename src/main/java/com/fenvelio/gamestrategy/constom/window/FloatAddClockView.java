/*
 * Floating window that sets a reminder for a game package. Two cyclic wheels pick an hour offset
 * (0–23) and a minute offset (1–59) from now, and the label shows the resulting due time as today
 * or tomorrow. The constructor inflates the layout and binds the views before it seeds the wheels,
 * so initWheels must run after initViews. A wheel change copies the selected item text into an
 * offset string and refreshes the label. Confirm saves the clock with its creation time and due
 * time, then swaps this window for the main floating window, as back does.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.NumberRangeAdapter;
import com.fenvelio.gamestrategy.constant.OnWheelChangedListener;
import com.fenvelio.gamestrategy.constom.WheelView;
import com.fenvelio.gamestrategy.database.GameClockDao;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SetWindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FloatAddClockView extends LinearLayout implements OnClickListener, OnWheelChangedListener {

	/** 上下文对象 */
	private Context context;
	private String packageName;
	
	/** 时分滚轮*/
	private WheelView hourWheel;
	private WheelView minuteWheel;
	/** 时分时间差*/
	private String hourOffset;
	/**
	 * Offsets are kept as the wheels' item text and parsed with Long.valueOf on every label
	 * update, so they must stay numeric strings.
	 */
	private String minuteOffset;
	
	/**
	 * Read once in the constructor from the preference keyed "top==" plus the package name, or
	 * "-1" when unset, and handed unchanged to saveClock.
	 */
	private String topSetting;
	
	/** 返回键 */
	private TextView backView;
	
	/** 收缩按钮*/
	private ImageView minimizeButton;
	
	/** 时间显示*/
	private TextView timeLabel;
	
	/** 选项*/
	private CheckBox firstOptionBox;
	private CheckBox secondOptionBox;
	
	/** 确定按钮*/
	private TextView confirmButton;

	public FloatAddClockView(Context con, String packageName) {
		super(con);
		this.context = con;
		this.packageName = packageName;
		topSetting = PreferenceUtils.getStringValue("top=="+packageName, "-1");
		LayoutInflater.from(context).inflate(R.layout.float_add_clock_view, this);
		initViews();
		initWheels();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backView = (TextView) findViewById(R.id.back_textView);
		timeLabel = (TextView) findViewById(R.id.time_label);
		confirmButton = (TextView) findViewById(R.id.confirm_button);
		
		backView.setText(context.getString(R.string.edit_text));
		minimizeButton = (ImageView) findViewById(R.id.minimize_button);
		//初始化选项
		firstOptionBox = (CheckBox) findViewById(R.id.first_box);
		secondOptionBox = (CheckBox) findViewById(R.id.second_box);
		backView.setOnClickListener(this);
		minimizeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		hourWheel = (WheelView) findViewById(R.id.hour_wheel);
		minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
	}

	/**
	 * 更新时间显示
	 */
	private long updateTimeLabel(){
		// The due time comes from the clock at call time, so each call returns a later value.
		// Example: at 23:30 with offsets 0 h and 45 min the sum lands on 00:15 of the next day, so
		// the MM-dd strings differ and the tomorrow label is chosen. With offsets inside the wheel
		// ranges (at most 23 h 59 min) the due day is either today or the next day.
		long time = System.currentTimeMillis()+Long.valueOf(hourOffset)*60*60*1000+Long.valueOf(minuteOffset)*60*1000;
		String currentDay = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis()));
		String dueDay = new SimpleDateFormat("MM-dd").format(new Date(time));
		if(dueDay.equals(currentDay)){
			timeLabel.setText(context.getString(R.string.today_lable)+new SimpleDateFormat("HH:mm").format(new Date(time)));
		}else{
			timeLabel.setText(context.getString(R.string.tomorrow_lable)+new SimpleDateFormat("HH:mm").format(new Date(time)));
		}
		return time;
	}
	
	/**
	 * 初始化时分滚轮
	 */
	public void initWheels() {
		// These seed values give a one-minute default, so the first label shows a due time before
		// any wheel moves.
		hourOffset="0";
		minuteOffset="1";
		hourWheel.setAdapter(new NumberRangeAdapter(0,23,"%02d"));
		hourWheel.setLabel(context.getString(R.string.hour_lable));
		hourWheel.setCyclic(true);
		
		minuteWheel.setAdapter(new NumberRangeAdapter(1,59,"%02d"));
		minuteWheel.setLabel(context.getString(R.string.minute_lable));
		minuteWheel.setCyclic(true);
	
		hourWheel.setCurrentItem(0);
		minuteWheel.setCurrentItem(0);
		hourWheel.addChangingListener(this);
		minuteWheel.addChangingListener(this);
		
		updateTimeLabel();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		//滚轮状态改变
		switch (wheel.getId()) {
		case R.id.hour_wheel:
			// Reads the text of the current item, not newValue, so the stored offset is the number
			// on screen. For example, "05" is later parsed as 5.
			hourOffset = wheel.getItemText(wheel.getCurrentItem());
			updateTimeLabel();
			break;
		case R.id.minute_wheel:
			minuteOffset = wheel.getItemText(wheel.getCurrentItem());
			updateTimeLabel();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_textView:
			SetWindowManager.removeBigWindow(context,SetWindowManager.ADD_CLOCK_VIEW,true,false);
			SetWindowManager.createBigWindow(getContext(), packageName,SetWindowManager.MAIN_BIG_FLOAT_VIEW,false,null);
			break;
		case R.id.minimize_button:
			SetWindowManager.removeBigWindow(context,SetWindowManager.ADD_CLOCK_VIEW,false,false);
			GuideWindowManager.createSmallWindow(context,packageName);
			break;
		case R.id.confirm_button:
			//保存闹钟记录
			GameClockDao.getInstance().saveClock(topSetting,packageName,""+System.currentTimeMillis(),""+updateTimeLabel(),firstOptionBox.isChecked(),secondOptionBox.isChecked());
			CommonUtility.showToast(context, String.format(context.getString(R.string.who_set_clocks), hourOffset,minuteOffset));
			SetWindowManager.removeBigWindow(context,SetWindowManager.ADD_CLOCK_VIEW,false,true);
			SetWindowManager.createBigWindow(getContext(), packageName,SetWindowManager.MAIN_BIG_FLOAT_VIEW,false,null);
			BDebug.d("clock", "creatClock -- "+updateTimeLabel());
			break;
		}
	}
	
}
