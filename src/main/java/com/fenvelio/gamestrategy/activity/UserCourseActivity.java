/*
 * Shows a three-page swipeable tutorial of images with a page indicator kept in step through
 * onPageSelected. onCreate builds the pager first, then reads a system property by running
 * getprop; if that returns any non-empty text it opens a centred dialog whose buttons get separate
 * click listener classes.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.UserCourseAdapter;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @ClassName: UserCourseActivity
 * @Description: 教程描述
 */
public class UserCourseActivity extends BaseActivity implements
		OnPageChangeListener
{

	private ViewPager viewPager;
	private PageIndicator pageIndicator;
	private UserCourseAdapter adapter;
	private int[] guideImages;
	Dialog dialog;

	/**
	 * Runs "getprop <name>" as a shell process and returns its first output line; an IOException
	 * gives null, and no output also gives null because readLine returns null.
	 */
	private String getSystemProperty(String propName)
	{
		String line;
		BufferedReader input = null;
		Process p = null;
		try
		{
			p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()),
					1024);
			line = input.readLine();
			input.close();
		}
		catch (IOException ex)
		{
			return null;
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
				}
			}
			// The process is destroyed even on success, so no child process outlives this call.
			if (p != null)
			{
				p.destroy();
			}
		}
		return line;
	}

	private void showMiuiDialog()
	{
		View dView = getLayoutInflater().inflate(R.layout.miui_open_float_dialog, null);
		dialog = new Dialog(this, R.style.commonDialog);
		dialog.setContentView(dView);
		// 在 除此之外的地方点击， Dialog 不会消失
		dialog.setCanceledOnTouchOutside(false);

		Window dialogwindow = dialog.getWindow();
		// 设置Dialog显示的位置在屏幕的中间
		dialogwindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogwindow.getAttributes();
		// E.g. a 1080-pixel-wide screen gives a dialog 864 pixels wide.
		lp.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext())
				.getScreenWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogwindow.setAttributes(lp);
		dialog.show();

		Button cancelBtn = (Button) dView.findViewById(R.id.dialog_cancel_btn);
		Button okBtn = (Button) dView.findViewById(R.id.dialog_ok_btn);
		// Listeners are attached after show, still before any user tap can reach the buttons.
		cancelBtn.setOnClickListener(new DialogCancelClickListener(this));
		okBtn.setOnClickListener(new DialogOkClickListener(this));
	}

	private void initViews()
	{
		viewPager = (ViewPager) findViewById(R.id.guide_pager);
		pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
	}

	private void initPages()
	{
		guideImages = new int[]{R.drawable.use_course_one,
				R.drawable.use_course_two, R.drawable.use_course_three};
		// The indicator is passed into the adapter as well as driven from onPageSelected.
		adapter = new UserCourseAdapter(this, guideImages, pageIndicator);
		viewPager.setOffscreenPageLimit(1);
		pageIndicator.setWidth(12);
		pageIndicator.setMargin(4);
		pageIndicator.setGonePosition(2);
		// The page count comes from the image array, so adding an image updates the indicator
		// automatically.
		pageIndicator.setTotalPageSize(guideImages.length);
		pageIndicator.setCurrentPage(0);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	Intent intent = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page);
		initViews();
		initPages();

		String str = getSystemProperty("ro.miui.ui.version.name");
		// TextUtils.isEmpty treats null as empty, so a failed getprop call never opens the dialog.
		if (!TextUtils.isEmpty(str))
		{
			showMiuiDialog();
		}
	}

	int currentPage = 1;

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Keeps the indicator in step with swipes; position is zero-based, matching
		// setCurrentPage(0) at start.
		pageIndicator.setCurrentPage(position);
	}

}
