/*
 * Base class for every server request here: a subclass fixes a path and a body class and adds form
 * fields with param, and the AsyncUtils runner calls work in the background and then over with its
 * result. work adds session and deviceId, posts the form and parses the reply with fastjson into
 * Data of the body class; over turns that into onPost with an ok flag and a message.
 * handleLoginStatus is a helper that subclasses call from their callbacks, and call offers the
 * same post-and-parse path synchronously.
 */
package com.fenvelio.gamestrategy.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.activity.SelectLoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 所有请求任务的基类。用法（以意见反馈为例，见 FeedBackReqTask）：
 * <pre>
 * public class XxxReqTask extends RequestTask&lt;XxxRespBody&gt; {
 *     public XxxReqTask(Context context, View loadingView, boolean showLoadingView, String a) {
 *         super(context, loadingView, showLoadingView, "xxx/path", XxxRespBody.class);
 *         param("a", a);
 *     }
 *     // 子类覆盖的回调若不叫 onPost，在这里转一下：
 *     public void onPost(boolean ok, Data&lt;XxxRespBody&gt; data, String msg) { handleXxxResult(ok, data, msg); }
 *     public void handleXxxResult(boolean ok, Data&lt;XxxRespBody&gt; data, String msg) {}
 * }
 * AsyncUtils.execute(new XxxReqTask(...) { ...覆盖回调... }, new Void[0]);
 * </pre>
 * 执行时在后台把 param 的参数加上 session（ConfigKeys.LOGIN_SESSION_KEY 的值）和 deviceId，
 * 以表单 POST 到 IApiUrl.BASE_URL + path，用 fastjson 把回答解析成 Data&lt;T&gt;，
 * 然后在主线程调用 onPost(ok, data, msg)：收到并解析了回答时 ok 为 true、msg 为 head.msg
 * （st 是否为 200 由回调自己判断）；网络或解析失败时 ok 为 false、data 为 null。
 * 901（会话失效）、511（需要登录）大多由子类自己处理；子类不处理的，在回调里调用 handleLoginStatus。
 */
public abstract class RequestTask<T> extends AsyncUtils.AsyncTask<Void, Void, Data<T>> {

	/**
	 * Relative endpoint appended to IApiUrl.BASE_URL, for example "group/list".
	 */
	private final String path;

	/**
	 * Runtime class of T, needed because the generic T is erased; it fills the body slot of the
	 * Data type that fastjson parses into.
	 */
	private final Type bodyType;

	/**
	 * Form fields in insertion order; work puts session and deviceId after the subclass fields and
	 * overwrites any value a subclass set under either key.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private String error = "网络连接失败，请稍后重试";

	protected RequestTask(Context context, View loadingView, boolean showLoadingView, String path, Type bodyType) {
		super(context, loadingView, showLoadingView);
		this.path = path;
		this.bodyType = bodyType;
		IApiUrl.init(context);
	}

	/**
	 * 加一个请求参数，null 作 ""。
	 */
	protected void param(String key, Object value) {
		// Values are converted with String.valueOf, so an int page of 2 is sent as "2"; calling
		// again with the same key replaces the earlier value.
		params.put(key, value == null ? "" : String.valueOf(value));
	}

	@Override
	public Data<T> work(Void... unused) {
		// Read when the task runs, not in the constructor, so a session saved after the task was
		// built is still sent.
		params.put("session", PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""));
		params.put("deviceId", PreferenceUtils.getDeviceId(context));
		try {
			String answer = post(IApiUrl.BASE_URL + path, params);
			// The anonymous TypeReference built with bodyType lets fastjson create Data whose body
			// is an instance of the concrete class rather than a generic map.
			return JSON.parseObject(answer, new TypeReference<Data<T>>(bodyType) {
			});
		} catch (Exception e) {
			// Any network, read or parse failure yields null, which over reports to onPost as not
			// ok with the default error message.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void over(Data<T> data) {
		// A reply without a head is treated as a failed request, so a callback that receives ok
		// true can read data.getHead() without a null check.
		if (data == null || data.getHead() == null) {
			onPost(false, null, error);
		} else {
			// ok only means a reply was parsed; a reply whose st is not 200 still arrives here
			// with ok true and its head.msg.
			onPost(true, data, data.getHead().getMsg());
		}
	}

	/**
	 * 请求结束（主线程）。
	 */
	public void onPost(boolean ok, Data<T> data, String msg) {
	}

	/**
	 * 901：清空会话和登录状态；511：清空登录状态并打开登录选择界面（请求码 100）。
	 */
	protected void handleLoginStatus(Data<T> data) {
		if (data == null || data.getHead() == null) {
			return;
		}
		int st = data.getHead().getSt();
		// 901 clears the stored session as well as the login flag, so later requests no longer
		// send the old session; 511 keeps the session, clears only the flag and opens the login
		// choice screen.
		if (st == 901) {
			PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
			PreferenceUtils.setBooleanValue("hasLogin", false);
		} else if (st == 511) {
			PreferenceUtils.setBooleanValue("hasLogin", false);
			Intent intent = new Intent();
			intent.setClass(context, SelectLoginActivity.class);
			// Only an Activity can receive a result for request code 100; any other context needs
			// FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, 100);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Encodes the fields as a form body, posts it and returns the reply text; for example,
	 * {page=1, q=a b} becomes page=1&q=a+b.
	 */
	private static String post(String url, Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For status 400 or above, the error stream is read instead, so the body of an error
			// reply still reaches the parser.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			// Collects the whole reply in 8 KB chunks before decoding it as UTF-8, so multi-byte
			// characters split across chunks decode intact.
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 同步请求（调用者自己在后台线程）：与任务相同地加上 session 和 deviceId、POST 并解析成 Data&lt;T&gt;；失败返回 null。
	 * 供 util.AppUtility 使用。
	 */
	public static <T> Data<T> call(String path, Type bodyType, Map<String, String> params) {
		// Writes session and deviceId into the caller's map, so that map must be mutable; the
		// LinkedHashMap from LikeGameRequestTask.params qualifies.
		params.put("session", PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""));
		params.put("deviceId", PreferenceUtils.getStringValue("deviceId", ""));
		try {
			return JSON.parseObject(post(IApiUrl.BASE_URL + path, params), new TypeReference<Data<T>>(bodyType) {
			});
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把一组 id 连成逗号分隔的一个参数（null 作 ""）。
	 */
	protected static String join(java.util.List<?> items) {
		StringBuilder sb = new StringBuilder();
		// Elements are appended through toString, so a null element appears as "null", while a
		// null list yields an empty string.
		if (items != null) {
			for (Object item : items) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(item);
			}
		}
		return sb.toString();
	}
}
