/*
 * One comment with a nickname, a photo address, a time in seconds, a floor number and the text.
 */
package com.fenvelio.gamestrategy.bean.group;

/**
 * 一条评论
 */
public class Comment {
	private String nickname; // 昵称
	private String photo; // 头像地址
	private long createtime; // 时间，秒
	private int floor; // 楼层
	private String content; // 内容

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public long getCreatetime() {
		return createtime;
	}

	public int getFloor() {
		return floor;
	}

	public String getContent() {
		return content;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * The time is seconds held in a long; multiplying by 1000 gives milliseconds, so 120 becomes
	 * 120000.
	 */
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	/**
	 * The floor is a plain int, and nothing here keeps it unique or ordered across comments.
	 */
	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
