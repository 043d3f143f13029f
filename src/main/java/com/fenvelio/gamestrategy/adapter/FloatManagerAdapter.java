/*
 * Binds each package row with its name, launcher icon, update time and a checkbox, and binds the
 * final row from a stored preference instead. Package rows read and seed the static
 * GlobalApplication maps, so the checked state is shared beyond this adapter. Each checkbox gets a
 * new click listener holding the adapter, the holder and, for package rows, the package. getView
 * recycles rows through a ManagerViewHolder kept in the view tag.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * Lists installed packages with a checkbox each. The last entry of packages is the all-apps row,
 * bound from the homePkg preference.
 */
public class FloatManagerAdapter extends BaseAdapter {


	private Context context;

	private ArrayList<InstalledPkgs> packages;

	public FloatManagerAdapter(Context context,
			ArrayList<InstalledPkgs> packages) {
		this.context = context;
		this.packages = packages;
	}

	private void bindView(ManagerViewHolder holder, InstalledPkgs pkg,
			int position, ViewGroup parent) {

		holder.nameView.setText(pkg.getAppName());

		// Every position below the last is a real package. With 5 entries, positions 0 to 3 take
		// this branch and position 4 is the all-apps row.
		if(position < packages.size() - 1) {
			PackageManager pr = context.getPackageManager();
			ApplicationInfo info = new ApplicationInfo();
			try {

				// An unknown package name throws NameNotFoundException, which leaves the icon
				// empty for that row instead of failing the bind.
				info = pr
						.getApplicationInfo(pkg.getPkg(), 0);

				// 图标不一定是位图（如自适应图标），按原样显示
				holder.icon.setImageDrawable(info.loadIcon(pr));
			} catch (NameNotFoundException e) {
				holder.icon.setImageDrawable(null);
				e.printStackTrace();
			}
			// pkgSelectMap is shared app-wide. The first bind of a package records its gid and a
			// true entry, as shown. Later binds show the stored value.
			if (GlobalApplication.pkgSelectMap.containsKey(pkg.getPkg())) {
				holder.checkBox
						.setChecked(GlobalApplication.pkgSelectMap.get(pkg
								.getPkg()));
			} else {
				GlobalApplication.pkgNameMap.put(pkg.getPkg(), pkg.getGid());
				GlobalApplication.pkgSelectMap.put(pkg.getPkg(), true);

				// 设置默认选中
				holder.checkBox.setChecked(true);
			}
			// Set on every bind, so the listener holds the current holder and package, not those
			// of an earlier row that used this view.
			holder.checkBox.setOnClickListener(new ManagerPkgCheckListener(this,holder,pkg));

			// A null or empty update time shows the guide_unttited text; otherwise CommonUtility
			// formats the time with the guide_untitted_pre prefix.
			if (TextUtils.isEmpty(pkg.getUpdateTime())) {

				holder.subView.setText(context
						.getString(R.string.guide_unttited));
			} else {

				holder.subView
						.setText(CommonUtility
								.getTimestampFormat(
										context,
										pkg.getUpdateTime(),
										context.getString(R.string.guide_untitted_pre)));
			}
			// Visibility is set again here because a view reused from the all-apps row would still
			// have its subtitle hidden.
			holder.subView.setVisibility(View.VISIBLE);
		} else {
			holder.subView.setVisibility(View.GONE);
			holder.icon.setImageDrawable(null);
			holder.icon.setBackgroundResource(R.drawable.default_logo);
			// The homePkg preference decides the all-apps box and counts as true when it was never
			// stored.
			holder.checkBox.setChecked(PreferenceUtils.getBooleanValue("homePkg", true));
			holder.checkBox.setOnClickListener(new ManagerAllCheckListener(this, holder));
		}

	}

	/**
	 * One row per entry, the all-apps row included; null or empty gives 0.
	 */
	@Override
	public int getCount() {
		return packages != null && packages.size() > 0 ? packages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ManagerViewHolder holder;
		// The lookups run once per inflated row; recycled rows give back the holder stored as
		// their tag.
		if (convertView == null) {
			holder = new ManagerViewHolder(this);
			convertView = View.inflate(context, R.layout.installed_app_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.guide_item_title);
			holder.subView = (TextView) convertView.findViewById(R.id.guide_item_subtitle);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (ManagerViewHolder) convertView.getTag();
		}
		bindView(holder, packages.get(position), position, parent);
		return convertView;
	}
}
