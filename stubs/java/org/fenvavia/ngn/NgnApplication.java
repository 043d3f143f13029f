// Stand-in for the SIP voice engine's Application base class (org.fenvavia.ngn): keeps the application context.
package org.fenvavia.ngn;

import android.app.Application;
import android.content.Context;

public class NgnApplication extends Application {
	private static NgnApplication sInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	/** 应用的上下文；应用尚未创建时为 null。 */
	public static Context getContext() {
		return sInstance;
	}
}
