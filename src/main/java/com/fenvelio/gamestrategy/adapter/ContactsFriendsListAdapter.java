/*
 * Lists contacts, each with an avatar and two text lines. A friend label or an add button is shown
 * according to the contact's friend status, and the row gets a rounded background that depends on
 * its place in the list. Rows reuse recycled views through a holder kept in the view tag. Taps on
 * a row and on its add button go to new listener objects that carry that row's contact.
 * addContacts appends to the same list the caller passed in, and the adapter also acts as the
 * list's scroll listener so avatar loading can follow the scrolling flag.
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
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

/**
 * 通讯录联系人列表adapter
 */
public class ContactsFriendsListAdapter extends BaseAdapter implements OnScrollListener {
    Context context;
    private List<SimpleContacts> contacts;
    boolean enableClick;
    /**
     * When true, the rows show nickname and level; when false, the contact name and, in the level
     * view, the nickname.
     */
    boolean showNickname;
    

    public ContactsFriendsListAdapter(List<SimpleContacts> contacts, Context context, boolean enableClick, boolean showNickname) {
        this.contacts = contacts;
        this.context = context;
        this.enableClick=enableClick;
        this.showNickname=showNickname;
    }

    /**
     * Appends in place to the list passed to the constructor and refreshes once; a null argument
     * changes nothing and does not refresh.
     */
    public void addContacts(List<SimpleContacts> newContacts) {
        if (newContacts != null) {
            for (SimpleContacts adInfo : newContacts) {
                contacts.add(adInfo);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        // A null list counts as empty, though getItem and getView still read it directly.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isScrolling = false;
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Builds and tags a holder only for a fresh row; a recycled row brings its holder back
        // through getTag.
        ContactHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contacts_friend_list, null);
            holder = new ContactHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_contacts_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_contacts_container);
            holder.levelView = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.addButton = (Button) convertView.findViewById(R.id.btn_contacts_add);
            holder.friendLabel=(TextView) convertView.findViewById(R.id.tv_friend_label);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }

        SimpleContacts sc = contacts.get(position);
        //加载头像
        ImageUtils.with(context).loadListCirCleImage(sc.getPhoto(),
        		parent, holder.avatarView,R.drawable.default_group_icon, isScrolling);
        if(showNickname){
        	holder.nameView.setText(sc.getNickname());
        	holder.levelView.setText(sc.getElevel()+"."+sc.getLevel());
        }else{
        	holder.nameView.setText(sc.getName());
        	holder.levelView.setText(sc.getNickname());
        }
        
        // isFriends 0 shows only the add button, 1 only the friend label and 2 neither; any other
        // value changes neither view.
        if(sc.getIsFriends()==0){//不是好友
        	holder.friendLabel.setVisibility(View.GONE);
        	holder.addButton.setVisibility(View.VISIBLE);
        }else if(1==sc.getIsFriends()){//好友
        	holder.friendLabel.setVisibility(View.VISIBLE);
        	holder.addButton.setVisibility(View.GONE);
        }else if(2==sc.getIsFriends()){
        	holder.friendLabel.setVisibility(View.GONE);
        	holder.addButton.setVisibility(View.GONE);
        }
        
        // A new listener is made on each bind, so a recycled row always points at the contact it
        // now shows.
        convertView.setOnClickListener(new ContactItemClickListener(this, sc));
        
        // The background follows position: a single item gets the full shape; otherwise the first
        // gets the top, the last the bottom and any between the middle.
        if(contacts.size()==1){
        	holder.layout.setBackgroundResource(R.drawable.li_bg_full);
        }else{
        	if(position==0){
        		holder.layout.setBackgroundResource(R.drawable.li_bg_up);
        	}else if(position==contacts.size()-1){
        		holder.layout.setBackgroundResource(R.drawable.li_bg_down);
        	}else{
        		holder.layout.setBackgroundResource(R.drawable.li_bg_middle);
        	}
        }
        holder.addButton.setOnClickListener(new ContactAddClickListener(this, sc));
        return convertView;
    }

    
	/**
	 * Idle clears the flag and binds the visible rows again; drag and fling set the flag.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			isScrolling = false;
			// 刷新
			this.notifyDataSetChanged();
			break;
		// 拖动状态
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			break;
		// 飞滑状态
		case OnScrollListener.SCROLL_STATE_FLING:
			isScrolling = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
