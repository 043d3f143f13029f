package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;

import com.fenvelio.gamestrategy.util.PackageUtils;

/**
 * 桌面快捷方式“我的游戏”打开的界面：直接进入应用（PackageUtils.skipActivity）。
 */
public class TableShotActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageUtils.skipActivity(this);
	}
}
