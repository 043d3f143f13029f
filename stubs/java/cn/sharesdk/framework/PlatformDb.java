// Stand-in for the ShareSDK QQ/Weibo sign-in service (cn.sharesdk): a platform's stored account, which the stand-in
// never fills (no sign-in can succeed), so it is always empty.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return "";
	}

	public String getUserName() {
		return "";
	}

	public String getUserIcon() {
		return "";
	}

	public String getUserGender() {
		return "";
	}

	/** 没有保存的帐号，无需删除。 */
	public void removeAccount() {
	}
}
