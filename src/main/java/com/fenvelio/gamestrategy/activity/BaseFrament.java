package com.fenvelio.gamestrategy.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面（Fragment）基类，子类的 onClick 最后调用 super.onClick。
 */
public class BaseFrament extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

	/**
	 * support-v4 r7 把页面的视图包进一层 NoSaveStateFrameLayout 再放进容器，去掉视图时只拿走这一层；
	 * 子类留着自己的视图下次再返回，所以这里把它从这一层里取出来。
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getView() != null) {
			((ViewGroup) getView()).removeAllViews();
		}
	}

	/**
	 * 横幅等页内 Fragment 的管理器。support-v4 r7 的 Fragment 还没有子 Fragment 管理器，页内 Fragment 挂在宿主 Activity 的管理器上。
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}
}
