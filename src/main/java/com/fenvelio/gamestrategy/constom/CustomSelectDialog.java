package com.fenvelio.gamestrategy.constom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 个人动态设置框：选择谁能看到我的动态(所有人/仅好友/仅自己)，选中即保存并关闭。
 * 选择保存在偏好customDynamic里(0所有人、1仅好友、2仅自己)。
 */
public class CustomSelectDialog extends Dialog implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	public static final String KEY_CUSTOM_DYNAMIC = "customDynamic";

	private ListView optionList;

	public CustomSelectDialog(Context context, Activity owner, int theme) {
		super(context, theme);
		setOwnerActivity(owner);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_select_dialog);
		optionList = (ListView) findViewById(R.id.custom_select_list);
		String[] options = getContext().getResources().getStringArray(R.array.custom_dynamic_options);
		optionList.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, options));
		optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		int current = PreferenceUtils.getIntValue(KEY_CUSTOM_DYNAMIC, 0);
		if (current >= 0 && current < options.length) {
			optionList.setItemChecked(current, true);
		}
		optionList.setOnItemClickListener(this);
		Button cancelButton = (Button) findViewById(R.id.cancle_bt);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PreferenceUtils.setIntValue(KEY_CUSTOM_DYNAMIC, position);
		dismiss();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
