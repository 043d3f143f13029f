/*
 * Lists the user's favourite guides in a floating window. reloadGuides reads them from FavoriteDao
 * for userId and binds a fresh FavGuideListAdapter. updateEmptyView gives the list an error-style
 * empty view whose icon and text depend on network availability. Tapping the title removes the big
 * list window; close removes it and recreates the small window for smallWindowTag.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FavGuideListAdapter;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.database.FavoriteDao;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

public class FloatStrategyListView extends LinearLayout implements OnClickListener
{
	private Context context;
	private List<Guide> guides;
	public FavGuideListAdapter adapter;
	private String userId;
	private String smallWindowTag;
	
	private RelativeLayout emptyLayout;
	private ListView listView;


	private RelativeLayout emptyView;
	private ImageView emptyIcon;
	private TextView emptyText;
	
	/**
	 * @param context
	 * @param userId 
	 * @param smallWindowTag 
	 */
	public FloatStrategyListView(Context context, String userId, String smallWindowTag)
	{
		super(context);
		this.context = context;
		this.userId = userId;
		this.smallWindowTag = smallWindowTag;
		LayoutInflater.from(context).inflate(R.layout.view_float_strategy_list, this);

		bindViews();
		// bindViews must run first, because reloadGuides uses listView and the empty view's icon
		// and text.
		reloadGuides();
	}

	private void bindViews()
	{
		listView = (ListView)findViewById(R.id.common_list_view);
		emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);
		
		emptyView = (RelativeLayout)findViewById(R.id.error_layout);
		emptyIcon = (ImageView)findViewById(R.id.error_icon);
		emptyText = (TextView)findViewById(R.id.error_msg);
		emptyView.setOnClickListener(this);
		findViewById(R.id.title_name).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	private void setupAdapter()
	{
		// A new adapter is built on each reload and replaces the previous one, so the list shows
		// the latest DAO result for userId.
		adapter = new FavGuideListAdapter(null, context, guides, true);
		listView.setAdapter(adapter);
	}

	/** 加载攻略列表 */
	public void reloadGuides()
	{
		FavoriteDao dao = FavoriteDao.getInstance();
		guides = dao.findFavoriteGuides(userId);
		setupAdapter();
		// 更新界面
		updateEmptyView();
	}

	/** 更新空视图提示 */
	protected void updateEmptyView()
	{
		// The ListView shows emptyView only while the adapter has no items. Online, the message is
		// not_fav_guide; offline, it is no_net.
		if(CommonUtility.isNetworkAvailable(context))
		{
			emptyIcon.setBackgroundResource(R.drawable.zhandian_wuyeming);
			emptyText.setText(context.getString(R.string.not_fav_guide));
		}
		else
		{
			emptyIcon.setBackgroundResource(R.drawable.zhandian_wuwangluo);
			emptyText.setText(context.getString(R.string.no_net));
		}
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.title_name:
			// The title passes true and creates no small window. Close passes false and then
			// recreates the small window.
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.LIST_BIG_FLOAT_VIEW,true, false);
			break;
		case R.id.close:
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.LIST_BIG_FLOAT_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, smallWindowTag);
			break;
		}
	}
}
