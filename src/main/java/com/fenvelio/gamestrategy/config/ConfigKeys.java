package com.fenvelio.gamestrategy.config;

/**
 * 配置（PreferenceUtils）里的键。
 */
public class ConfigKeys {

	/**
	 * 登录会话：登录后服务器发的会话值，每个请求以 session 参数带上，网页地址里的 {$i} 也换成它；
	 * 会话失效（901）时清空。
	 */
	public static final String LOGIN_SESSION_KEY = "sessin_i";
}
