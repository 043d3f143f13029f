/*
 * One message list entry with title, content and creation time, all kept as strings.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 系统消息（消息列表项）
 */
public class Message {
	private String title; // 标题
	private String content; // 内容
	private String createtime; // 创建时间，秒数的字符串

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The time is seconds as text, so "90" must be parsed and multiplied by 1000 to give 90000
	 * milliseconds.
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
