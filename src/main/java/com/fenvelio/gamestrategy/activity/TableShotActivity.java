/*
 * Copies the app-wide installedPkgs list into games, shows their names in a grid in the same
 * order, and launches the package at the tapped position. Because of the copy, grid positions stay
 * matched to games even if the global list changes later.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 桌面快捷方式“我的游戏”的界面：列出已安装的游戏，点一项打开该游戏。
 */
public class TableShotActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<InstalledPkgs> games;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_shot_mian);
		games = new ArrayList<InstalledPkgs>();
		if (GlobalApplication.installedPkgs != null) {
			games.addAll(GlobalApplication.installedPkgs);
		}
		// names follows games index for index, and onItemClick relies on that.
		ArrayList<String> names = new ArrayList<String>();
		for (InstalledPkgs game : games) {
			names.add(game.getAppName());
		}
		GridView gridView = (GridView) findViewById(R.id.my_games_grid);
		gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getLaunchIntentForPackage returns null when the package has no launcher activity or is
		// no longer installed. In that case a toast is shown.
		Intent intent = getPackageManager().getLaunchIntentForPackage(games.get(position).getPkg());
		if (intent == null) {
			CommonUtility.showToast(this, getString(R.string.game_not_installed));
			return;
		}
		startActivity(intent);
	}
}
