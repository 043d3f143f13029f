/*
 * Opens one guide from either GuideListAdapter or FavGuideListAdapter, copying what it needs from
 * the adapter at construction and reading the guide from the list at click time. With no fragment
 * and a non-Activity context it opens a detail float window; otherwise it starts
 * GuideDetailActivity with the guide's fields, filling blanks from the list-level pkg, game id and
 * app name. The result goes to the fragment, else the activity, under request code 100, and only
 * without both is a plain startActivity used.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GuideDetailActivity;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

/**
 * 攻略行：在应用里打开攻略详情页（有 Fragment 或界面时等它的结果，请求码 100）；悬浮窗里（没有 Fragment、上下文不是界面的列表）打开攻略详情悬浮窗。
 */
class GuideClickListener implements View.OnClickListener {
	final Context context;
	final List<Guide> guides;
	final boolean floating;
	final int position;
	/** 悬浮窗的游戏包名：板块列表的攻略不带包名，取列表的入口包名；收藏的攻略自带 */
	final String pkg;
	/** 列表所属游戏的 id 和名字：板块列表的攻略不带，收藏的攻略自带 */
	final String gameId;
	final String appName;
	/** 等详情页结果的列表：Fragment 优先，没有时取界面 */
	final Fragment fragment;
	final Activity activity;

	GuideClickListener(final GuideListAdapter adapter, final int position) {
		this.context = adapter.context;
		this.guides = adapter.guides;
		// Fixed when the listener is built; e.g. a null fragment with an Application context gives
		// true.
		this.floating = adapter.fragment == null && !(adapter.context instanceof Activity);
		this.position = position;
		// For GuideListAdapter, firstText, secondText and fourthText supply pkg, gameId and
		// appName.
		this.pkg = adapter.firstText;
		this.gameId = adapter.secondText;
		this.appName = adapter.fourthText;
		this.fragment = adapter.fragment;
		this.activity = adapter.activity;
	}

	GuideClickListener(final FavGuideListAdapter adapter, final int position) {
		this.context = adapter.context;
		this.guides = adapter.guides;
		this.floating = adapter.fragment == null && !(adapter.context instanceof Activity);
		this.position = position;
		// Favourites carry their own pkg, id and app name, so the list-level values are null, and
		// with no activity the result goes to the fragment or nowhere.
		this.pkg = null;
		this.gameId = null;
		this.appName = null;
		this.fragment = adapter.fragment;
		this.activity = null;
	}

	/** first，为空时取 second */
	private static String firstGiven(String first, String second) {
		// E.g. ("", "abc") gives "abc" and ("x", "abc") gives "x"; null counts as empty.
		return TextUtils.isEmpty(first) ? second : first;
	}

	@Override
	public void onClick(View v) {
		// Read at click time, so the position must still be in range of the list.
		Guide guide = guides.get(position);
		if (floating) {
			// 详情悬浮窗的第三个参数按 * 分成六段：封面、攻略 id、赞数、分享地址、作者、图标
			String fields = guide.getLogoUrl() + "*" + guide.getGuideid() + "*" + guide.getLikes() + "*"
					+ guide.getGuideUrl() + "*" + firstGiven(guide.getAppName(), appName) + "*" + guide.getLogoUrl();
			// Here a list-level pkg wins over the guide's own, the reverse of the "pkg" extra
			// below.
			GuideWindowManager.createBigWindow(context, pkg == null ? guide.getPkg() : pkg, guide.getTitle(), fields,
					guide.getGuideUrl(), guide.getTitle(), null, GuideWindowManager.DETAIL_BIG_FLOAT_VIEW, true);
			return;
		}
		Intent intent = new Intent(context, GuideDetailActivity.class);
		intent.putExtra("url", guide.getGuideUrl());
		intent.putExtra("title", guide.getTitle());
		// The list's game id wins here, falling back to the guide's own id when blank.
		intent.putExtra("gid", firstGiven(gameId, guide.getId()));
		intent.putExtra("boardid", guide.getBoardid());
		intent.putExtra("guideid", guide.getGuideid());
		intent.putExtra("likes", guide.getLikes());
		intent.putExtra("appName", firstGiven(guide.getAppName(), appName));
		intent.putExtra("desc", guide.getGuideUpdateWord());
		intent.putExtra("pkg", firstGiven(guide.getPkg(), pkg));
		intent.putExtra("mPosition", position);
		if (fragment != null) {
			fragment.startActivityForResult(intent, 100);
		} else if (activity != null) {
			activity.startActivityForResult(intent, 100);
		} else {
			// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
