/*
 * Binds `InstalledPkgs` entries to game list rows, and `listType` decides which controls a row
 * shows. Type 0 shows installed apps with a launch action. Types 1, 2, 3 and 5 show catalog rows
 * with a rating and a play, download or install state. Type 4 shows a rating with a package click
 * action, and type 5 also shows a coloured rank number. Download state comes from the shared
 * `GlobalApplication.downloadTasks` and `pkgSelectMap`. The adapter registers itself as the
 * ListView's scroll listener, passes the scrolling flag to the image loader, and rebinds every
 * visible row when scrolling stops.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.task.GamePlayReportTask;
import com.fenvelio.gamestrategy.util.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener {
    Context context;
    ArrayList<InstalledPkgs> installedPkgs; // 软件列表数据
    /**
     * Handled values are 0 to 5. Any other value binds only the size text, rank, name and tag.
     */
    int listType;
    boolean flagEnabled = false;
    String gameId;
    /**
     * Written by the binders. It is only read in `bindInstalledApp`, right after being set there.
     */
    private String statusText;
    /**
     * Updated by `onScrollStateChanged` and passed to `loadListImage` on every bind.
     */
    private boolean isScrolling;

    public GameAdapter(Context context,
                       ArrayList<InstalledPkgs> installedPkgs, int listType,
                       boolean flagEnabled, ListView listView, String gameId) {
        super();
        this.context = context;
        this.installedPkgs = installedPkgs;
        this.listType = listType;
        this.flagEnabled = flagEnabled;
        this.gameId = gameId;
        // Needed so scroll state reaches `isScrolling`. It replaces any scroll listener already
        // set on that ListView.
        listView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        // Reports 0 when the list is null or empty.
        return installedPkgs != null && installedPkgs.size() > 0 ? installedPkgs
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return installedPkgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AppViewHolder(this);
            convertView = View.inflate(context, R.layout.game_item_layout, null);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.game_item_name);
            viewHolder.rankView = (TextView) convertView
                    .findViewById(R.id.game_pop_rank_num);
            viewHolder.sizeView = (TextView) convertView
                    .findViewById(R.id.game_item_size);
            viewHolder.logoView = (ImageView) convertView
                    .findViewById(R.id.game_item_logo);
            viewHolder.openView = (ImageView) convertView
                    .findViewById(R.id.game_item_open);
            viewHolder.tagView = (ImageView) convertView
                    .findViewById(R.id.game_item_tag);
            viewHolder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.game_item_rating);
            viewHolder.operationBgView = (TextView) convertView
                    .findViewById(R.id.game_item_operation_bg_norma);
            viewHolder.stateView = (TextView) convertView
                    .findViewById(R.id.game_tv_install_state);
            viewHolder.introView = (TextView) convertView
                    .findViewById(R.id.game_item_intro);
            viewHolder.operationButton = (RelativeLayout) convertView
                    .findViewById(R.id.game_item_operation_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }
        // The listener is recreated on each bind so a recycled row carries its current position.
        convertView.setOnClickListener(new GameItemClickListener(this, position));
        final InstalledPkgs pkgs = installedPkgs.get(position);
        bindListItem(viewHolder, pkgs, position, parent);
        return convertView;
    }

    private void bindListItem(final AppViewHolder viewHolder, InstalledPkgs pkgs,
                              int position, ViewGroup parent) {
        // Example: a download count of "1200" and a size of "35M" give "1200" + the downloads text
        // + "35M". An empty size adds nothing. Type 4 and online-play rows overwrite this text
        // later.
        viewHolder.sizeView.setText(pkgs.getDownNum()
                + context.getString(R.string.people_downloads)
                + (TextUtils.isEmpty(pkgs.getSize()) ? "" : pkgs.getSize()));
        // The rank shown is position+1 followed by a space, so position 0 shows "1 ". The first
        // three ranks get their own colours and the rest are grey.
        if (5 == listType) {
            viewHolder.rankView.setVisibility(View.VISIBLE);
            if (position == 0) {
                viewHolder.rankView.setText(Html.fromHtml("<font color=\"#f06450\">"
                        + (position + 1) + " " + "</font>"));
            } else if (position == 1) {
                viewHolder.rankView.setText(Html.fromHtml("<font color=\"#32c878\" >"
                        + (position + 1) + " " + "</font>"));
            } else if (position == 2) {
                viewHolder.rankView.setText(Html.fromHtml("<font color=\"#32b4f0\">"
                        + (position + 1) + " " + "</font>"));
            } else {
                viewHolder.rankView.setText(Html.fromHtml("<font color=\"#c8c8c8\">"
                        + (position + 1) + " " + "</font>"));
            }
        } else {
            viewHolder.rankView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(pkgs.getAppName());
        // `marktype` must be empty or a decimal integer, because other text makes
        // `Integer.valueOf` throw. An empty value or 0 hides the tag. A value of 1, 2 or 3 picks a
        // background, and any other number shows the tag with its previous background.
        if (TextUtils.isEmpty(pkgs.getMarktype())
                || Integer.valueOf(pkgs.getMarktype()) == 0) {
            viewHolder.tagView.setVisibility(View.GONE);
        } else {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            switch (Integer.valueOf(pkgs.getMarktype())) {
                case 1:
                    viewHolder.tagView
                            .setBackgroundResource(R.drawable.core_diamond_red);
                    break;
                case 2:
                    viewHolder.tagView
                            .setBackgroundResource(R.drawable.core_diamond_blue);
                    break;
                case 3:
                    viewHolder.tagView
                            .setBackgroundResource(R.drawable.core_diamond_green);
                    break;

                default:
                    break;
            }
        }
        // Type 0 shows install time and a launch click. The catalog types show rating, intro and
        // an action that depends on play or download state.
        if (listType == 0) {
            // 已经安装
            bindInstalledApp(viewHolder, pkgs);
            bindPositionClick(viewHolder, pkgs, position);
        } else if (1 == listType || 2 == listType || 3 == listType
                || 5 == listType) {
            bindRatingItem(viewHolder, pkgs, parent);
            bindPlayState(viewHolder, pkgs, position);
        } else if (4 == listType) {
            // Type 4 always shows the operation button, and its size text counts players instead
            // of downloads.
            viewHolder.operationButton.setVisibility(View.VISIBLE);
            viewHolder.openView.setVisibility(View.INVISIBLE);
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            viewHolder.ratingBar.setRating(pkgs.getScore());
            statusText = context.getString(R.string.have_have_been);
            viewHolder.sizeView.setText(pkgs.getDownNum()
                    + context.getString(R.string.people_of_play));

            ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(),
                    viewHolder.logoView, parent, R.drawable.core_amusement_default,
                    0, true, isScrolling, 5.0F);
            viewHolder.operationButton.setOnClickListener(new PkgClickListener(this, pkgs));
        }
    }

    private void bindRatingItem(final AppViewHolder viewHolder,
                                InstalledPkgs pkgs, ViewGroup parent) {
        // The stored preference "isShowDownBtn", false by default, chooses between the operation
        // button and the open icon. `INVISIBLE` keeps the hidden view's space so the row layout
        // does not shift.
        if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
            viewHolder.operationButton.setVisibility(View.VISIBLE);
            viewHolder.openView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.operationButton.setVisibility(View.INVISIBLE);
            viewHolder.openView.setVisibility(View.VISIBLE);
        }
        viewHolder.ratingBar.setVisibility(View.VISIBLE);
        viewHolder.ratingBar.setRating(pkgs.getScore());
        statusText = context.getString(R.string.have_have_been);

        ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(),
                viewHolder.logoView, parent, R.drawable.core_amusement_default, 0,
                true, isScrolling, 5.0F);
        viewHolder.introView.setVisibility(View.VISIBLE);
        viewHolder.introView.setText(pkgs.getIntro());
    }

    private void bindInstalledApp(final AppViewHolder viewHolder,
                                  InstalledPkgs pkgs) {
        viewHolder.operationButton.setVisibility(View.VISIBLE);
        viewHolder.openView.setVisibility(View.INVISIBLE);

        PackageManager pm = context.getPackageManager();
        // getApplicationInfo throws for a package that is not installed. The logo then shows
        // the default image.
        ApplicationInfo applicationInfo = new ApplicationInfo();
        try {
            applicationInfo = pm.getApplicationInfo(pkgs.getPkg(), 0);
            // 图标不一定是位图（如自适应图标），按原样显示
            viewHolder.logoView.setImageDrawable(applicationInfo.loadIcon(pm));

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            viewHolder.logoView.setImageResource(R.drawable.core_amusement_default);
        }

        // Passed as the status text to the timestamp formatter below.
        statusText = context.getString(R.string.play_online);

        // An empty update time shows a fixed message instead of a formatted time.
        if (TextUtils.isEmpty(pkgs.getUpdateTime())) {
            viewHolder.sizeView.setText(context
                    .getString(R.string.cannot_detect_installation_time));
        } else {
            viewHolder.sizeView.setText(CommonUtility.getTimestampFormat(context,
                    pkgs.getUpdateTime(), statusText));
        }

        viewHolder.introView.setVisibility(View.GONE);
    }

    private void bindPlayState(final AppViewHolder viewHolder,
                               InstalledPkgs pkgs, final int position) {
        // A non-empty play URL takes priority over any download state, and the size text is
        // replaced by the player count.
        if (!TextUtils.isEmpty(pkgs.getPlayUrl())) {
            // 在线玩
            viewHolder.operationButton.setEnabled(true);
            viewHolder.operationBgView.setEnabled(true);
            viewHolder.operationBgView
                    .setBackgroundResource(R.drawable.core_list_icon_play_normal);
            viewHolder.stateView.setText(context.getString(R.string.play_online));
            viewHolder.operationButton.setOnClickListener(new PlayClickListener(this, pkgs));
            viewHolder.sizeView.setText(pkgs.getDownNum()
                    + context.getString(R.string.people_of_play));
        } else {
            // 获取满足条件的pkg
            String tempPkg = findAvailablePkg(pkgs);
            // No selected package was found, so the flag comes from the download task whose
            // package equals the first `Pkgs` entry. If no task matches, the flag keeps its
            // earlier value. A selected package instead forces flag 4, the open state.
            if (TextUtils.isEmpty(tempPkg)) {
                for (int i = 0; i < GlobalApplication.downloadTasks.size(); i++) {
                    // `pkgs` does not change inside the loop, so an empty package list ends the
                    // loop on its first pass.
                    if (pkgs == null || pkgs.getPkgs() == null
                            || pkgs.getPkgs().size() <= 0) {
                        break;
                    }
                    if (pkgs != null
                            && pkgs.getPkgs() != null
                            && pkgs.getPkgs().size() > 0
                            && ((Pkgs) (pkgs.getPkgs().get(0)))
                            .getPkg()
                            .equals(GlobalApplication.downloadTasks.get(i)
                                    .getPackageName())) {
                        pkgs.setFlag(GlobalApplication.downloadTasks.get(i)
                                .getState());
                        break;
                    }
                }
                bindDownloadState(pkgs, viewHolder);
            } else {
                pkgs.setFlag(4);
                bindDownloadState(pkgs, viewHolder);
            }
        }
    }

    /**
     * 获取满足条件的pkg
     */
    public String findAvailablePkg(InstalledPkgs pkgs) {
        String result = "";
        if (pkgs == null || pkgs.getPkgs() == null) {
            return result;
        }
        for (int i = 0; i < pkgs.getPkgs().size(); i++) {
            if (GlobalApplication.pkgSelectMap.containsKey(((Pkgs) (pkgs
                    .getPkgs().get(i))).getPkg())) {
                result = ((Pkgs) (pkgs.getPkgs().get(i))).getPkg();
                break;
            }
        }
        return result;
    }

    void bindDownloadState(InstalledPkgs pkgs,
                                   final AppViewHolder viewHolder) {
        // Flags: 0 is download, 1 is waiting, 2 is downloading with the animation started, 3 is
        // install and 4 is open. Flags 5 to 7 show the loading background without starting it. Any
        // other flag leaves the recycled row's look unchanged. Disabled states attach no listener,
        // but the disabled button cannot fire its old one.
        switch (pkgs.getFlag()) {
            case 0:
                viewHolder.operationBgView
                        .setBackgroundResource(R.drawable.core_list_icon_download_normal);
                // Download is enabled only when `isdown` is exactly "0", so a null or any other
                // value disables it.
                if (!"0".equals(pkgs.getIsdown())) {
                    viewHolder.operationBgView.setEnabled(false);
                    viewHolder.operationButton.setEnabled(false);
                } else {
                    viewHolder.operationBgView.setEnabled(true);
                    viewHolder.operationButton.setEnabled(true);
                }
                viewHolder.stateView.setText(context.getString(R.string.download));
                viewHolder.operationButton.setOnClickListener(new GameItemDownloadListener(
                        this, pkgs));
                break;
            case 1:
                viewHolder.operationButton.setEnabled(false);
                viewHolder.operationBgView.setEnabled(false);
                viewHolder.operationBgView.setBackgroundResource(R.drawable.core_list_icon_wait);
                viewHolder.stateView.setText(context.getString(R.string.in_tasks));
                break;
            case 2:
                viewHolder.operationButton.setEnabled(false);
                viewHolder.operationBgView.setEnabled(false);
                viewHolder.operationBgView.setBackgroundResource(R.drawable.anim_loading);
                ((AnimationDrawable) viewHolder.operationBgView.getBackground()).start();
                viewHolder.stateView.setText(context.getString(R.string.downloading));
                break;
            case 3:
                viewHolder.operationButton.setEnabled(true);
                viewHolder.operationBgView.setEnabled(true);
                viewHolder.operationBgView
                        .setBackgroundResource(R.drawable.core_list_icon_play_normal);
                viewHolder.stateView.setText(context.getString(R.string.install));
                viewHolder.operationButton.setOnClickListener(new GameItemInstallListener(
                        this, pkgs, viewHolder));
                break;
            case 4:
                viewHolder.operationButton.setEnabled(true);
                viewHolder.operationBgView.setEnabled(true);
                viewHolder.operationBgView
                        .setBackgroundResource(R.drawable.core_game_success);
                viewHolder.stateView.setText(context.getString(R.string.play_online));
                viewHolder.operationButton.setOnClickListener(new GameItemOpenListener(this,
                        pkgs, viewHolder));
                break;
            case 5:
                viewHolder.operationButton.setEnabled(false);
                viewHolder.operationBgView.setEnabled(false);
                viewHolder.operationBgView.setBackgroundResource(R.drawable.anim_loading);
                viewHolder.stateView.setText(context.getString(R.string.downloading));
                break;
            case 6:
                viewHolder.operationButton.setEnabled(false);
                viewHolder.operationBgView.setEnabled(false);
                viewHolder.operationBgView.setBackgroundResource(R.drawable.anim_loading);
                viewHolder.stateView.setText(context.getString(R.string.downloading));
                break;
            case 7:
                viewHolder.operationButton.setEnabled(false);
                viewHolder.operationBgView.setEnabled(false);
                viewHolder.operationBgView.setBackgroundResource(R.drawable.anim_loading);
                viewHolder.stateView.setText(context.getString(R.string.downloading));
                break;
            default:

                break;
        }
    }

    private void bindPositionClick(final AppViewHolder viewHolder,
                                   final InstalledPkgs pkgs, int position) {
        // The launch listener gets the package and the row position.
        viewHolder.operationButton.setOnClickListener(new GameItemLaunchListener(this, pkgs,
                position));
    }

    // 添加自身条目
    public void addSelfEntry() {
        // The list is sorted before the self entry is placed, so the self entry stays first while
        // the rest keep `SortComparator` order. The adapter is not notified, so callers must
        // refresh the list.
        Comparator comp = new SortComparator();
        Collections.sort(installedPkgs, comp);
        String mainPageId = context.getString(R.string.main_page_id);
        // The self entry is added only when the `there_have_my_self` string resource is "Y".
        if ("Y".equals(context.getString(R.string.there_have_my_self))) {
            InstalledPkgs selfEntry = new InstalledPkgs();
            selfEntry.setAppName(context.getString(R.string.app_name));
            selfEntry.setGid(mainPageId);
            selfEntry.setPkg(context.getPackageName());
            selfEntry.setScreen(context.getString(R.string.default_url));
            // Stored in whole seconds; for example, 5,000 ms gives "5".
            selfEntry.setUpdateTime(""
                    + System.currentTimeMillis() / 1000L);
            // Both branches leave the entry at index 0. An existing equal entry, as judged by
            // `InstalledPkgs.equals`, is removed first, so it is not listed twice.
            if (!installedPkgs.contains(selfEntry)) {
                installedPkgs.add(0, selfEntry);
            } else {
                installedPkgs.remove(selfEntry);
                installedPkgs.add(0, selfEntry);
            }
        }
    }

    protected void runDownloadTask(String url, String appName) {
        // Runs a `GamePlayReportTask` through `AsyncUtils`, passing `appName` in two argument
        // slots.
        AsyncUtils.execute(new GamePlayReportTask(context, null, false, url,
                appName, appName), new Void[0]);

    }

    /**
     * A null list is ignored. The capacity is reserved once, and the list view is notified once
     * after all items are added.
     */
    public void appendItems(ArrayList<InstalledPkgs> newPkgs) {
        if (newPkgs != null) {
            installedPkgs.ensureCapacity(installedPkgs.size() + newPkgs.size());
            for (InstalledPkgs item : newPkgs) {
                installedPkgs.add(item);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Empty because only scroll state changes matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Fling and touch scrolling set the flag. Idle clears it and rebinds every visible row, so
        // images load with `isScrolling` false.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动时
                isScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止时
                isScrolling = false;
                notifyDataSetChanged();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            default:
                break;
        }
    }
}
