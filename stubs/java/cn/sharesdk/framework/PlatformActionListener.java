// Stand-in for the ShareSDK QQ/Weibo sign-in service (cn.sharesdk): the listener a platform reports its results to.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
