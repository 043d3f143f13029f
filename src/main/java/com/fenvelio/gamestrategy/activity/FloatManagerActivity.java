/*
 * Shows a list of the installed games, copied from the application-wide installedPkgs list, with
 * one extra "all apps" entry added at the end, through FloatManagerAdapter. onCreate sets the
 * layout first, because initViews looks up views in it. initViews must also run before initData,
 * which attaches the adapter to listView. The title back button closes the screen.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FloatManagerAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

public class FloatManagerActivity extends BaseActivity {

	private TextView backView;/*顶部返回按钮*/
    private RelativeLayout topLayout;
    private ListView listView;/*列表*/
	private FloatManagerAdapter adapter;/*ListView的adapter*/
	private ArrayList<InstalledPkgs> pkgList;/*adapter里面的数据*/
	
	
	
	/** 初始化控件 **/
	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		topLayout = (RelativeLayout) findViewById(R.id.my_title);
		topLayout.setVisibility(View.VISIBLE);
		backView = (TextView) findViewById(R.id.tv_title_back);
		backView.setOnClickListener(this);
		backView.setText(getString(R.string.float_stradegy));
		CommonUtility.setBackImg(this, backView);
	}

	/** 初始化数据**/
	private void initData() {
		// A fresh list receives the shared entries, so appending the extra item below leaves
		// GlobalApplication.installedPkgs itself unchanged.
		pkgList = new ArrayList<InstalledPkgs>();
		/**已安装游戏列表**/
		pkgList.addAll(GlobalApplication.installedPkgs);
		// Only the app name of this entry is set; with 3 installed games the adapter gets 4 rows,
		// and this item is the last.
		InstalledPkgs allFloat = new InstalledPkgs();
		/**列表末尾追加一项**/
		allFloat.setAppName(getString(R.string.float_all_app));
		pkgList.add(allFloat);
		adapter = new FloatManagerAdapter(this, pkgList);
		listView.setAdapter(adapter);
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_float_manager);
		initViews();
		initData();
	}

	

	 
}
