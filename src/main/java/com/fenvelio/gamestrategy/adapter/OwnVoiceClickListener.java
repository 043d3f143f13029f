/*
 * Adds nothing to VoiceClickListener, so the user's own voice messages play the same way as
 * received ones.
 */
package com.fenvelio.gamestrategy.adapter;

import com.fenvelio.gamestrategy.bean.message.ChatMessage;

/**
 * 自己发出的语音消息：与收到的语音一样播放。
 */
class OwnVoiceClickListener extends VoiceClickListener {

	OwnVoiceClickListener(final MessageAdapter adapter, final ChatViewHolder holder, final ChatMessage message) {
		super(adapter, holder, message);
	}
}
