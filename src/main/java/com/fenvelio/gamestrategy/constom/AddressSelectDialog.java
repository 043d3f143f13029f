/*
 * Builds two NumberPickers from a province list, preselects the pair parsed from currentAddress,
 * refills the city picker whenever the province changes, and on confirm looks both names up by
 * picker index. Picker values are indexes into provinceList and into the chosen province's city
 * list, so those lists must not change while the dialog is open. A null province list becomes
 * empty, and with an empty list confirm only dismisses.
 */
package com.fenvelio.gamestrategy.constom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.City;
import com.fenvelio.gamestrategy.bean.Province;

import java.util.ArrayList;

/**
 * 省市选择框：左边选省，右边选该省的市；确定时把省名、市名交给FinishDialogListener。
 */
public class AddressSelectDialog extends Dialog implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	/** 选择完成的回调 */
	public interface FinishDialogListener {
		void onFinishAddressDialog(String province, String city);
	}

	/** 当前地址，形如"省-市" */
	private String currentAddress;
	private FinishDialogListener listener;
	private ArrayList<Province> provinceList;
	private NumberPicker provincePicker;
	private NumberPicker cityPicker;

	public AddressSelectDialog(Context context, int theme, String currentAddress,
			FinishDialogListener listener, ArrayList<Province> provinceList) {
		super(context, theme);
		this.currentAddress = currentAddress;
		this.listener = listener;
		this.provinceList = provinceList != null ? provinceList : new ArrayList<Province>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_select_dialog);
		provincePicker = (NumberPicker) findViewById(R.id.province);
		cityPicker = (NumberPicker) findViewById(R.id.city);
		Button cancelButton = (Button) findViewById(R.id.cancle_bt);
		Button sureButton = (Button) findViewById(R.id.sure_bt);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		String currentProvince = null;
		String currentCity = null;
		// Splits at the first hyphen: "A-B-C" gives province "A" and city "B-C"; without a hyphen
		// nothing is preselected and index 0 is used.
		if (currentAddress != null && currentAddress.contains("-")) {
			currentProvince = currentAddress.substring(0, currentAddress.indexOf('-'));
			currentCity = currentAddress.substring(currentAddress.indexOf('-') + 1);
		}

		String[] provinceNames = new String[provinceList.size()];
		int provinceIndex = 0;
		for (int i = 0; i < provinceList.size(); i++) {
			provinceNames[i] = provinceList.get(i).getName1();
			// currentProvince is null when there is no address, so nothing matches; with duplicate
			// names, the last match wins.
			if (provinceNames[i].equals(currentProvince)) {
				provinceIndex = i;
			}
		}
		setValues(provincePicker, provinceNames);
		provincePicker.setValue(provinceIndex);
		provincePicker.setOnValueChangedListener(this);
		fillCities(provinceIndex, currentCity);
	}

	private static void setValues(NumberPicker picker, String[] values) {
		// Clearing the old labels first keeps an array of the previous length from being paired
		// with the new range; an empty list gives the range 0 to 0 with no labels.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(Math.max(0, values.length - 1));
		picker.setDisplayedValues(values.length > 0 ? values : null);
		// With no wrapping, scrolling stops at the first and last entries, and blocking descendant
		// focus keeps the picker's text field from being edited by keyboard.
		picker.setWrapSelectorWheel(false);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}

	/** 显示第provinceIndex个省的市，选中名为cityName的市(没有则第一个) */
	private void fillCities(int provinceIndex, String cityName) {
		ArrayList<City> cities = null;
		// This guards an index past the end, such as 0 on an empty province list.
		if (provinceIndex < provinceList.size()) {
			cities = provinceList.get(provinceIndex).getCityList();
		}
		if (cities == null) {
			cities = new ArrayList<City>();
		}
		String[] cityNames = new String[cities.size()];
		int cityIndex = 0;
		for (int i = 0; i < cities.size(); i++) {
			cityNames[i] = cities.get(i).getNameCity();
			if (cityNames[i].equals(cityName)) {
				cityIndex = i;
			}
		}
		setValues(cityPicker, cityNames);
		// cityIndex stays 0 when cityName is null or not found, so the first city is selected.
		cityPicker.setValue(cityIndex);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// newVal is the new province index; passing null selects that province's first city.
		fillCities(newVal, null);
	}

	@Override
	public void onClick(View v) {
		// Any click other than confirm, or confirm with no listener or no provinces, only
		// dismisses the dialog.
		if (v.getId() == R.id.sure_bt && listener != null && !provinceList.isEmpty()) {
			Province province = provinceList.get(provincePicker.getValue());
			ArrayList<City> cities = province.getCityList();
			// A province without cities yields an empty city name rather than null.
			String city = cities == null || cities.isEmpty() ? "" : cities.get(
					cityPicker.getValue()).getNameCity();
			listener.onFinishAddressDialog(province.getName1(), city);
		}
		// This runs for both buttons, after the listener call.
		dismiss();
	}
}
