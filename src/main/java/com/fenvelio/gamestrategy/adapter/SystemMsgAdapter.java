/*
 * Shows system messages as rows of content and a conversation-style timestamp, adding an
 * underlined green localized label after messages of type 2. The messageClickable flag decides how
 * a row click is handled. When it is false, the click goes to the item listener set through
 * setOnItemClickListener, if one was set when the row was bound. When it is true, each row gets a
 * SystemMsgMessageClickListener for its own message.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.SystemMessage;
import com.fenvelio.gamestrategy.util.DateUtil;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	private List<SystemMessage> messages;
	private boolean messageClickable;
	public SystemMsgAdapter(List<SystemMessage> messages,
			Context context,boolean messageClickable) {
		super();
		this.messages = messages;
		this.context = context;
		this.messageClickable=messageClickable;
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	@Override
	public int getCount() {
		// messages must be non-null; there is no guard for a null list here.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SystemMsgViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.widget_system_msg_item, null);
			holder = new SystemMsgViewHolder(this);
			holder.content = (TextView) convertView.findViewById(R.id.widget_session_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.widget_session_item_time);
			convertView.setTag(holder);
		}else{
			holder = (SystemMsgViewHolder) convertView.getTag();
		}
		SystemMessage message=messages.get(position);
		message.getDataValue();
		if(2==message.getType()){
			// The content is placed inside the HTML along with the label, so any markup in the
			// content is parsed by Html.fromHtml too.
			holder.content.setText(Html.fromHtml(message.getContent() + "<font color=\"#50b400\"><u>"
					+ context.getString(R.string.str_handle) + "</u></font>"));
		}else{
			holder.content.setText(message.getContent());
		}
		
		holder.time.setText(DateUtil.formatConversationDate(message.getCreatetime()));
	    if(!messageClickable){
	    	// If no listener was set before the row is bound, no click handler is installed in
	    	// this mode; the forwarded call passes a null AdapterView and an id of 0.
	    	if(onItemClickListener!=null){
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClick(null, v, position, 0);
					}
				});
			}
	    }else{
	    	convertView.setOnClickListener(new SystemMsgMessageClickListener(this,message));
	    }

		return convertView;
	}

}
