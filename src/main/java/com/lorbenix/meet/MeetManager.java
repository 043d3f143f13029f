/*
 * Sends voice conference requests and turns the replies into broadcasts. meetStartMeeting and
 * meetGetMember build JSON for JniFunction and return the library's immediate call result. The
 * real outcome arrives later as a voice-system packet, which meetProcJniData dispatches by command
 * number to one of three Parcelable event types. A member-status notice is answered to the library
 * before its broadcast is sent. Apart from the singleton, no state is kept between calls.
 */
package com.lorbenix.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.lorbenix.jni.service.impl.JniFuncConst;
import com.lorbenix.jni.service.impl.JniFunction;
import com.lorbenix.jni.service.impl.JniParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音会议: 开会、查询成员的请求交给 im_interface 库, 库的应答(语音系统包)转为广播发给界面。
 */
public class MeetManager
{
	public static final String TAG = "MeetManager";

	static MeetManager mInstance = null;

	/** 会议结束方式: 主持人退出时全部结束, 或只有主持人退出 */
	public static enum MeetOverMode
	{
		/**
		 * Sent as the "overmode" integer in the start request.
		 */
		MEET_OVER_ALL(1),
		MEET_OVER_SELF(2);

		private int value = 0;

		private MeetOverMode(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return this.value;
		}
	}

	/** 会议媒体: 语音或音视频 */
	public static enum MeetAVMode
	{
		/**
		 * Sent as the "avmode" integer in the start request.
		 */
		MEET_AV_AUDIO(1),
		MEET_AV_VIDEO(2);

		private int value = 0;

		private MeetAVMode(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return this.value;
		}
	}

	public static MeetManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new MeetManager();
		}
		return mInstance;
	}

	/**
	 * 开会。members 为 null 时只有自己, 结果以 MeetEventCreateArgs 广播。
	 */
	public int meetStartMeeting(String[] members, MeetOverMode overMode, String subject, String confID, MeetAVMode avMode)
	{
		JSONObject json = new JSONObject();
		try
		{
			// Members are joined with commas: {"1001","1002"} gives "1001,1002", and null gives
			// "".
			StringBuilder sb = new StringBuilder();
			if (members != null)
			{
				for (String m : members)
				{
					if (sb.length() > 0)
						sb.append(",");
					sb.append(m);
				}
			}
			json.put("confid", confID);
			json.put("members", sb.toString());
			json.put("overmode", overMode.value());
			json.put("subject", subject);
			json.put("avmode", avMode.value());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return JniFunction.meetStart(json.toString());
	}

	/**
	 * 查询会议成员, custom 原样随结果(MeetEventGetMembArgs)带回。
	 */
	public int meetGetMember(String confID, String custom)
	{
		JSONObject json = new JSONObject();
		try
		{
			// The reply handler reads "custom" back into MeetEventGetMembArgs, so a caller can
			// match a result to its query.
			json.put("confid", confID);
			json.put("custom", custom);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return JniFunction.meetGetMember(json.toString());
	}

	/**
	 * 处理库上报的语音系统包, 转为广播; 成员状态通知要回包应答。
	 */
	public int meetProcJniData(JniParam jniParam, Context ctx)
	{
		JSONObject jbody = null;
		try
		{
			jbody = new JSONObject(jniParam.getBody());
		}
		catch (JSONException e)
		{
			// A body that is not JSON becomes an empty object, so each optString below falls back
			// to "" and the event is still broadcast.
			jbody = new JSONObject();
		}

		int iCmd = jniParam.getCmdType();
		Parcelable args = null;
		Intent intent = null;
		// Matched against the voice-system command values 1, 6 and 8; any other command returns -1
		// with no broadcast.
		if (iCmd == JniFuncConst.ImCmdVoicesys.MEET_START_RESP.value())
		{
			args = new MeetEventCreateArgs(jniParam.getResult(), jbody.optString("confid", ""));
			intent = new Intent(MeetEventCreateArgs.ACTION_EVENT_MEET_CR_ARGS);
			intent.putExtra(MeetEventCreateArgs.IM_EVENT_ARGS, args);
		}
		else if (iCmd == JniFuncConst.ImCmdVoicesys.MEET_GET_MEMBER_RESP.value())
		{
			args = new MeetEventGetMembArgs(jbody.optString("members", ""), jbody.optString("custom", ""));
			intent = new Intent(MeetEventGetMembArgs.ACTION_EVENT_MEET_CR_ARGS);
			intent.putExtra(MeetEventGetMembArgs.IM_EVENT_ARGS, args);
		}
		else if (iCmd == JniFuncConst.ImCmdVoicesys.MEET_NTF_MEMB_STAT_REQ.value())
		{
			// 通知包的结果字段是包序号, 应答时带回
			JniFunction.meetNtfMembStatAnswer(jniParam.getResult(), "");
			args = new MeetEventNtfMembStatArgs(jbody.optString("member", ""), jbody.optString("status", ""));
			intent = new Intent(MeetEventNtfMembStatArgs.ACTION_EVENT_MEET_CR_ARGS);
			intent.putExtra(MeetEventNtfMembStatArgs.IM_EVENT_ARGS, args);
		}
		else
		{
			Log.i(TAG, "meet cmd not proc:" + iCmd);
			return -1;
		}

		// With a null context the packet is still handled (a notice is still answered) and 0 is
		// returned, but nothing is broadcast.
		if (ctx != null)
		{
			ctx.sendBroadcast(intent);
		}
		return 0;
	}
}
