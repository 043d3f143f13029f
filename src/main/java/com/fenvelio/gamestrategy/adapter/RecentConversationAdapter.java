package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

/**
 * Adapter for the recent conversation list. Views are recycled, so each field that getView sets
 * must be set again on every call.
 */
public class RecentConversationAdapter extends BaseAdapter {

	private List<RecentConversation> conversations;
	private Context context;
	AdapterView.OnItemClickListener onItemClickListener;

	public RecentConversationAdapter(List<RecentConversation> conversations,
			Context context) {
		super();
		this.conversations = conversations;
		this.context = context;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecentConversationViewHolder holder;
		// Inflate the row and look up its child views once. Recycled rows get the cached holder
		// back from the view tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.widget_recent_conversation_item, null);
			holder = new RecentConversationViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.widget_session_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.widget_session_item_name);
			holder.content = (TextView) convertView.findViewById(R.id.widget_session_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.widget_session_item_time);
			holder.unread = (TextView) convertView.findViewById(R.id.widget_session_item_unread_number);
			convertView.setTag(holder);
		}else{
			holder = (RecentConversationViewHolder) convertView.getTag();
		}
		
		RecentConversation conversation = conversations.get(position);
		holder.content.setText(conversation.getContent());
		holder.time.setText(conversation.getShowTime());
		
		// Type 1 is a user chat, 2 the system message window and 3 a group chat. For any other
		// type only the content and time are bound.
		switch (conversation.getType()) {
		case 1:  // 用户聊天场景
			holder.name.setText(conversation.getShowname());
			ImageUtils.with(context).loadCirCleImage(conversation.getPhoto(),
					holder.icon, R.drawable.widget_default_icon);
			// The badge shows only for a positive unread count. Zero or less hides it with GONE,
			// so it takes no space.
			if(conversation.getUnread()>0){
				holder.unread.setVisibility(View.VISIBLE);
				holder.unread.setText(""+conversation.getUnread());
				holder.unread.getPaint().setFakeBoldText(true);
			}else{
				holder.unread.setVisibility(View.GONE);
			}
			break;
		case 2: // 系统聊天窗口
			holder.name.setText(context.getString(R.string.str_system_msg));
			holder.icon.setImageResource(R.drawable.systemmsg_icon);
			break;
		case 3: // 群组聊天窗口
			holder.name.setText(conversation.getShowname());
			ImageUtils.with(context).loadCirCleImage(conversation.getPhoto(),
					holder.icon, R.drawable.widget_default_icon);
			if(conversation.getUnread()>0){
				holder.unread.setVisibility(View.VISIBLE);
				holder.unread.setText(""+conversation.getUnread());
			}else{
				holder.unread.setVisibility(View.GONE);
			}
			break;
		}
		
		// A row gets a click listener only when one has been set. It receives a null AdapterView
		// and id 0, so it must rely on the view and position.
		if(onItemClickListener!=null){
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(null, v, position, 0);
				}
			});
		}

		return convertView;
	}

}
