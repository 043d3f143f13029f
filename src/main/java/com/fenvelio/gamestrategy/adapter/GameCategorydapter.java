/*
 * Builds the rows of a game list in which each item is either a category heading or a game entry,
 * depending on whether its getApps() is null. getView reuses a holder, picks the rounded
 * background, and hands the item to bindCategoryOrApp. For a game, bindInstalledPkg chooses the
 * action button's state and updateDownloadState turns that state into a look and a click listener.
 * The state is read from the global installed-package map and download task list. The adapter
 * registers itself as the list's scroll listener, and the isScrolling flag it keeps is passed to
 * every icon load.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.CategoryAndInstalledPkgs;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 游戏大全adapter
 */
public class GameCategorydapter extends BaseAdapter implements
		OnScrollListener {
	Context context;
	/**
	 * The list is kept by reference, so changes the caller makes to it appear after the next
	 * notifyDataSetChanged.
	 */
	List<CategoryAndInstalledPkgs> items;

	/**
	 * True during touch scrolling and flinging and false once the list goes idle. Each image load
	 * reads it at bind time.
	 */
	private boolean isScrolling;

	public GameCategorydapter(Context context, List<CategoryAndInstalledPkgs> items,
			ListView listView) {
		this.context = context;
		this.items = items;
		// This makes the adapter the list's only scroll listener, replacing any listener set
		// earlier. Without it, isScrolling would never change and the idle refresh would not
		// happen.
		listView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0 rows, so getView and getItem are never called for it.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameCategoryViewHolder holder;
		// Views are looked up once per inflated row and kept in a holder stored as the tag.
		// Recycled rows fetch that holder back instead of calling findViewById again.
		if (convertView == null) {
			holder = new GameCategoryViewHolder(this);
			convertView = View.inflate(context, R.layout.game_category_item,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.downloadCountView = (TextView) convertView
					.findViewById(R.id.tv_download_count);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title_introduce);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.iv_arrow_icon);
			holder.badgeView = (ImageView) convertView
					.findViewById(R.id.score_star_iv);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.app_type_im);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.iv_tag_download);
			holder.ratingView = (TextView) convertView
					.findViewById(R.id.tv_tag_download);
			holder.ratingLayout = (RelativeLayout) convertView
					.findViewById(R.id.rv_tag_download);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.tv_level);
			holder.downloadLayout = (RelativeLayout) convertView
					.findViewById(R.id.rv_lv);
			holder.installLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_info);
			convertView.setTag(holder);
		} else {
			holder = (GameCategoryViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind so that a recycled row reports its current
		// position rather than the one it was first built for.
		convertView.setOnClickListener(new GameCategoryItemClickListener(this,
				position));
		// 设置adapter 圆角
		try {
			// Only game rows get a background: the item flagged isLast "Y" gets the bottom-rounded
			// shape and every other game row gets the middle shape. Any exception is printed and
			// swallowed so that binding still goes ahead.
			if (items.get(position).getCategorys() == null) {
				if (items.get(position).getApps() != null
						&& "Y".equals(items.get(position).getApps().getIsLast())) {
					holder.installLayout
							.setBackgroundResource(R.drawable.style_install_bg_bottom);
				} else {
					holder.installLayout
							.setBackgroundResource(R.drawable.style_install_bg_middle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bindCategoryOrApp(holder, items.get(position), position, parent);

		return convertView;
	}

	/**
	 * 绑定分类或游戏对象
	 */
	private void bindCategoryOrApp(GameCategoryViewHolder holder, CategoryAndInstalledPkgs bean,
			int position, ViewGroup parent) {
		// Both branches set the visibility of both layouts, because a recycled row may have last
		// shown the other kind of item.
		if (bean.getApps() != null) {
			holder.installLayout.setVisibility(View.VISIBLE);
			holder.downloadLayout.setVisibility(View.GONE);
			holder.nameView.setText(bean.getApps().getAppName());
			holder.titleView.setVisibility(View.VISIBLE);
			holder.downloadCountView.setText(bean.getApps().getDownNum() + context.getString(R.string.download_unit)
					+ bean.getApps().getSize());
			holder.titleView.setText(bean.getApps().getIntro());
			// The rating area is hidden and the badge shown as a default. bindInstalledPkg then
			// decides from a preference which of the two stays visible.
			holder.ratingLayout.setVisibility(View.INVISIBLE);
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(bean.getApps().getScore());
			ImageUtils.with(context).loadListImage(
					bean.getApps().getLogoUrl(),
					holder.iconView,
					parent,
					R.drawable.iknow_sample_profile,
					0, true, isScrolling, 5);
			// This runs after the text and image are set, so the button state is always recomputed
			// for the current game.
			bindInstalledPkg(holder, bean.getApps(), position);
		} else {
			holder.installLayout.setVisibility(View.GONE);
			holder.downloadLayout.setVisibility(View.VISIBLE);
			holder.sizeView.setText(bean.getCategorys().getName());
			// The heading icon cycles through the five ids by position modulo 5; for example,
			// position 7 gives index 2, xiazai_another_one. A negative position gives a negative
			// index and throws.
			Drawable drawable = context.getResources().getDrawable(levelIconIds[bean.getCategorys().getPosition() % 5]);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; otherwise the icon would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.sizeView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * 绑定下载状态
	 */
	private void bindInstalledPkg(GameCategoryViewHolder holder, InstalledPkgs bean, int position) {
		// The preference "isShowDownBtn" defaults to false, which shows the badge and hides the
		// action area.
		if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
			holder.ratingLayout.setVisibility(View.VISIBLE);
			holder.badgeView.setVisibility(View.INVISIBLE);
		} else {
			holder.ratingLayout.setVisibility(View.INVISIBLE);
			holder.badgeView.setVisibility(View.VISIBLE);
		}

		// The checks run in a fixed order: a play URL wins, then an installed package, then any
		// matching download task. The play branch sets its listener directly and does not change
		// the flag.
		if (!TextUtils.isEmpty(bean.getPlayUrl())) {
			holder.statusView
					.setBackgroundResource(R.drawable.xiazai_launch_selector);
			holder.statusView.setEnabled(true);
			holder.ratingLayout.setEnabled(true);
			holder.ratingView.setText(context.getString(R.string.launch));
			holder.ratingLayout.setOnClickListener(new GameCategoryDetailListener(this, bean));
		} else if (!TextUtils.isEmpty(findInstalledPkgName(bean))) {
			// Flag 4 makes updateDownloadState show the launch button with its launch listener.
			bean.setFlag(4);
			updateDownloadState(bean, holder);
		} else {
			// Only the item's first package name is compared with each task, and the first
			// matching task's state is copied into the flag. With no match, or with no packages,
			// the flag keeps whatever value the bean already had.
			for (int i = 0; i < GlobalApplication.downloadTasks.size(); i++) {
				if (bean != null && bean.getPkgs() != null
						&& bean.getPkgs().size() > 0
						&& bean.getPkgs().get(0).getPkg().equals(GlobalApplication.downloadTasks.get(i).getPackageName())) {
					bean.setFlag(GlobalApplication.downloadTasks.get(i).getState());
					break;
				}
			}
			updateDownloadState(bean, holder);
		}
	}

	/**
	 * 更新下载状态
	 */
	final void updateDownloadState(InstalledPkgs bean, GameCategoryViewHolder holder) {
		// Flags 0 to 7 map to download, failure, downloading, install, launch, two paused-looking
		// states, and failure. Any other value changes nothing, so a recycled row keeps its
		// earlier look.
		switch (bean.getFlag()) {
		// The download listener is attached in both sub-cases; only an isdown value of "0" enables
		// the button and its layout.
		case 0:
			holder.statusView
					.setBackgroundResource(R.drawable.xiazai_download_selector);
			if ("0".equals(bean.getIsdown())) {
				holder.statusView.setEnabled(true);
				holder.ratingLayout.setEnabled(true);
			} else {
				holder.statusView.setEnabled(false);
				holder.ratingLayout.setEnabled(false);
			}
			holder.ratingView.setText(context.getString(R.string.download));
			holder.ratingLayout.setOnClickListener(new GameCategoryDownloadListener(this, bean));
			break;
		// No listener is set here. The row is disabled and shows the failure text.
		case 1:
			holder.statusView.setEnabled(false);
			holder.ratingLayout.setEnabled(false);
			holder.statusView
					.setBackgroundResource(R.drawable.xiazai_downloadpause_state);
			holder.ratingView.setText(context.getString(R.string.download_failure));

			break;
		case 2:
			holder.statusView.setEnabled(false);
			holder.ratingLayout.setEnabled(false);
			// The cast assumes this drawable inflates to an AnimationDrawable. Only this case
			// starts the animation; cases 5 to 7 set the same background without starting it.
			holder.statusView
					.setBackgroundResource(R.drawable.xiazai_downloading_animation);
			((AnimationDrawable) holder.statusView.getBackground()).start();
			holder.ratingView.setText(context.getString(R.string.download_pause));
			break;
		case 3:
			holder.statusView.setEnabled(true);
			holder.ratingLayout.setEnabled(true);
			holder.statusView
					.setBackgroundResource(R.drawable.xiazai_launch_selector);
			holder.ratingView.setText(context.getString(R.string.install));
			// The install listener also receives the holder, unlike the download listener.
			holder.ratingLayout.setOnClickListener(new GameCategoryInstallListener(this, bean, holder));
			break;
		case 4:
			holder.statusView.setEnabled(true);
			holder.ratingLayout.setEnabled(true);
			holder.statusView
					.setBackgroundResource(R.drawable.xiazai_completed_selector);
			holder.ratingView.setText(context.getString(R.string.launch));
			holder.ratingLayout.setOnClickListener(new GameCategoryLaunchListener(this, bean, holder));
			break;
		case 5:
			holder.statusView.setEnabled(false);
			holder.ratingLayout.setEnabled(false);
			holder.statusView
					.setBackgroundResource(R.drawable.xiazai_downloading_animation);
			holder.ratingView.setText(context.getString(R.string.download_pause));
			break;
		case 6:
			holder.statusView.setEnabled(false);
			holder.ratingLayout.setEnabled(false);
			holder.statusView.setBackgroundResource(R.drawable.xiazai_downloading_animation);
			holder.ratingView.setText(context.getString(R.string.download_pause));
			break;
		case 7:
			holder.statusView.setEnabled(false);
			holder.ratingLayout.setEnabled(false);
			holder.statusView.setBackgroundResource(R.drawable.xiazai_downloading_animation);
			holder.ratingView.setText(context.getString(R.string.download_failure));
			break;
		}
	}

	/**
	 * 判断应用是否已安装
	 */
	public String findInstalledPkgName(InstalledPkgs bean) {
		// Package names are checked in list order against the keys of pkgSelectMap, and the first
		// one present is returned. An empty string is returned for a null bean, a null list or no
		// match, which callers test with TextUtils.isEmpty.
		if (bean != null && bean.getPkgs() != null) {
			for (int i = 0; i < bean.getPkgs().size(); i++) {
				if (GlobalApplication.pkgSelectMap.containsKey(bean.getPkgs().get(i).getPkg())) {
					return bean.getPkgs().get(i).getPkg();
				}
			}
		}
		return "";
	}

	/**
	 * No per-frame work is done; only changes of scroll state matter to this adapter.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Rows bound while the list was moving had their icons loaded with isScrolling true.
			// The refresh below rebinds the visible rows with it false.
			isScrolling = false;
			// 刷新可见项
			notifyDataSetChanged();
			break;
		// 正在滚动时
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			break;
		// 手指抛动时,即手指离开屏幕时
		case OnScrollListener.SCROLL_STATE_FLING:
			isScrolling = true;
			break;
		}
	}

	/**
	 * Indexed by category position modulo 5 in bindCategoryOrApp, so the array length and that
	 * modulus must change together. As a field initializer, it is filled before the constructor
	 * body runs.
	 */
	private Integer[] levelIconIds = { 
			R.drawable.xiazai_correct_one,
			R.drawable.xiazai_alike_one, 
			R.drawable.xiazai_another_one,
			R.drawable.xiazai_sompare_one,
			R.drawable.xiazai_clearly_one };
}
