/*
 * Plays a MessageAdapter voice message from its file path, using a new MediaPlayer for each tap.
 * It animates the bubble when its background is an AnimationDrawable. When playback ends, it frees
 * the player and sends message 0 to adapter.handler.
 */
package com.fenvelio.gamestrategy.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;

import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 语音消息气泡：播放消息的录音文件，播放时气泡动画，播完通知适配器刷新。
 */
class VoiceClickListener implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	final MessageAdapter adapter;
	final ChatViewHolder holder;
	final ChatMessage message;

	VoiceClickListener(final MessageAdapter adapter, final ChatViewHolder holder, final ChatMessage message) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(message.getFilePath());
			// The completion listener is set before start so that this object is told when
			// playback ends.
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
			Drawable bubble = holder.contentText.getBackground();
			if (bubble instanceof AnimationDrawable) {
				((AnimationDrawable) bubble).start();
			}
		} catch (Exception e) {
			// On any failure, such as a missing file or an unsupported format, the player is
			// released before the toast so it does not stay allocated.
			player.release();
			CommonUtility.showToast(adapter.context, "语音播放失败");
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
		adapter.handler.sendEmptyMessage(0);
	}
}
