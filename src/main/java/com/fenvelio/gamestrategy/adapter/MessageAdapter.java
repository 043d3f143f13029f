/*
 * Renders a chat conversation with two row layouts: the peer's messages on the left and the user's
 * own on the right, chosen by ChatMessage.isSender. getView creates a row through createItemView
 * only when no view is recycled, then fills it on every bind in bindMessageView. bindMessageView
 * switches on the message data type to show text, voice, link or image content and attaches the
 * matching listeners. Long-pressing text can open showCopyMenu's popup, which is built once and
 * reused. Avatar URLs, ids, nickname and the readOnly flag are fixed at construction.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
	Handler handler = new ChatRefreshHandler(this);
	private List<ChatMessage> messages;
	Context context;
	private boolean readOnly;
	private View popupView;
	private View anchorView;
	/**
	 * Created on the first showCopyMenu call and kept for later calls, together with popupView.
	 */
	PopupWindow popupWindow;
	String peerAvatarUrl;
	private String selfAvatarUrl;
	String peerId;
	String selfId;
	String peerNickname;
	/**
	 * These values serve as view types; getItemViewType returns only 0 or 1.
	 */
	private final int viewTypeOther = 0;
	private final int viewTypeSelf = 1;
	private final int viewTypeTime = 2;
	public MessageAdapter(List<ChatMessage> messages, Context context, String selfAvatarUrl,
			String peerAvatarUrl, String peerId, String selfId,  boolean readOnly,
			View anchorView, String peerNickname){
		this.messages = messages;
		this.context = context;
		this.selfAvatarUrl = selfAvatarUrl;
		this.peerAvatarUrl = peerAvatarUrl;
		this.readOnly = readOnly;
		this.peerId = peerId;
		this.selfId = selfId;
		this.peerNickname = peerNickname;
		this.anchorView = anchorView;
	}
	
	/**
	 * Builds the row and its holder for a view type and stores the holder as the view's tag. Only
	 * the self layout fills voiceIcon, so a peer row's holder leaves it null. message is not read
	 * here.
	 */
	private View createItemView(ChatMessage message, int type){
		View view = null; 
		ChatViewHolder holder = new ChatViewHolder(this); 
		switch(type){
		case viewTypeOther:
			view = View.inflate(context, R.layout.message_left_item, null);
			holder.timeText = (TextView) view.findViewById(R.id.information_time);
			holder.avatarView = (ImageView) view.findViewById(R.id.iv_userhead);
			holder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
			holder.durationText = (TextView) view.findViewById(R.id.tv_length);
			view.setTag(holder);
			break;
		case viewTypeSelf: 
			view = View.inflate(context, R.layout.message_right_item, null);
			holder.timeText = (TextView) view.findViewById(R.id.information_time);
			holder.avatarView = (ImageView) view.findViewById(R.id.iv_userhead);
			holder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
			holder.durationText = (TextView) view.findViewById(R.id.tv_length);
			holder.voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
			view.setTag(holder);
			break;
		}
		return view;
	}
	/**
	 * Each branch sets the content view's click, long-click, background and text and the
	 * duration's visibility, because a recycled row may have shown another data type before. Peer
	 * rows handle types "1" (text), "2" (voice) and "4" (link). Self rows handle "1", "2" and "3",
	 * where "3" shows voiceIcon and sets an image click listener.
	 */
	private void bindMessageView(View view, ChatMessage message, int type, ViewGroup container){
		switch(type){
		case viewTypeOther:
			ChatViewHolder oHolder = (ChatViewHolder) view.getTag();
			ImageUtils.with(context).loadListCirCleImage(peerAvatarUrl, container, oHolder.avatarView, 
					R.drawable.icon_user_default, false);
			if(TextUtils.isEmpty(message.getShowtime())){
				oHolder.timeText.setVisibility(View.GONE);
			}else{
				oHolder.timeText.setVisibility(View.VISIBLE);
				oHolder.timeText.setText(message.getShowtime());
			}
			// In read-only mode no avatar listener is set. The flag is fixed for the adapter, so
			// recycled rows never carry a listener from a writable bind.
			if(!readOnly){
				oHolder.avatarView.setOnClickListener(new PeerAvatarClickListener(MessageAdapter.this, message));
			}
			if("1".equals(message.getDataType())){
				oHolder.contentText.setOnLongClickListener(new ChatCopyLongClickListener(MessageAdapter.this, context, message.getContent()));
				oHolder.contentText.setText(message.getContent());
				oHolder.durationText.setVisibility(View.GONE);
				oHolder.contentText.setOnClickListener(null); 
				oHolder.contentText.setBackgroundResource(R.color.transparent);
			}else if("2".equals(message.getDataType())){
				oHolder.contentText.setOnLongClickListener(null);
				oHolder.contentText.setText("");
				oHolder.contentText.setBackgroundResource(R.drawable.message_chat_voice_other);
				oHolder.durationText.setVisibility(View.VISIBLE);
				// The record length is followed by a double quote, so 7 shows as 7".
				oHolder.durationText.setText(message.getRecordLength() + "\"");
				oHolder.contentText.setOnClickListener(new VoiceClickListener(MessageAdapter.this, oHolder, 
						message));
			}else if("4".equals(message.getDataType())){
				oHolder.contentText.setOnLongClickListener(null);
				oHolder.contentText.setText(message.getContent());
				oHolder.contentText.setBackgroundResource(R.color.transparent);
				oHolder.durationText.setVisibility(View.GONE);
				oHolder.contentText.setOnClickListener(new LinkClickListener(MessageAdapter.this, message));
			}
			break;
		case viewTypeSelf:
			ChatViewHolder sHolder = (ChatViewHolder) view.getTag();
			 ImageUtils.with(context).loadListCirCleImage(selfAvatarUrl, container, sHolder.avatarView, 
					R.drawable.icon_user_default, false);
			if(TextUtils.isEmpty(message.getShowtime())){
				sHolder.timeText.setVisibility(View.GONE);
			}else{
				sHolder.timeText.setVisibility(View.VISIBLE);
				sHolder.timeText.setText(message.getShowtime());	
			}
			if(!readOnly){
				sHolder.avatarView.setOnClickListener(new OwnAvatarClickListener(MessageAdapter.this));
			}
			if("1".equals(message.getDataType())){
				sHolder.voiceIcon.setVisibility(View.GONE);
				sHolder.contentText.setOnLongClickListener(new ChatCopyLongClickListener(MessageAdapter.this, context, message.getContent()));
				sHolder.contentText.setText(message.getContent());
				sHolder.durationText.setVisibility(View.GONE);
				sHolder.contentText.setOnClickListener(null);
				sHolder.contentText.setBackgroundResource(R.color.transparent);
			}else if("3".equals(message.getDataType())){
				sHolder.voiceIcon.setVisibility(View.VISIBLE);
				sHolder.contentText.setOnLongClickListener(null);
				sHolder.contentText.setText(message.getContent());
				sHolder.contentText.setBackgroundResource(R.color.transparent);
				sHolder.durationText.setVisibility(View.GONE);
				sHolder.contentText.setOnClickListener(new ImageClickListener(MessageAdapter.this));
			}else if("2".equals(message.getDataType())){
				sHolder.voiceIcon.setVisibility(View.GONE);
				sHolder.contentText.setOnLongClickListener(null);
				sHolder.contentText.setText("");
				sHolder.contentText.setBackgroundResource(R.drawable.message_chat_voice_me);
				sHolder.durationText.setVisibility(View.VISIBLE);
				sHolder.durationText.setText(message.getRecordLength() + "\"");
				sHolder.contentText.setOnClickListener(new OwnVoiceClickListener(MessageAdapter.this, 
						sHolder, message));
			}
			break;
		default: break;
		}
	}

	
	public void showCopyMenu(final String content){
		if(popupWindow == null){
			popupView = View.inflate(context, R.layout.news_item_dialog, null);
			// -1 for both sizes is MATCH_PARENT, so the popup covers the whole window.
			popupWindow = new PopupWindow(popupView, -1, -1);
			// A background drawable lets the popup be dismissed by touches outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		TextView title = (TextView) popupView.findViewById(R.id.dialog_title);
		title.setText("操作"); 
		// Only the third entry is used, as the copy action; the first two are hidden each time.
		TextView first = (TextView) popupView.findViewById(R.id.dialog_first);
		first.setVisibility(View.GONE);
		TextView second = (TextView) popupView.findViewById(R.id.dialog_second);
		second.setVisibility(View.GONE);
		TextView third = (TextView) popupView.findViewById(R.id.dialog_third);
		third.setText("复制");
		// The listener is rebuilt on each call so that it carries the current content.
		third.setOnClickListener(new CopyMenuClickListener(MessageAdapter.this, content));
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0); 
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int i) {
		return messages.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	} 
	
	/**
	 * The own/peer split must match the layout inflated for the row, because bindMessageView casts
	 * the tag and reads holder fields by type.
	 */
	@Override
	public int getItemViewType(int position) {
		return messages.get(position).isSender() ? viewTypeSelf : viewTypeOther;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int i, View view, ViewGroup container) {
		ChatMessage message = messages.get(i);
		int type = getItemViewType(i);
		// A reused view already has the layout for this type, so only binding is needed.
		if(view == null){
			view = createItemView(message, type); 
		}
		bindMessageView(view, message, type, container);
		return view;
	}
	
}
