/*
 * Backs a group chat list in which each ChatMessage becomes a received row or a sent row, chosen
 * by isSender. getView inflates a row through createItemView only when the list offers no recycled
 * view. bindItemView then refills every widget on each call, because recycled rows keep their old
 * text, listeners and backgrounds. showCopyMenu lazily builds one popup, keeps it on the adapter
 * and reuses it to offer a single copy action for a given text.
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
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

public class GroupMessageAdapter extends BaseAdapter {
	
	/**
	 * Receives this adapter, as do the listener objects created in bindItemView.
	 */
	Handler handler = new MessageHandler(this);
	Context context;
	private List<ChatMessage> messages;
	/**
	 * Read once in the constructor from the saved "photoUrl" preference and used as the avatar of
	 * every sent row; it is an empty string when nothing is saved.
	 */
	private String selfAvatarUrl;
	
	String groupId;
	PopupWindow popupWindow;
	private View popupView;
	private boolean avatarClickable;
	private View anchorView;

	/**
	 * The list uses row types to index its recycled view pools, so they must stay in 0 to
	 * TYPE_COUNT-1. A convertView handed to getView therefore already has the layout of the
	 * requested type.
	 */
	private final int TYPE_RECEIVED = 0;
	private final int TYPE_SENT = 1;
	private final int TYPE_COUNT = 2;

	public GroupMessageAdapter(List<ChatMessage> messages, Context context, String groupId,
			String selfUserId, boolean avatarClickable, View anchorView) {
		this.messages = messages;
		this.context = context;
		// 调用方传入的是群 id 和自己的 id，自己的头像取保存的 photoUrl
		this.selfAvatarUrl = PreferenceUtils.getStringValue("photoUrl", "");
		this.avatarClickable = avatarClickable; 
		this.groupId = groupId;
		this.anchorView = anchorView;
	}
	/**
	 * Inflates the sent or received layout and caches its child views in a MessageViewHolder set
	 * as the view's tag, so bindItemView can skip findViewById. Only the received layout has a
	 * sender name view, and the message argument is not read. An unknown type returns null.
	 */
	private View createItemView(ChatMessage message, int type) {
		View rootView = null;
		MessageViewHolder holder = new MessageViewHolder(this);
		switch (type) {
		case TYPE_SENT:// 发送
			rootView = View.inflate(context, R.layout.chat_item_to, null);

			holder.sendTimeText = (TextView) rootView.findViewById(R.id.tv_sendtime);
			holder.avatarImage = (ImageView) rootView.findViewById(R.id.iv_headimg1);
			holder.contentText = (TextView) rootView.findViewById(R.id.textViewBg);
			holder.lengthText = (TextView) rootView.findViewById(R.id.length);

			rootView.setTag(holder);
			break;

		case TYPE_RECEIVED:// 收到
			rootView = View.inflate(context, R.layout.chat_item_from, null);

			holder.sendTimeText = (TextView) rootView.findViewById(R.id.tv_sendtime);
			holder.avatarImage = (ImageView) rootView.findViewById(R.id.iv_headimg1);
			holder.contentText = (TextView) rootView.findViewById(R.id.textViewBg);
			holder.lengthText = (TextView) rootView.findViewById(R.id.length);
			holder.senderNameText = (TextView) rootView.findViewById(R.id.tv_sendername);

			rootView.setTag(holder);
			break;

		default:
			break;
		}
		return rootView;
	}

	/**
	 * Fills a row that createItemView made for the same type. Each data-type branch sets or clears
	 * the long-click, click, background and length views, because a recycled row may still carry
	 * the settings of a different kind of message.
	 */
	private void bindItemView(View rootView, final ChatMessage message, int type, final ViewGroup parent) {
		switch (type) {
		case TYPE_RECEIVED:
			MessageViewHolder holder = (MessageViewHolder) rootView.getTag();
			// For received rows, the sender's avatar URL and name are packed into one field,
			// separated by the literal {*}. That field is the content for voice messages (type
			// "2") and the file path otherwise. For example, "face.png{*}Lee" gives avatar
			// face.png and name Lee. A field without the separator has no index 1, so the
			// exception hides the name line.
			try {
				if("2".equals(message.getDataType()))
				{
					ImageUtils.with(context).loadListCirCleImage(message.getContent().split("\\{\\*\\}")[0], parent, holder.avatarImage, R.drawable.default_user, false);
					holder.senderNameText.setText(message.getContent().split("\\{\\*\\}")[1]);
				}else
				{
					ImageUtils.with(context).loadListCirCleImage(message.getFilePath().split("\\{\\*\\}")[0], parent, holder.avatarImage, R.drawable.default_user, false);
					holder.senderNameText.setText(message.getFilePath().split("\\{\\*\\}")[1]);
				}
				holder.senderNameText.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				holder.senderNameText.setText("");
				holder.senderNameText.setVisibility(View.GONE);
			}
			
			if (TextUtils.isEmpty(message.getShowtime())) {
				holder.sendTimeText.setVisibility(View.GONE);
			} else {
				holder.sendTimeText.setVisibility(View.VISIBLE);
				holder.sendTimeText.setText(message.getShowtime());
			}
			// The avatar listener is attached only when avatarClickable is false.
			if(!avatarClickable){
				holder.avatarImage.setOnClickListener(new AvatarClickListener(this,message));
			}
			if ("1".equals(message.getDataType())) {
				holder.contentText.setOnLongClickListener(new CopyLongClickListener(this, context,
						message.getContent()));
				holder.contentText.setText(message.getContent());
				holder.lengthText.setVisibility(View.GONE);
				holder.contentText.setOnClickListener(null);
				holder.contentText.setBackgroundResource(R.color.transparent);
			} else if ("2".equals(message.getDataType())) {
				holder.contentText.setOnLongClickListener(null);
				holder.contentText.setText("");
				holder.contentText.setBackgroundResource(R.drawable.chatfrom_voice_playing);
				holder.lengthText.setVisibility(View.VISIBLE);
				// The record length is shown with a trailing double quote as a seconds mark, so 12
				// becomes 12".
				holder.lengthText.setText(message.getRecordLength() + "\"");

				holder.contentText.setOnClickListener(new VoicePlayListener(this,holder,message));
			}else if("4".equals(message.getDataType()))
			{
				holder.contentText.setOnLongClickListener(null);
				holder.contentText.setText(message.getContent());
				holder.contentText.setBackgroundResource(R.color.transparent);
				holder.lengthText.setVisibility(View.GONE);
				holder.contentText.setOnClickListener(new TextClickListener(this,message));
			}
			
			break;
		case TYPE_SENT:
			MessageViewHolder holder1 = (MessageViewHolder) rootView.getTag();
			// Sent rows always show the user's own saved avatar, not one taken from the message.
			ImageUtils.with(context).loadListCirCleImage(selfAvatarUrl, parent, holder1.avatarImage, R.drawable.default_user, false);
			if (TextUtils.isEmpty(message.getShowtime())) {
				holder1.sendTimeText.setVisibility(View.GONE);
			} else {
				holder1.sendTimeText.setVisibility(View.VISIBLE);
				holder1.sendTimeText.setText(message.getShowtime());
			}
			if(!avatarClickable){
				holder1.avatarImage.setOnClickListener(new SelfAvatarClickListener(this));
			}
			// Sent rows handle types "1" and "2" only.
			if ("1".equals(message.getDataType())) {
				holder1.contentText.setOnLongClickListener(new CopyLongClickListener(
						this, context,message.getContent()));
				holder1.contentText.setText(message.getContent());
				holder1.lengthText.setVisibility(View.GONE);
				holder1.contentText.setOnClickListener(null);
				holder1.contentText.setBackgroundResource(R.color.transparent);
			} else if ("2".equals(message.getDataType())) {
				holder1.contentText.setOnLongClickListener(null);
				holder1.contentText.setText("");
				holder1.contentText.setBackgroundResource(R.drawable.chatto_voice_playing);
				holder1.lengthText.setVisibility(View.VISIBLE);
				holder1.lengthText.setText(message.getRecordLength() + "\"");
				holder1.contentText.setOnClickListener(new SelfVoicePlayListener(this,holder1,message));
			}

			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the popup on first use and reuses it after that. A width and height of -1 is
	 * MATCH_PARENT, so it covers the window. A background drawable is set because, on older
	 * Android releases, a PopupWindow needs one before outside touches and the back key can
	 * dismiss it.
	 */
	public void showCopyMenu(final String copyText) {
		if (popupWindow == null) {
			popupView = View.inflate(context, R.layout.popup_list_menu, null);
			popupWindow = new PopupWindow(popupView, -1, -1);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		
		// The shared popup view is rewired on every call: the title and copy label are set, the
		// two confirm buttons are hidden, and the copy listener is replaced so that it carries
		// this call's text.
		TextView message = (TextView) popupView.findViewById(R.id.message);
		message.setText("操作");
		
		TextView positive = (TextView) popupView.findViewById(R.id.positive);
		positive.setVisibility(View.GONE);
		
		TextView negative = (TextView) popupView.findViewById(R.id.negative);
		negative.setVisibility(View.GONE);
		
		TextView copy = (TextView) popupView.findViewById(R.id.copy);
		copy.setText("复制");
		copy.setOnClickListener(new CopyMenuListener(this,copyText));
		
		// anchorView only supplies the window token; Gravity.CENTER with zero offsets centres the
		// popup in that window.
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

	@Override
	public int getCount() {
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

	/**
	 * Sent messages map to TYPE_SENT and all others to TYPE_RECEIVED, matching the two layouts in
	 * createItemView.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage chatMessage = messages.get(position);
		return chatMessage.isSender() ? TYPE_SENT : TYPE_RECEIVED;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage messageDetail = messages.get(position);
		int type = getItemViewType(position);
		if (convertView == null) {
			convertView = createItemView(messageDetail, type);
		}
		bindItemView(convertView, messageDetail, type, parent);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

}
