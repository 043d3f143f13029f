/*
 * One row of the recent conversations list: the other party, display name, avatar, last message,
 * time, kind and unread count. It is a Serializable holder whose only computed value is
 * getShowTime, which formats time through DateUtil.
 */
package com.fenvelio.gamestrategy.bean.message;

import com.fenvelio.gamestrategy.util.DateUtil;

import java.io.Serializable;

/**
 * 最近对话
 */
public class RecentConversation implements Serializable {
	// 对方编号
	private String targetid;
	// 显示名
	private String showname;
	// 头像
	private String photo;
	// 最后一条内容
	private String content;
	// 时间
	private long time;
	// 类型
	private int type;
	// 未读数
	private int unread;

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	/**
	 * 由 time 算出的显示时间。
	 */
	public String getShowTime() {
		// This is computed on each call from the current time field, so after setTime the next
		// call reflects the new value; nothing is cached.
		return DateUtil.formatConversationDate(time);
	}
}
