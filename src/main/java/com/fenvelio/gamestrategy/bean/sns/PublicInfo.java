/*
 * One sharing platform with its icon address and two flags. bind and synchronize are separate
 * booleans, both false by default, and nothing here stops synchronize being true while bind is
 * false.
 */
package com.fenvelio.gamestrategy.bean.sns;

/**
 * 分享平台及其绑定、同步状态
 */
public class PublicInfo {
	private String sns; // 平台名
	private String url; // 图标地址
	private boolean bind; // 是否已绑定
	private boolean synchronize; // 发帖时是否同步

	public String getSns() {
		return sns;
	}

	public String getUrl() {
		return url;
	}

	public boolean isBind() {
		return bind;
	}

	public boolean isSynchronize() {
		return synchronize;
	}

	public void setSns(String sns) {
		this.sns = sns;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public void setSynchronize(boolean synchronize) {
		this.synchronize = synchronize;
	}

}
