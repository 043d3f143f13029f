/*
 * Fragment for the game-area tab. A list header holds four entry buttons (elite, new, hot,
 * special), each with a red badge, above a flat list that mixes category rows and game rows.
 * loadData starts GameAreaCategoryTask, and bindCategories turns categoryResp into categoryList
 * and builds the adapter. While resumed, the fragment is the static download listener of
 * DownChangeReceiver, and each download or install callback is mapped to a numeric state that
 * updateGameState writes into the matching game's flag. An entry's badge shows while the version
 * stored in preferences differs from the one held in GlobalApplication, and tapping the entry
 * stores that version.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameCategorydapter;
import com.fenvelio.gamestrategy.bean.Category;
import com.fenvelio.gamestrategy.bean.CategoryAndInstalledPkgs;
import com.fenvelio.gamestrategy.bean.CategoryRespBody;
import com.fenvelio.gamestrategy.bean.GameCategory;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GameAreaActivity extends BaseFrament implements DownChangeListener {

	private ListView listView;/*分类列表*/
    
	private RelativeLayout progressLayout;/*进度 和 为空*/
    private RelativeLayout retryLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    private TextView eliteText;/*精英*/
    private TextView newText;/*最新*/
    private TextView hotText;/*热门*/
    private TextView specialText;/*专题*/

    private ImageView eliteBadge;/*小红点*/
    private ImageView newBadge;
    private ImageView hotBadge;
    private ImageView specialBadge;

    private RelativeLayout eliteEntry;/*精英*/
    private RelativeLayout newEntry;/*最新*/
    private RelativeLayout hotEntry;/*热门*/
    private RelativeLayout specialEntry;/*专题*/

    private View rootView;
    /**
     * Read by bindCategories, and also by GameBoxActivity, which asks for a reload while this is
     * null or the adapter has no rows.
     */
    protected CategoryRespBody categoryResp;
    
    
    /**
     * Null until bindCategories runs; updateGameState returns early while it is null.
     */
    public GameCategorydapter adapter;

    /**
     * Each entry holds either a category or one game, and the categories and games are interleaved
     * in one list for the adapter.
     */
    private List<CategoryAndInstalledPkgs> categoryList = new ArrayList<CategoryAndInstalledPkgs>();/*List数据源*/
    
    
    private void initViews(LayoutInflater inflater, ViewGroup container) {
    	
    	
		// attachToRoot is false because the view is returned from onCreateView and the container
		// attaches it.
		rootView = inflater.inflate(R.layout.fragment_game_area_layout, container,false);
		listView = (ListView) rootView.findViewById(R.id.listview);
		progressLayout = (RelativeLayout)rootView.findViewById(R.id.progress_layout);
		retryLayout = (RelativeLayout) rootView.findViewById(R.id.empty_relay);
        emptyIcon = (ImageView) rootView.findViewById(R.id.img_empty_icon);
        emptyText = (TextView) rootView.findViewById(R.id.txt_empty_text);
        retryLayout.setOnClickListener(this);
        
		/** 初始化头部布局,第一个View里面添加头部 **/
		View header = View.inflate(getActivity(), R.layout.game_area_list_header_layout, null);
		eliteText = (TextView) header.findViewById(R.id.elite_text);
		newText = (TextView) header.findViewById(R.id.new_text);
		hotText = (TextView) header.findViewById(R.id.hot_text);
		specialText = (TextView) header.findViewById(R.id.special_text);

		eliteBadge = (ImageView) header.findViewById(R.id.elite_badge);
		newBadge = (ImageView) header.findViewById(R.id.new_badge);
		hotBadge = (ImageView) header.findViewById(R.id.hot_badge);
		specialBadge = (ImageView) header.findViewById(R.id.special_badge);

		eliteEntry = (RelativeLayout) header.findViewById(R.id.elite_entry);
		newEntry = (RelativeLayout) header.findViewById(R.id.new_entry);
		hotEntry = (RelativeLayout) header.findViewById(R.id.hot_entry);
		specialEntry = (RelativeLayout) header.findViewById(R.id.special_entry);
		// All four header entries share this fragment as their click listener, and onClick tells
		// them apart by view id.
		eliteEntry.setOnClickListener(this);
		newEntry.setOnClickListener(this);
		hotEntry.setOnClickListener(this);
		specialEntry.setOnClickListener(this);
		
		/**最后listview再加载头部**/
		listView.addHeaderView(header);
		
    }
    
    /** 分类 下载 等赋值**/
    final void bindCategories() {
    	
    	/**根据款请求到的数据  封装到bean中**/
		for (int i = 0; i < categoryResp.getCategories().size(); i++) {
			// Example: two categories with 2 and 1 games give rows [cat0, game, game, cat1, game].
			// Each category's position is set to its index i, not to its row in the list.
			GameCategory gameCategory = categoryResp.getCategories().get(i);
			
			CategoryAndInstalledPkgs categoryAndInstalledPkgs = new CategoryAndInstalledPkgs();
			Category category = new Category();
			category.setName(gameCategory.getName());
			category.setIcon(gameCategory.getIcon());
			category.setId(gameCategory.getId());
			category.setPosition(i);
			
			categoryAndInstalledPkgs.setCategorys(category);/**分类数据**/
			categoryList.add(categoryAndInstalledPkgs);/**总数源**/
			
			
			int size = gameCategory.getGames().size();
			for (int j = 0; j < size; j++) {
				CategoryAndInstalledPkgs app = new CategoryAndInstalledPkgs();
				// Only the last game of each category is marked "Y"; with 3 games, only index 2 is
				// marked, and the other games are not touched.
				if (j == (size - 1)) {
					gameCategory.getGames().get(j).setIsLast("Y");
				}
				app.setApps(gameCategory.getGames().get(j));/**游戏数据**/		
				categoryList.add(app);/**总数源**/
			}
		}
		/**把数据源设置adapter**/
		adapter = new GameCategorydapter(getActivity(), categoryList, listView);
		listView.setAdapter(adapter);
	}
    
    
    
    
    /**
     * Callbacks with empty bodies leave the list unchanged. The others pass fixed codes to
     * updateGameState: wait 1, create 2, success 3, install 4, failed 7, delete 0.
     */
    @Override
	public void onDownConnect(String pkgName) {
	}

	@Override
	public void onDownWait(String pkgName) {
		updateGameState(pkgName, 1);
	}

	@Override
	public void onDownStart(String pkgName) {
	}

	@Override
	public void onDownSuccess(String pkgName) {
		updateGameState(pkgName, 3);
	}

	@Override
	public void onDownProcessing(String pkgName, long progress, long maxProgress, long speed) {
	}

	@Override
	public void onDownFailed(String pkgName) {
		updateGameState(pkgName, 7);
	}

	@Override
	public void onDownPause(String pkgName) {
	}

	@Override
	public void onDownCreat(String pkgName) {
		updateGameState(pkgName, 2);
	}

	@Override
	public void onDownDelete(String pkgName) {
		updateGameState(pkgName, 0);
	}

    /** 更新列表中对应包名的游戏状态 **/
    public void updateGameState(String appCode, int jobState) {
		// Download callbacks can arrive before any data is bound, and without an adapter there is
		// nothing to update or redraw.
		if (adapter == null) {
			return;
		}
		int size = categoryList.size();
		boolean hasApp = false;
		// Rows are scanned in order and the loop stops at the first game whose pkgs list contains
		// appCode; category rows have no apps and are skipped. If two games list the same package,
		// only the earlier one gets the new flag.
		for (int i = 0; i < size; i++) {
			CategoryAndInstalledPkgs categoryAndInstalledPkgs = categoryList.get(i);
			if (categoryAndInstalledPkgs.getApps() != null) {
				List<Pkgs> pkgss = categoryAndInstalledPkgs.getApps().getPkgs();
				if (pkgss != null && pkgss.size() > 0) {
					hasApp = false;
					for (int j = 0; j < pkgss.size(); j++) {
						if (appCode.equals(pkgss.get(j).getPkg())) {
							hasApp = true;
							break;
						}
					}
				}
				if (hasApp) {
					categoryList.get(i).getApps().setFlag(jobState);
					break;
				}
			}
		}
		// Runs even when no game matched, so the list is redrawn after every call.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInstallSuccess(String appPkg) {
		updateGameState(appPkg, 4);
	}
	/**
	 * Online, the empty view shows the no-data icon and text; offline, it shows the network icon
	 * and retry text. retryLayout becomes the list's empty view, and tapping it reloads.
	 */
	protected void updateEmptyView() {
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			emptyIcon.setBackgroundResource(R.drawable.no_data_icon);
			emptyText.setText(getActivity().getString(R.string.txt_no_result));
		} else {
			emptyIcon.setBackgroundResource(R.drawable.icon_network);
			emptyText.setText(getActivity().getString(R.string.txt_no_net_retry));
		}
		listView.setEmptyView(retryLayout);
	}
    
	
	public void loadData() {
		// The task receives this fragment, the host activity and progressLayout; the false flag is
		// passed through unchanged.
		AsyncUtils.execute(new GameAreaCategoryTask(this, getActivity(), progressLayout, false), new Void[0]);
		
	}
    
    
	
	
	



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_relay:
			loadData();
			break;
		case R.id.elite_entry:
			// The current version is saved before the screen opens, so onResume hides this badge
			// when the user returns. Elite and new both open NewStrategyActivity and are told
			// apart by type "0" or "1".
			PreferenceUtils.setStringValue("eliteGameVersion", GlobalApplication.eliteGameVersion);
			Intent eliteGameIntent = new Intent(getActivity(), NewStrategyActivity.class);
			eliteGameIntent.putExtra("type", "0");
			startActivity(eliteGameIntent);
			break;
		case R.id.new_entry:
			PreferenceUtils.setStringValue("newGameVersion", GlobalApplication.newGameVersion);
			Intent newGameIntent = new Intent(getActivity(), NewStrategyActivity.class);
			newGameIntent.putExtra("type", "1");
			startActivity(newGameIntent);
			break;
		case R.id.hot_entry:
			PreferenceUtils.setStringValue("hotGameVersion", GlobalApplication.hotGameVersion);
			Intent hotGameIntent = new Intent(getActivity(), RankingListActivity.class);
			startActivity(hotGameIntent);
			break;
		case R.id.special_entry:
			PreferenceUtils.setStringValue("specialVersion", GlobalApplication.specialVersion);
			Intent specialIntent = new Intent(getActivity(), SpecialListActivity.class);
			startActivity(specialIntent);
			break;
		}
		super.onClick(v);
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and then reused, so the header view is added to the list only
		// once.
		if (rootView == null) {
			initViews(inflater, container);
			
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		// A badge is hidden only when the stored version equals the current one; when nothing is
		// stored, the default value is compared instead.
		if (PreferenceUtils.getStringValue("eliteGameVersion", "").equals(GlobalApplication.eliteGameVersion)) {
			eliteBadge.setVisibility(View.GONE);
		} else {
			eliteBadge.setVisibility(View.VISIBLE);
		}
		if (PreferenceUtils.getStringValue("newGameVersion", "").equals(GlobalApplication.newGameVersion)) {
			newBadge.setVisibility(View.GONE);
		} else {
			newBadge.setVisibility(View.VISIBLE);
		}
		if (PreferenceUtils.getStringValue("hotGameVersion", "").equals(GlobalApplication.hotGameVersion)) {
			hotBadge.setVisibility(View.GONE);
		} else {
			hotBadge.setVisibility(View.VISIBLE);
		}
		if (PreferenceUtils.getStringValue("specialVersion", "").equals(GlobalApplication.specialVersion)) {
			specialBadge.setVisibility(View.GONE);
		} else {
			specialBadge.setVisibility(View.VISIBLE);
		}
		/** 注册下载的监听 **/
		DownChangeReceiver.downChangeListener = this;
		// Replaces any previously set static listener with this fragment. onPause clears it while
		// it still refers to this fragment.
		super.onResume();

	}

	@Override
	public void onPause() {
		// The listener is cleared only if it is still this fragment, so a listener set by another
		// screen in the meantime is kept.
		if (DownChangeReceiver.downChangeListener == this) {
			DownChangeReceiver.downChangeListener = null;
		}
		super.onPause();
	}

}
