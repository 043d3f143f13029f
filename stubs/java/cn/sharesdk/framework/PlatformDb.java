// Stand-in for the ShareSDK QQ/Weibo sign-in service (cn.sharesdk): a platform's authorized account, kept in the app's
// preferences ("sharesdk_auth") under the platform's name; empty until the platform's showUser authorizes one.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

import java.util.Map;

public class PlatformDb {

	private final SharedPreferences prefs;

	private final String name;

	PlatformDb(SharedPreferences prefs, String name) {
		this.prefs = prefs;
		this.name = name;
	}

	void save(Map<String, Object> values) {
		SharedPreferences.Editor e = prefs.edit();
		for (String field : Platform.FIELDS) {
			e.putString(name + "." + field, String.valueOf(values.get(field)));
		}
		e.commit();
	}

	private String get(String field) {
		return prefs.getString(name + "." + field, "");
	}

	public String getUserId() {
		return get("userId");
	}

	public String getUserName() {
		return get("userName");
	}

	public String getUserIcon() {
		return get("userIcon");
	}

	public String getUserGender() {
		return get("userGender");
	}

	/** 删除本地保存的授权帐号。 */
	public void removeAccount() {
		SharedPreferences.Editor e = prefs.edit();
		for (String field : Platform.FIELDS) {
			e.remove(name + "." + field);
		}
		e.commit();
	}
}
