/*
 * Runs in the background to start the native library, send a heartbeat every 60 seconds while
 * logged in, and turn native responses into app broadcasts. onCreate registers a non-exported
 * receiver for the secure package action. The receiver parses each native event and routes login,
 * account application, heartbeat and repeat-login results to the matching broadcast helper. The
 * static m_loginOK and m_myNum are shared with LoginTool. A successful login response sets them,
 * the heartbeat task reads them, and logout clears the flag. Three or more heartbeat failures in a
 * row make the service call LoginTool.login again.
 */
package com.lorbenix.loginTool;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lorbenix.alog.AclogManager;
import com.lorbenix.alog.AclogParam;
import com.lorbenix.jni.service.impl.JniBroadcastSender;
import com.lorbenix.jni.service.impl.JniFuncConst;
import com.lorbenix.jni.service.impl.JniFunction;
import com.lorbenix.jni.service.impl.JniParam;
import com.lorbenix.jni.service.impl.MyJniEventArgs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class LoginService extends Service {

	protected static String TAG = "LoginService";
	/**
	 * Created once by regBroadcast and unregistered in onDestroy; the null check in regBroadcast
	 * keeps it from being registered twice.
	 */
	private BroadcastReceiver mBReceiver = null;
	/**
	 * Context used by the three broadcast helpers; regBroadcast sets it to the application
	 * context, or the first received broadcast's context fills it if still null.
	 */
	Context m_cont = null;

	/**
	 * True only after a successful login response; the heartbeat task sends nothing while it is
	 * false, and setLogout clears it.
	 */
	static boolean m_loginOK = false;

	/**
	 * User name taken from the last successful login response, or empty if the body had none; used
	 * by the heartbeat, automatic re-login and LoginTool.logout.
	 */
	protected static String m_myNum = "";

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "loginserver onCreate");
		// The application context is handed over here, before onStart starts any native work.
		JniBroadcastSender.setContext(getApplicationContext());
		regBroadcast();
	};

	@Override
	public void onDestroy() {
		Log.e(TAG, "loginService onDestroy");
		// The heartbeat timer is cancelled before JniFunction.destroy so its thread stops calling
		// into the library first.
		if (timerHtb != null) {
			timerHtb.cancel();
			timerHtb = null;
		}
		JniFunction.destroy();
		if (mBReceiver != null) {
			unregisterReceiver(mBReceiver);
			mBReceiver = null;
		}

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	private TimerTask taskHtb = null;

	private Timer timerHtb = null;

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG, "LoginService onStart in");

		initLib();
		// 每隔60s发送一次心跳
		if (timerHtb != null) {
			timerHtb.cancel();
			timerHtb = null;
		}
		if (timerHtb == null) {
			timerHtb = new Timer();
		}
		if (taskHtb != null) {
			taskHtb.cancel();
			taskHtb = null;
		}
		taskHtb = new TimerTask() {
			@Override
			public void run() {
				// The first beat comes 60000 ms after onStart, then every 60000 ms, but only while
				// logged in.
				if (m_loginOK) {
					JniFunction.sendHBTPackage(m_myNum);
				}
			}
		};
		timerHtb.schedule(taskHtb, 60000, 60000);
	}



	/**
	 * 在后台定时器线程中初始化jni库
	 */
	@SuppressLint("SdCardPath")
	private void initLib() {
		// 初始化库
		final Timer timerInit = new Timer();
		// This local task shadows the heartbeat field; it runs once with no delay and cancels its
		// own timer so the init thread ends after initer returns.
		TimerTask taskHtb = new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "initlib");
				int iRet = JniFunction.initer();
				Log.i(TAG, "jniFunction init rlt:" + iRet);
				timerInit.cancel();
			}
		};

		timerInit.schedule(taskHtb, 0);
	}
	
	/**
	 * Wraps the result as an extra under its action; with no context the result is only logged and
	 * dropped.
	 */
	final void appAccountBroadresult(AppAccEventProgArgs arg) {
		Intent intent = new Intent(AppAccEventProgArgs.ACTION_EVENT_APPACC_ARGS);
		intent.putExtra(AppAccEventProgArgs.APPACC_EVENT_ARGS, arg);
		if(m_cont != null) {
			m_cont.sendBroadcast(intent);
		} else {
			Log.e(TAG, "loginService context is null, send applay rlt ntf event failed");
		}
	}

	final void loginBroadresult(LoginEventProgArgs arg) {
		Intent intent = new Intent(LoginEventProgArgs.ACTION_EVENT_LOGIN_ARGS);
		intent.putExtra(LoginEventProgArgs.LONIN_EVENT_ARGS, arg);
		if(m_cont != null) {
			m_cont.sendBroadcast(intent);
		} else {
			Log.e(TAG, "loginService context is null, send login rlt ntf event failed");
		}

	}

	/**
	 * Count of consecutive heartbeat failures, shared by all instances; a success resets it to 0.
	 */
	private static int iHbErrTimes = 0;
	/**
	 * 处理心跳结果,连续失败3次时重新登陆
	 * @param err 错误码 为0表示成功
	 * @return 始终返回0
	 */
	final int loginHtbFailProc(int err) {
		if (err == 0) {
			iHbErrTimes = 0;
		} else {
			++iHbErrTimes;
			// Failures 1, 2, 3 raise the count to 3 and trigger login; since only a success resets
			// it, failure 4 calls login again.
			if (iHbErrTimes >= 3) { // 连续3次心跳失败,需要弹出
									// 再次调用重新登陆
				Log.i(TAG, "hbt faile times >= 3, this will call login");

				// Passes this service as the context and null server addresses, so LoginTool keeps
				// its stored server address.
				LoginTool.login("123", m_myNum, this, null);
			}
		}
		return 0;
	}

	final void reLoginBroadNtf(ReLoginEventProgArgs arg) {
		Intent intent = new Intent(ReLoginEventProgArgs.ACTION_EVENT_LOGIN_ARGS);
		intent.putExtra(ReLoginEventProgArgs.LONIN_EVENT_ARGS, arg);
		if(m_cont != null) {
			m_cont.sendBroadcast(intent);
		} else {
			Log.e(TAG, "loginService context is null, send Repeat login rlt ntf event failed");
		}

	}

	private int regBroadcast() {
		if (null == mBReceiver) {
			Log.i(TAG, "this will register regService braodcast");

			mBReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Log.i(TAG, "loginService onReceiver in");

					String sAction = intent.getAction();
					if (null == sAction || sAction.length() < 1) {
						Log.i(TAG, "broadcast recv action is null or empty");
						return;
					}

					// 尚无context时,保存广播的context
					if (m_cont == null) {
						m_cont = context;
					}

					// Only the secure package action is handled, matching the filter registered
					// below.
					if (!TextUtils.equals(sAction,
							JniFuncConst.ImPkgType.PKG_TYPE_SECURE.str())) {
						Log.w(TAG, "this is not secure action, not proc it");
						return;
					}
					Log.w(TAG, "login broadcase recv");

					MyJniEventArgs jniEvent = intent.getParcelableExtra("MyJniEventArgs");
					if (jniEvent == null) {
						Log.w(TAG,  "jniEvent is null");
						return;
					}

					String sJniData = jniEvent.getmJniData();
					if (sJniData == null) {
						Log.e(TAG, "login rlt, but jnidata null");
						return;
					}
					// A null result means the native data could not be parsed, so the event is
					// dropped.
					JniParam jniMsg = JniParam.pauseJniData2Param(sJniData);

					if (jniMsg == null) {
						Log.e(TAG, "login rlt, parse jni to param failed");
						return;
					}

					int iCmd = jniMsg.getCmdType();
					if (iCmd == JniFuncConst.ImCmdSecure.SECU_LOGIN_RESP
							.value()) {
						int rlt = jniMsg.getResult();
						Log.i(TAG, "loginServ login rlt is:" + rlt);
						if (rlt == LoginTool.LoginErrS.LOGIN_ERR_OK.value()) { // 登陆成功
							// Cleared before parsing, so a body without username or with invalid
							// JSON still yields a success broadcast with an empty name.
							m_myNum = "";
							try {
								JSONObject jsonBody = new JSONObject(
										jniMsg.getBody());
								if (jsonBody.has("username")) {
									m_myNum = jsonBody.getString("username");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							LoginService.this.loginBroadresult(new LoginEventProgArgs(m_myNum, 0));
							m_loginOK = true;
						} else {
							LoginService.this.loginBroadresult(new LoginEventProgArgs("", rlt));
						}

						// 保存操作日志
						AclogParam aclogparam = new AclogParam(AclogManager.AlActionType.AL_ACTION_LOGIN, "", "", "", "", 0, "", rlt);
						AclogManager alm = AclogManager.getInstance();
						if (null != alm) {
							alm.AclogWriteLog(aclogparam);
						}
					} else if (iCmd == JniFuncConst.ImCmdSecure.SECU_APPLY_RESP
							.value()) {
						int rlt = jniMsg.getResult();
						Log.i(TAG, "app account rlt is:" + rlt);
						// The apply result is broadcast whatever the code, with the username from
						// the body if present.
						if (rlt != LoginTool.LoginErrS.LOGIN_ERR_OK.value()) {
							Log.w(TAG, "app account failed, err code:" + rlt);
						}

						String strUserNum = "";
						try {
							JSONObject jsonBody = new JSONObject(jniMsg.getBody());
							if (jsonBody.has("username")) {
								strUserNum = jsonBody.getString("username");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LoginService.this.appAccountBroadresult(new AppAccEventProgArgs(strUserNum, rlt));
						
					} else if (iCmd == JniFuncConst.ImCmdSecure.SECU_HEARTBEAT_RESP
							.value()) {
						int rlt = jniMsg.getResult();
						Log.i(TAG, "heartbeat rlt is:" + rlt);
						if (rlt != LoginTool.LoginErrS.LOGIN_ERR_OK.value()) {
							Log.w(TAG, "heartbeat failed, err code:" + rlt);

							// Any non-OK code counts as one failure.
							loginHtbFailProc(-1);
						} else {
							loginHtbFailProc(0);
						}

					} else if (iCmd == JniFuncConst.ImCmdSecure.SECU_USER_REPEAT_NOTIFY_REQ
							.value()) {
						// For this command the result field carries a sequence number, which is
						// echoed back in the answer.
						int seq = jniMsg.getResult();
						Log.i(TAG, "loginServ relogin seq:" + seq);

						LoginService.this.reLoginBroadNtf(new ReLoginEventProgArgs());

						// 回包应答
						JniFunction.secuUserReloginNtfAnswer(seq, "");
					} else {
						Log.i(TAG, "loginServ this is what? cmd:" + iCmd);
					}
				}
			};

			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(JniFuncConst.ImPkgType.PKG_TYPE_SECURE.str());
			// From API 33 the receiver is flagged not exported; older versions instead require
			// senders to hold this package's permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(mBReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(mBReceiver, iFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
		}

		if (m_cont == null) {
			m_cont = this.getApplicationContext();
		}

		return 0;
	}
	/**
	 * Only clears the flag, which stops heartbeats; m_myNum keeps its value.
	 */
	protected static void setLogout() {
		m_loginOK = false;
	}

	///////////// 实现基类函数/////////////
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

}
