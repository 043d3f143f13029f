/*
 * Feedback screen with seven option checkboxes, a content field and a contact field. Tapping
 * submit joins the checked options' labels into selectedOptions; if that or the trimmed content is
 * non-empty it runs FeedBackSubmitTask in the background with content, contact and options,
 * otherwise it shows a prompt toast. Tapping the title closes the screen.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 意见反馈界面
 *
 */
public class FeedBackActivity extends BaseActivity{
	/**
	 * 标题文字
	 */
	private TextView titleText;
	/**
	 * 选择框
	 */
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private CheckBox checkBox5;
	private CheckBox checkBox6;
	private CheckBox checkBox7;
	/**
	 * 意见内容
	 */
	private EditText contentEdit;
	/**
	 * 联系方式
	 */
	private EditText contactEdit;
	/**
	 * 提交按钮
	 */
	private Button submitButton;
	/**
	 * Filled in initViews in checkbox order, so the submit loop visits checkBox1 first.
	 */
	private CheckBox[] checkBoxs = new CheckBox[7];
	/**
	 * 已选择的意见
	 */
	private String selectedOptions="";
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.commonTitle);
		titleText.setOnClickListener(this);
		titleText.setText(getString(R.string.another_feed_back));
		
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) findViewById(R.id.checkBox7);
		checkBoxs[0] = checkBox1;
		checkBoxs[1] = checkBox2;
		checkBoxs[2] = checkBox3;
		checkBoxs[3] = checkBox4;
		checkBoxs[4] = checkBox5;
		checkBoxs[5] = checkBox6;
		checkBoxs[6] = checkBox7;

		contentEdit = (EditText) findViewById(R.id.feedbackContent);
		contactEdit = (EditText) findViewById(R.id.feedbackContact);
		submitButton = (Button) findViewById(R.id.feedbackSubmit);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * 提交数据
	 */
	public void submitFeedback() {
		// Sends selectedOptions as onClick last built it; contact may be empty.
		AsyncUtils.execute(new FeedBackSubmitTask(this, FeedBackActivity.this, null, true,
				contentEdit.getText().toString().trim(),
				contactEdit.getText().toString().trim(), selectedOptions), new Void[0]);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedbackSubmit://反馈
			// Rebuilt on every tap, so boxes unchecked since an earlier attempt drop out.
			selectedOptions = "";
			for (int i=0;i<checkBoxs.length;i++) {
				if (checkBoxs[i].isChecked()) {
					// Each label is put in front with a comma after it, so the order is reversed
					// and a comma trails: labels A and C checked give "C,A,".
					selectedOptions = checkBoxs[i].getText().toString()+","+selectedOptions;
				}
			}
			// Either an option or some content is enough; content made only of spaces counts as
			// empty, and contact is never required.
			if (TextUtils.isEmpty(selectedOptions)&&TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
				CommonUtility.showToast(this, "请输入您宝贵的意见");
			}else {
				submitFeedback();
			}
			
			break;
		case R.id.commonTitle:
			finish();

			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		
	}
}
