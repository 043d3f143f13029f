/*
 * Fills a grid of a person's games, each cell showing the app name and logo with an optional
 * download button. getView makes or reuses a cell with a PlayGameViewHolder, and bindView fills it
 * from the InstalledPkgs at that position. The download button's visibility comes from the
 * "isShowDownBtn" preference, read again on every bind, so a change shows once cells are bound
 * again.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

public class PersonPlayGameAdapter extends BaseAdapter {

    Context context;
    private List<InstalledPkgs> games;

    public PersonPlayGameAdapter(Context context, List<InstalledPkgs> games) {
        super();
        this.context = context;
        this.games = games;
    }

    /**
     * Clicks go to the logo image rather than the whole cell, and the download listener is
     * attached even while the button is hidden.
     */
    private void bindView(PlayGameViewHolder holder, InstalledPkgs pkgs, int position, ViewGroup parent) {
        // name
        holder.nameText.setText(pkgs.getAppName());
        // icon
        ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(), holder.iconView, parent, R.drawable.default_v_item_icon, 5.0F);
        // download button
        if (PreferenceUtils.getBooleanValue("isShowDownBtn", false))
            holder.downloadButton.setVisibility(View.VISIBLE);
        else
            holder.downloadButton.setVisibility(View.GONE);
        holder.downloadButton.setOnClickListener(new PlayGameDownloadListener(this, pkgs));

        // item listener
        holder.iconView.setOnClickListener(new PlayGameItemClickListener(this, pkgs));

    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list.
        return games != null && games.size() > 0 ? games.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayGameViewHolder holder = null;
        // Cell views are looked up once and kept in the holder tag, so reused cells skip the
        // lookups.
        if (convertView == null) {
            holder = new PlayGameViewHolder(this);
            convertView = View.inflate(context, R.layout.list_item_person_play_gride, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gift_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_gift_avatar);
            holder.downloadButton = (Button) convertView.findViewById(R.id.bt_grid_down);
            // tag
            convertView.setTag(holder);
        } else {
            holder = (PlayGameViewHolder) convertView.getTag();
        }
        // fill data
        InstalledPkgs pkgs = games.get(position);
        bindView(holder, pkgs, position, parent);
        return convertView;
    }

}
