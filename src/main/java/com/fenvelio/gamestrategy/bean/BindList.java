/*
 * Body subclass listing a user's bound share platforms, so it can travel as the payload of a Data
 * response.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.sns.PublicInfo;
import java.util.List;

/**
 * 用户绑定的分享平台列表，按用户缓存在本地（Data<BindList> 的 JSON）
 */
public class BindList extends Body {
	private List<PublicInfo> list; // 平台列表，0 为 QQ，1 为微博

	public List<PublicInfo> getList() {
		return list;
	}

	public void setList(List<PublicInfo> list) {
		this.list = list;
	}

}
