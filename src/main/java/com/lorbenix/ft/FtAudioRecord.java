/*
 * Records microphone audio to an AMR file with MediaRecorder and times it with wall-clock stamps.
 * startRecord and stopRecord share the one recorder field, and getInteval reads the two timestamps
 * they set.
 */
package com.lorbenix.ft;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * 按住说话录音: 录成 <目录>/<文件名>.amr, 记下录音时长。
 */
public class FtAudioRecord
{
	private static final String TAG = "FtAudioRecord";

	private MediaRecorder mRecorder = null;
	private long lStartTime = 0;
	private long lStopTime = 0;

	public void startRecord(String strDir, String strName)
	{
		stopRecord();
		// Reset after stopRecord, which stamps a stop time whenever a previous recording was
		// running.
		lStartTime = 0;
		lStopTime = 0;
		try
		{
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// E.g. dir "/data/voice" and name "a1" give "/data/voice/a1.amr".
			mRecorder.setOutputFile(strDir + "/" + strName + ".amr");
			mRecorder.prepare();
			mRecorder.start();
			lStartTime = System.currentTimeMillis();
		}
		catch (Exception e)
		{
			// 录音没有开始, 时长为0
			Log.e(TAG, "start record failed", e);
			if (mRecorder != null)
			{
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	public void stopRecord()
	{
		if (mRecorder != null)
		{
			try
			{
				// stop throws when no valid audio was captured, such as after a very short press;
				// the recorder is released either way.
				mRecorder.stop();
			}
			catch (Exception e)
			{
				Log.e(TAG, "stop record failed", e);
			}
			mRecorder.release();
			mRecorder = null;
			lStopTime = System.currentTimeMillis();
		}
	}

	/**
	 * 录音时长(毫秒): 未停止时算到现在, 没有开始录音为0。
	 */
	public long getInteval()
	{
		if (lStartTime == 0)
		{
			return 0;
		}
		long lEnd = lStopTime > 0 ? lStopTime : System.currentTimeMillis();
		return lEnd - lStartTime;
	}
}
