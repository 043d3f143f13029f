/*
 * Holds one serializable team-chat message: its text or file path, send time, sender flag, type
 * code, read flag and send state. The string constants give the codes for dataType, sendState and
 * the voice direction. These three sets reuse "1", "2" and "3", so a value only has meaning next
 * to the field it came from. The full constructor and setTime both derive showtime from time
 * through DateUtil.formatConversationDate, which keeps the two in step.
 */
package com.fenvelio.gamestrategy.bean.message;

import com.fenvelio.gamestrategy.util.DateUtil;

import java.io.Serializable;

/**
 * 组队消息类
 */
public class ChatMessage implements Serializable {
	public static final String TEXT_MESSAGE = "1";// 文字消息
	public static final String RECORD_MESSAGE = "2";// 录音消息
	public static final String TELEPHONE_MESSAGE = "3";// 电话消息
	public static final String REQUEST_JOIN = "4";// 申请入队消息
	/**
	 * 语音消息是否发送成功<br>
	 * 1：正在发送<br>
	 * 2：发送失败<br>
	 * 3：发送成功
	 */
	public static final String IS_SENDING = "1";// 正在发送
	public static final String SEND_FAIL = "2";// 发送失败
	public static final String SEND_SUCCESS = "3";// 发送成功
	/**
	 * A third reuse of "1" and "2"; these name which side sent a voice message and are not
	 * compared with sendState or dataType here.
	 */
	public static final String VOICE_MY_END = "1"; // 语音为自己发送
	public static final String VOICE_FRIEND_END = "2"; // 语音为好友发送
	//语音时长
	private String recordLength;
	// 语音发送过程中的发送状态
	private String sendState;
	/**
	 * Fixed so that a compatible field change does not alter the computed id and break reading
	 * messages serialized earlier.
	 */
	private static final long serialVersionUID = -7387318736534365556L;
	private String content;// 消息内容
	private String showtime;// 消息时间
	private long time; // 时间
	private boolean isSender;// 是否是自己发的消息
	private String dataType;// 消息类型

	private boolean hasRead;// 是否被阅读
	private String filePath; //文件路径
	/**
	 * Kept apart from sendState; nothing here sets one from the other.
	 */
	private boolean isSendSuccess;// 是否发送成功

	private String fromUserId;
	
	/**
	 * Leaves showtime null and time 0 until setTime or setShowtime is called; fromUserId is only
	 * ever set through its setter.
	 */
	public ChatMessage() {

	}

	public ChatMessage(String content, long time, boolean isSender,
			String dataType, String recordLength, boolean hasRead, String filePath, String sendState) {
		this.content = content;
		this.showtime = DateUtil.formatConversationDate(time);
		this.time = time;
		this.isSender = isSender;
		this.dataType = dataType;
		this.recordLength = recordLength;
		this.hasRead = hasRead;
		this.filePath = filePath;
		this.sendState = sendState;
	}

	public String getContent() {
		return content;
	}

	public String getDataType() {
		return dataType;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getRecordLength() {
		return recordLength;
	}

	public String getSendState() {
		return sendState;
	}

	public String getShowtime() {
		return showtime;
	}

	public long getTime() {
		return time;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public boolean isSendSuccess() {
		return isSendSuccess;
	}

	public boolean isSender() {
		return isSender;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
	
	public void setRecordLength(String recordLength) {
		this.recordLength = recordLength;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public void setSendSuccess(boolean isSendSuccess) {
		this.isSendSuccess = isSendSuccess;
	}

	public void setSender(boolean isSender) {
		this.isSender = isSender;
	}

	/**
	 * Sets the display text directly, so it can differ from time; a later setTime overwrites it.
	 */
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public void setTime(long time) {
		this.time = time;
		this.showtime = DateUtil.formatConversationDate(time);
	}

}
