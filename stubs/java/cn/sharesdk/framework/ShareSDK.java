// Stand-in for the ShareSDK QQ/Weibo sign-in service (cn.sharesdk): can't sign in for real; keeps only whether it is started.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static volatile boolean sInitialized;

	public static void initSDK(Context context) {
		sInitialized = true;
	}

	public static void stopSDK() {
		sInitialized = false;
	}
}
