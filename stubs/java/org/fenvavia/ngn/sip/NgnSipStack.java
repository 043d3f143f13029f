// Stand-in for the SIP voice engine's SIP stack (org.fenvavia.ngn.sip): connects nowhere, keeps the registration state
// and sends the engine's event broadcasts to the app.
package org.fenvavia.ngn.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import org.fenvavia.ngn.NgnApplication;
import org.fenvavia.ngn.events.NgnEventArgs;

public class NgnSipStack {
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	boolean mRegistered;
	// register 时传入的上下文，应用不是 NgnApplication 时用它发广播
	Context mContext;

	/** 替身不做 DNS 查询，ENUM 解析总是没有结果。 */
	public String dnsENUM(String service, String phoneNumber, String domain) {
		return null;
	}

	/** 事件像真实协议栈一样异步到达：排到主线程之后再发出。 */
	void runLater(Runnable r) {
		sMainHandler.post(r);
	}

	/** 发出事件广播（只发给本应用）。 */
	void broadcast(String action, NgnEventArgs args) {
		Context ctx = NgnApplication.getContext();
		if (ctx == null) {
			ctx = mContext;
		}
		if (ctx == null) {
			return;
		}
		Intent intent = new Intent(action);
		intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, (Parcelable) args);
		intent.setPackage(ctx.getPackageName());
		ctx.sendBroadcast(intent);
	}

	void broadcastLater(final String action, final NgnEventArgs args) {
		runLater(new Runnable() {
			@Override
			public void run() {
				broadcast(action, args);
			}
		});
	}
}
