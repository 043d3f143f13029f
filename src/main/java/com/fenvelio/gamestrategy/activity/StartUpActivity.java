/*
 * Reads a first-use flag keyed by the version code, then either opens the tutorial and finishes,
 * or hands off to PackageUtils.skipActivity. With version code 12 the key is
 * isFirstUseThisVersion12. A missing key defaults to true, so each new version code starts with
 * the tutorial.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PackageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 启动界面：本版本第一次使用时进入使用教程，否则进入主界面（PackageUtils.skipActivity）。
 */
public class StartUpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_up);
		if (PreferenceUtils.getBooleanValue("isFirstUseThisVersion"
				+ MobileDeviceUtil.getInstance(this).getVersonCode(), true)) {
			startActivity(new Intent(this, UserCourseActivity.class));
			finish();
		} else {
			PackageUtils.skipActivity(this);
		}
	}
}
