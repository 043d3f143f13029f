// Stand-in for the ShareSDK QQ/Weibo sign-in service (cn.sharesdk): the QQ platform.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public QQ(Context context) {
		super(context);
	}
}
