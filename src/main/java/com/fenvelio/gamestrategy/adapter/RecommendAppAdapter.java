/*
 * Turns a list of InstalledPkgs entries into rows that show each entry's app name and icon, with
 * the row button hidden. The mode passed to the constructor picks the icon source for every row:
 * when it equals TYPE_INSTALLED the icon is read from the package manager by package name, and any
 * other value loads the entry's logo URL through ImageUtils. getView reuses recycled rows through
 * a view holder and hands each one to bindView, which also gives the icon a click listener built
 * from the adapter, the entry and its position. downloadApp runs a RecommendAppDownloadTask
 * through AsyncUtils.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class RecommendAppAdapter extends BaseAdapter {
	
	/**
	 * Only TYPE_INSTALLED is compared with mode below; TYPE_NORMAL, TYPE_RECOMMEND or any other
	 * value all take the logo URL path.
	 */
	public static int TYPE_NORMAL = 1;
	
	public static int TYPE_INSTALLED = 2;
	
	public static int TYPE_RECOMMEND = 3;

	List<InstalledPkgs> apps;

	Context context;
    int mode;
	public RecommendAppAdapter(Context context, List<InstalledPkgs> apps,int mode) {
		this.context = context;
		this.apps = apps;
		this.mode=mode;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, which covers the null case that getItem and
		// getView do not check themselves.
		return null != apps && apps.size() > 0 ? apps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendAppViewHolder holder = null;
		// The holder is built only when a row is inflated and is kept as the view's tag; recycled
		// rows read it back, so bindView must set every widget again each time.
		if (null == convertView) {
			holder = new RecommendAppViewHolder(this);
			convertView = View.inflate(context, R.layout.q_item_recommend_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.qItemRecommendTv1);
			holder.icon = (ImageView) convertView.findViewById(R.id.qItemRecommendIcon);
			holder.button = (Button) convertView.findViewById(R.id.qItemRecommendBtn1);
			convertView.setTag(holder);
		} else {
			holder = (RecommendAppViewHolder) convertView.getTag();
		}
		InstalledPkgs app = apps.get(position);
		bindView(holder, app, position,parent);
		return convertView;
	}

	private void bindView(RecommendAppViewHolder holder, InstalledPkgs app,
			int position,ViewGroup parent) {
		holder.name.setText(app.getAppName());
		// In installed mode the icon comes from the package manager, looked up by package name. If
		// the package is not found, the trace is printed and the default icon is shown.
		if(TYPE_INSTALLED==mode){
			PackageManager pm =context.getPackageManager(); 
			ApplicationInfo info=new ApplicationInfo();
			try {
				info= pm.getApplicationInfo(app.getPkg(), 0);
				Drawable icon=   info.loadIcon(pm);    
				// A BitmapDrawable is shown by its bitmap; any other drawable type is set directly.
				if (icon instanceof BitmapDrawable) {
					Bitmap bitmap= ((BitmapDrawable)icon).getBitmap();
					holder.icon.setImageBitmap(bitmap);
				} else {
					holder.icon.setImageDrawable(icon);
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				holder.icon.setImageDrawable(pm.getDefaultActivityIcon());
			}
		}else{
			ImageUtils.with(context).loadListImage(app.getLogoUrl(), 
					holder.icon, parent,R.color.transparent,5.0F);
		}
		holder.button.setVisibility(View.GONE);
		// A fresh listener on every bind ties the click to this row's entry and position rather
		// than to whatever a recycled view showed before.
		holder.icon.setOnClickListener(new RecommendAppIconClickListener(this,app,position));

	}
	
	
	protected void downloadApp(String url, String appName) {
		AsyncUtils.execute(
				new RecommendAppDownloadTask(this, context,
						null, false, url, appName, appName),
				new Void[0]);

	}

}
