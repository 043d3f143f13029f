package com.fenvelio.gamestrategy.constom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.fenvelio.gamestrategy.R;

import java.util.Calendar;

/**
 * 生日选择框：年、月、日三列，日数随年月变化；确定时把"yyyy-MM-dd"交给FinishDialogListener。
 */
public class BirthdaySelectDialog extends Dialog implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	/** 选择完成的回调 */
	public interface FinishDialogListener {
		void onFinishBirthdayDialog(String birthday);
	}

	private static final int MIN_YEAR = 1900;

	/** 当前生日，形如"1990-01-01" */
	private String currentBirthday;
	private FinishDialogListener listener;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	public BirthdaySelectDialog(Context context, int theme, String currentBirthday,
			FinishDialogListener listener) {
		super(context, theme);
		this.currentBirthday = currentBirthday;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_select_dialog);
		yearPicker = (NumberPicker) findViewById(R.id.year);
		monthPicker = (NumberPicker) findViewById(R.id.month);
		dayPicker = (NumberPicker) findViewById(R.id.day);
		Button cancelButton = (Button) findViewById(R.id.cancle_bt);
		Button sureButton = (Button) findViewById(R.id.sure_bt);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		int year = 1990;
		int month = 1;
		int day = 1;
		try {
			String[] parts = currentBirthday.trim().split("-");
			year = Integer.parseInt(parts[0]);
			month = Integer.parseInt(parts[1]);
			day = Integer.parseInt(parts[2]);
		} catch (Exception e) {
			// 没有或格式不对时从1990-01-01开始
		}
		year = Math.max(MIN_YEAR, Math.min(thisYear, year));
		month = Math.max(1, Math.min(12, month));

		initPicker(yearPicker, MIN_YEAR, thisYear, year);
		initPicker(monthPicker, 1, 12, month);
		initPicker(dayPicker, 1, daysOf(year, month), Math.max(1, Math.min(daysOf(year, month), day)));
		yearPicker.setOnValueChangedListener(this);
		monthPicker.setOnValueChangedListener(this);
	}

	private static void initPicker(NumberPicker picker, int min, int max, int value) {
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// 年、月变化后，日的范围跟着变(如2月只有28或29天)
		int days = daysOf(yearPicker.getValue(), monthPicker.getValue());
		int day = Math.min(dayPicker.getValue(), days);
		dayPicker.setMaxValue(days);
		dayPicker.setValue(day);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure_bt && listener != null) {
			int year = yearPicker.getValue();
			int month = monthPicker.getValue();
			int day = Math.min(dayPicker.getValue(), daysOf(year, month));
			listener.onFinishBirthdayDialog(String.format("%04d-%02d-%02d", year, month, day));
		}
		dismiss();
	}
}
