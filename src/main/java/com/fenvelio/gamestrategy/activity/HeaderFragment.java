/*
 * Displays one home-screen banner image and opens the banner's target when it is tapped.
 * newInstance stores the BannerInfo in the arguments, onCreate reads it back, onCreateView
 * inflates the image view, and onActivityCreated fills that view and attaches the click handler.
 * The banner therefore has to be in the arguments before the view is shown.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.home.BannerInfo;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.HashMap;
import java.util.Map;

public class HeaderFragment extends BaseFrament {

	private ImageView bannerView;

	private BannerInfo banner;

	private View rootView;
	
	public Bitmap bitmap;
	/**
	 * Static, so it is shared by every instance and keyed by the banner's picture URL.
	 */
	static Map<String,Bitmap> imageCache = new HashMap<String, Bitmap>();
	
	public static HeaderFragment newInstance(BannerInfo bannerInfo) {
		HeaderFragment headerFragment = new HeaderFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_data", bannerInfo);
		headerFragment.setArguments(bundle);
		
		return headerFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (bannerView != null) {
			// A cached bitmap is shown at once; otherwise the default banner image stays up while
			// ImageLoadTask fetches the picture for bannerView.
			if(imageCache != null && imageCache.containsKey(banner.getPicImg())){
				bannerView.setImageBitmap(imageCache.get(banner.getPicImg()));
			}else{
				bannerView.setImageResource(R.drawable.banner_default);
				new ImageLoadTask(this,bannerView,banner.getPicImg()).execute();
			}
			
			bannerView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			// Integer.valueOf throws NumberFormatException if the click type is not numeric. Type
			// 1 opens the banner URL in a web page, 2 opens an app list with that URL as category
			// id, 3 opens game details with it as game id, 4 starts a direct download without an
			// activity, and other values do nothing.
			int type = Integer.valueOf(banner.getClickType());
			Intent intent = null;
			switch (type) {
			case 1:
				intent = new Intent();
				intent.setClass(getActivity(), CommonWebActivity.class);
				intent.putExtra("title", banner.getTitle());
				intent.putExtra("url", banner.getBannerUrl());
				break;
			case 2:
				intent = new Intent(getActivity(), SpecialAppListActivity.class);
				intent.putExtra("categoryId",banner.getBannerUrl());
				intent.putExtra("title", banner.getTitle());
				break;
			case 3:
				intent = new Intent();
				intent.setClass(getActivity(), GameDetailActivity.class);
				intent.putExtra("gid", banner.getBannerUrl());
				intent.putExtra("appName", banner.getTitle());
				break;
			case 4:
				CommonUtility.directDown(getActivity(), banner.getBannerUrl());
				break;
			default:
				break;
			}
			// Only types 1 to 3 build an intent, so type 4 and unknown types start no activity.
			if (intent != null) {
				getActivity().startActivity(intent);
			}
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			banner = (BannerInfo) getArguments().getSerializable("extra_data");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.header_fragment, container, false);

		bannerView = (ImageView) rootView
				.findViewById(R.id.iv_head);
		
		return rootView;
	}

}
