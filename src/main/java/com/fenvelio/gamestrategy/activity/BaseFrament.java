package com.fenvelio.gamestrategy.activity;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 页面（Fragment）基类，子类的 onClick 最后调用 super.onClick。
 */
public class BaseFrament extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
