/*
 * Shows the games a user is playing as rows of logo and app name, each row reusing a
 * PlayingGameViewHolder kept in the view's tag. No click listeners are attached, and logos load
 * with the scrolling argument always false.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class PlayingGameAdapter extends BaseAdapter {
    private List<InstalledPkgs> games;
    private Context context;

    /**
     * Keeps the caller's list; its current size is read on every getCount.
     */
    public PlayingGameAdapter(List<InstalledPkgs> games, Context context) {
        this.games = games;
        this.context = context;
    }

    @Override
    public int getCount() {
        return games.size();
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
        PlayingGameViewHolder holder = null;
        // Only new rows are inflated; reused rows bring their holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_playing_game_privte_chat, null);
            holder = new PlayingGameViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_gc_game_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gc_game_name);
            convertView.setTag(holder);
        } else {
            holder = (PlayingGameViewHolder) convertView.getTag();
        }
        // fill data
        InstalledPkgs pkgs = games.get(position);
        // icon
        ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(), holder.iconView, parent, R.drawable.default_v_item_icon, 0, true, false, 5.0F);
        // The logo and name are set on every bind, so a reused row shows the current game.
        holder.nameText.setText(pkgs.getAppName());
        return convertView;
    }

}
