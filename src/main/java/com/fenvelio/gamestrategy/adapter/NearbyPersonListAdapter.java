/*
 * Binds nearby users into list rows with a round avatar, a gender icon beside the nickname, level,
 * distance and up to three game logos, and gives each row a first, center, last or single
 * background so the rows read as one grouped block. The adapter also follows the list's scrolling:
 * a flag set while the user drags or flings is passed to every image load, and when scrolling
 * stops the flag clears and the list is redrawn. The selectable flag, fixed at construction, hides
 * the game logos and makes rows clickable through NearbyItemClickListener. The flag only changes
 * if this adapter is also registered as the list's scroll listener.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.RoundUser;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class NearbyPersonListAdapter extends BaseAdapter implements OnScrollListener {
    Context context;
    List<RoundUser> users;
    /**
     * Fixed in the constructor; when true, rows get a click listener and the game logos stay
     * hidden.
     */
    private boolean selectable;
    /**
     * True from the start of a drag or fling until the list goes idle; read by every image load in
     * getView.
     */
    private boolean scrolling = false;

    public NearbyPersonListAdapter(List<RoundUser> users, Context context, boolean selectable) {
        super();
        this.users = users;
        this.context = context;
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NearbyPersonViewHolder holder = null;
        // New rows have their views looked up once and kept in a NearbyPersonViewHolder tag, so
        // reused rows skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_nearby_person, null);
            holder = new NearbyPersonViewHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_person_nickname);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_nearby_region_range);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_person_level);
            holder.gameIcon1 = (ImageView) convertView.findViewById(R.id.iv_nearby_play_game1);
            holder.gameIcon2 = (ImageView) convertView.findViewById(R.id.iv_nearby_play_game2);
            holder.gameIcon3 = (ImageView) convertView.findViewById(R.id.iv_nearby_play_game3);
            // item bg layout
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_person);
            // tag
            convertView.setTag(holder);
        } else {
            holder = (NearbyPersonViewHolder) convertView.getTag();
        }

        RoundUser user = users.get(position);

        // avatar
        ImageUtils.with(context).loadListCirCleImage(user.getPhoto(), parent, holder.avatarView,
                R.drawable.user_head_b, scrolling);
        // sex and name
        if ("0".equals(user.getSex())) {
            // woman
            Drawable drawable = convertView.getResources().getDrawable(R.drawable.woman);
            // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set
            // to its minimum size before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.nameText.setCompoundDrawables(drawable, null, null, null);
        } else {
            // man
            Drawable drawable = convertView.getResources().getDrawable(R.drawable.man);
            // Any sex value other than "0", null included, gets the man icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.nameText.setCompoundDrawables(drawable, null, null, null);
        }
        holder.nameText.setText(user.getNickname());
        // level
        holder.levelText.setText(user.getElevel() + "." + user.getLevel());
        // distance
        holder.distanceText.setText(user.getDistance());
        // play games
        holder.gameIcon1.setVisibility(View.GONE);
        holder.gameIcon2.setVisibility(View.GONE);
        holder.gameIcon3.setVisibility(View.GONE);
        // The three logos were all hidden just above, so a reused row does not keep logos from a
        // previous user who had more games than this one.
        List<InstalledPkgs> games = user.getGames();
        if (games != null && games.size() > 0) {
            for (int i = 0; i < games.size(); i++) {
                // Only the first three games are shown; with five games, indexes 3 and 4 hit the
                // break.
                if (i >= 3)
                    break;
                InstalledPkgs pkgs = games.get(i);
                // The index picks the slot: game 0 goes to the first icon, 1 to the second, 2 to
                // the third.
                switch (i) {
                    case 0:
                        // In selectable mode the icon stays hidden, but the logo is still
                        // requested into it.
                        if (selectable)
                            holder.gameIcon1.setVisibility(View.GONE);
                        else
                            holder.gameIcon1.setVisibility(View.VISIBLE);
                        ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(), holder.gameIcon1, parent, R.drawable.default_v_item_icon, 0, true, scrolling, 5.0F);
                        break;
                    case 1:
                        if (selectable)
                            holder.gameIcon2.setVisibility(View.GONE);
                        else
                            holder.gameIcon2.setVisibility(View.VISIBLE);
                        ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(), holder.gameIcon2, parent, R.drawable.default_v_item_icon, 0, true, scrolling, 5.0F);
                        break;
                    case 2:
                        if (selectable)
                            holder.gameIcon3.setVisibility(View.GONE);
                        else
                            holder.gameIcon3.setVisibility(View.VISIBLE);
                        ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(), holder.gameIcon3, parent, R.drawable.default_v_item_icon, 0, true, scrolling, 5.0F);
                        break;
                }
            }
        }
        // item listener
        if (selectable) {
            // Only selectable lists get row clicks, and the listener receives the position rather
            // than the user.
            convertView.setOnClickListener(new NearbyItemClickListener(this, position));
        }

        // only one item
        if (users.size() == 1) {
            // The background follows the position: one user gets the single background, and with
            // three users positions 0, 1 and 2 get first, center and last.
            holder.itemLayout.setBackgroundResource(R.drawable.bg_gap_item_singl);
        } else {
            // first, last or middle item
            if (position == 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.bg_gap_item_first);
            } else if (position == users.size() - 1) {
                holder.itemLayout.setBackgroundResource(R.drawable.bg_gap_item_last);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.bg_gap_item_center);
            }
        }

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Drag and fling both set the flag; going idle clears it and calls notifyDataSetChanged so
        // the visible rows are bound again and their images requested with the flag false.
        switch (scrollState) {
            // 当不滚动时
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                notifyDataSetChanged();
                break;
            // 滚动时
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
            default:
                break;
        }
    }

    /**
     * Only scroll state changes are used; per-frame scroll events are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
