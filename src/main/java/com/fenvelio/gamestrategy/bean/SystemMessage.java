/*
 * Serializable system message with a title, content, a long creation time and three typing fields:
 * message type, data type and a data value string.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMessage implements Serializable {
	// 标题
	private String title;
	// 内容
	private String content;
	// 时间
	private long createtime;
	// 消息类型
	private int type;
	// 数据类型
	private int dataType;
	// 数据值
	private String dataValue;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getDataValue() {
		return dataValue;
	}

	/**
	 * The value is text whatever dataType says; turning it into a number or an address is left to
	 * the reader, based on dataType.
	 */
	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}
}
