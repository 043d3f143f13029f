/*
 * Lists users who play a game, each row with a round avatar, nickname, level, and either an add
 * button or a friend label depending on the user's friend status. getView creates or reuses a row
 * with a PersonViewHolder, binds the SimpleUser at that position, and attaches row and add-button
 * listeners that carry the user. Rows get a first, center, last or single background to form one
 * grouped block. A scrolling flag is passed to the avatar load while the adapter is registered as
 * the list's scroll listener, and addUsers appends further batches.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class PlayGamePersonsListAdapter extends BaseAdapter implements OnScrollListener {
    Context context;
    private List<SimpleUser> users;
    boolean selectable;
    /**
     * True while the list is dragged or flung; passed to each avatar load.
     */
    private boolean scrolling = false;

    public PlayGamePersonsListAdapter(List<SimpleUser> users, Context context, boolean selectable) {
        super();
        this.users = users;
        this.context = context;
        this.selectable = selectable;
    }

    /**
     * Appends to the list given to the constructor, which must support add, then refreshes; a null
     * batch is ignored.
     */
    public void addUsers(List<SimpleUser> list) {
        if (list != null) {
            for (SimpleUser user : list) {
                users.add(user);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null.
        return users == null ? 0 : users.size();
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
        PersonViewHolder holder = null;
        // New rows have their views looked up once and kept in the holder tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_person, null);
            holder = new PersonViewHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_person_nickname);
            // item bg layout
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_person);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_person_level);
            holder.addButton = (Button) convertView.findViewById(R.id.bt_person_add);
            holder.friendText = (TextView) convertView.findViewById(R.id.tv_person_dis);
            // tag
            convertView.setTag(holder);
        } else {
            holder = (PersonViewHolder) convertView.getTag();
        }

        SimpleUser user = users.get(position);

        // avatar
        ImageUtils.with(context).loadListCirCleImage(user.getPhoto(), parent, holder.avatarView,
                R.drawable.user_head_b, scrolling);
        // name
        holder.nameText.setText(user.getNickname());
        // level
        holder.levelText.setText(user.getElevel() + "." + user.getLevel());

        // friend
        if (user.getIsFriends() == 0) {
            // can add
            holder.friendText.setVisibility(View.GONE);
            // Each branch sets both views because rows are reused: status 0 shows only the add
            // button, 1 only the friend label, and 2 neither.
            holder.addButton.setVisibility(View.VISIBLE);
        } else if (1 == user.getIsFriends()) {
            holder.friendText.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
        } else if (2 == user.getIsFriends()) {
            holder.friendText.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.GONE);
        }

        // item listener
        convertView.setOnClickListener(new PersonItemClickListener(this, user));

        // only one item
        if (users.size() == 1) {
            // With two users, position 0 gets the first background and position 1 the last, so the
            // center background is used only from three users up.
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
        // event listener
        holder.addButton.setOnClickListener(new PersonAddClickListener(this, user));

        // The add button's listener was replaced above with one bound to this user, even when the
        // button is hidden.
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Drag and fling both set the flag; idle clears it and calls notifyDataSetChanged so the
        // visible avatars are requested again with the flag false.
        switch (scrollState) {
            // slide to stop
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                notifyDataSetChanged();
                break;
            // slide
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
     * Only scroll state changes are used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
