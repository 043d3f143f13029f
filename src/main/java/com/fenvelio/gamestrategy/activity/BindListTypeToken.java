/*
 * Instances carry the Data<BindList> type captured in the superclass signature, which fastjson
 * reads through TypeReference when parsing.
 */
package com.fenvelio.gamestrategy.activity;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.BindList;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 让 fastjson 在运行时保留 Data&lt;BindList&gt; 的泛型（ReleasePostsActivity 读取缓存的绑定列表）。
 */
class BindListTypeToken extends TypeReference<Data<BindList>> {

	BindListTypeToken(ReleasePostsActivity activity) {
	}
}
