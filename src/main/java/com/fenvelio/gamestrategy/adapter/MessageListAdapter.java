/*
 * Lists messages with a title, content and a month-day date, and gives each row a click listener
 * that carries its position. getView reuses row views through a holder, and bindMessage refills
 * them. It hides the icon and arrow views that the row layout provides.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseAdapter{
	Context context;
	List<Message> messages;
	boolean hasMore;
	
	private void bindMessage(MessageListViewHolder holder, Message message, int i){
		holder.dateIcon.setVisibility(View.INVISIBLE);
		holder.iconView.setVisibility(View.GONE);
		holder.titleText.setText(message.getTitle());
		holder.contentText.setText(message.getContent());
		holder.unreadView.setVisibility(View.VISIBLE);
		// A new formatter is created on each bind; MM-dd shows month and day only.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String dateText = "";
		if(!TextUtils.isEmpty(message.getCreatetime())){
			// createtime is a decimal string of seconds. Long.valueOf throws NumberFormatException
			// if it is not a number, and an empty or null value leaves the date text empty.
			Long timestamp = Long.valueOf(message.getCreatetime()) * 1000;
			Date date = new Date(timestamp);
			dateText =  format.format(date);
		}
		// The view held as unreadView shows the formatted date.
		holder.unreadView.setText(dateText);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return (messages!=null && messages.size() > 0) ? messages.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return  messages.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup container) {
		MessageListViewHolder holder = null;
		if(view == null){
			holder = new MessageListViewHolder(this);
			view = View.inflate(context, R.layout.developer_list_item, null);
			holder.titleText = (TextView) view.findViewById(R.id.textView_title);
			holder.contentText = (TextView) view.findViewById(R.id.textview_filesize);
			holder.iconView = (ImageView) view.findViewById(R.id.asset_index_img);
			holder.dateIcon = (ImageView) view.findViewById(R.id.right_arrow_im);
			holder.unreadView = (TextView) view.findViewById(R.id.information_time);
			view.setTag(holder);
		}else{
			holder = (MessageListViewHolder) view.getTag();
		}
		Message message = messages.get(i);
		bindMessage(holder, message, i);
		view.setOnClickListener(new MessageItemClickListener(MessageListAdapter.this, i));
		return view;
	}

}
