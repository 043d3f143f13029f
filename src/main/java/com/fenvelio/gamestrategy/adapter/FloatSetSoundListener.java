/*
 * Plays each sound as soon as the SoundPool finishes loading it, at volume 0.8 on both channels,
 * priority 1, no loop and normal rate.
 */
package com.fenvelio.gamestrategy.adapter;

import android.media.SoundPool;

class FloatSetSoundListener implements SoundPool.OnLoadCompleteListener {
	final FloatSetListAdapter adapter;
	final SoundPool soundPool;

	FloatSetSoundListener(final FloatSetListAdapter adapter, final SoundPool soundPool) {
		this.adapter = adapter;
		this.soundPool = soundPool;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int soundId, int status) {
		// 加载完成就播放
		soundPool.play(soundId, 0.8f, 0.8f, 1, 0, 1f);
	}
}
