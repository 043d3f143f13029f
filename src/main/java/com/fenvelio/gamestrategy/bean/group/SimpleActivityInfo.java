/*
 * One item in a game circle feed, able to stand for a post, a game or a cover according to type,
 * so only some fields carry data for a given item. It is a plain Serializable holder: every getter
 * returns its field as stored and every setter overwrites it without checks. Numeric fields
 * default to 0 and references to null when they are never set, while stars is a boxed Float and so
 * can be null, which a caller must check before unboxing.
 */
package com.fenvelio.gamestrategy.bean.group;

import java.io.Serializable;

/**
 * 游戏圈帖子 / 活动项
 */
public class SimpleActivityInfo implements Serializable {
	/**
	 * With an int, an unset type reads 0, which matches none of the three listed values.
	 */
	private int type; // 类型：-1 帖子，1 游戏，2 封面
	/**
	 * id is a String while targetid and gid are ints, so comparing an author id with a numeric id
	 * needs a conversion.
	 */
	private String id; // 作者编号
	private int targetid; // 帖子编号
	private int gid; // 游戏圈编号
	private String nickname; // 作者昵称
	private String photo; // 作者头像
	private String level; // 等级
	private String elevel; // 经验等级
	private String title; // 标题
	private String content; // 内容
	private String img; // 图片地址
	/**
	 * width and height give the image aspect: a 600 by 300 image has ratio 2, and 0 means the size
	 * was never set, so guard any division by them.
	 */
	private int width; // 图片宽
	private int height; // 图片高
	/**
	 * Seconds, not milliseconds: for java.util.Date multiply by 1000, so 1,600,000,000 becomes
	 * 1,600,000,000,000 ms.
	 */
	private long createtime; // 发表时间，秒
	private int likes; // 赞数
	private int liketotal; // 赞总数
	private int commenttotal; // 评论总数
	/**
	 * url is to be read according to clicktype; an unset clicktype reads 0, outside the listed 1
	 * to 4.
	 */
	private int clicktype; // 点击类型：1 网页，2 分类，3 游戏，4 下载
	private String url; // 点击地址或编号
	private String name; // 游戏名
	private String logourl; // 游戏图标
	private String coverimg; // 封面图
	private String postcoverimg; // 帖子封面图
	private int downnum; // 安装人数
	/**
	 * Boxed so an absent rating stays null; unboxing a null Float, for example through floatValue,
	 * throws NullPointerException.
	 */
	private Float stars; // 星级

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public int getTargetid() {
		return targetid;
	}

	public int getGid() {
		return gid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getLevel() {
		return level;
	}

	public String getElevel() {
		return elevel;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public long getCreatetime() {
		return createtime;
	}

	public int getLikes() {
		return likes;
	}

	public int getLiketotal() {
		return liketotal;
	}

	public int getCommenttotal() {
		return commenttotal;
	}

	public int getClicktype() {
		return clicktype;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public String getPostcoverimg() {
		return postcoverimg;
	}

	public int getDownnum() {
		return downnum;
	}

	public Float getStars() {
		return stars;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTargetid(int targetid) {
		this.targetid = targetid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setElevel(String elevel) {
		this.elevel = elevel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public void setLiketotal(int liketotal) {
		this.liketotal = liketotal;
	}

	public void setCommenttotal(int commenttotal) {
		this.commenttotal = commenttotal;
	}

	public void setClicktype(int clicktype) {
		this.clicktype = clicktype;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public void setPostcoverimg(String postcoverimg) {
		this.postcoverimg = postcoverimg;
	}

	public void setDownnum(int downnum) {
		this.downnum = downnum;
	}

	public void setStars(Float stars) {
		this.stars = stars;
	}

}
