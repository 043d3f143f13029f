/*
 * Extends Body with a single list of MessageCount entries, held by reference and null until set.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 悬浮窗消息数响应体
 */
public class FloatMessageRespBody extends Body {
	private List<MessageCount> messageCounts; // 各类消息数

	public List<MessageCount> getMessageCounts() {
		return messageCounts;
	}

	public void setMessageCounts(List<MessageCount> messageCounts) {
		this.messageCounts = messageCounts;
	}

}
