/*
 * Wraps the NGN SIP engine in one process-wide object through which an app registers a SIP
 * account, places and answers calls, and controls a call's speaker, camera, video views and
 * outgoing streams. getInstance creates it lazily and starts the engine. register must succeed
 * before MakeCall. destroy tears down the timer, receiver, SIP service and engine and clears the
 * instance, so the next getInstance builds a new one. Calls are addressed by NgnAVSession ids that
 * each method looks up, returning a negative code when none is found. m_RegParam keeps the last
 * registration so RegisterBroadCastReceiver can re-register after the stack stops.
 */
package org.fenvavia.call;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.fenvavia.ngn.NgnEngine;
import org.fenvavia.ngn.events.NgnRegistrationEventArgs;
import org.fenvavia.ngn.events.NgnStackEventArgs;
import org.fenvavia.ngn.media.NgnCameraProducer;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.media.NgnProxyVideoConsumerGL;
import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.services.INgnSipService;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.sip.NgnMessagingSession;
import org.fenvavia.ngn.sip.NgnSipStack;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.fenvavia.ngn.utils.NgnUriUtils;
import org.fenvavia.tinyWRAP.ActionConfig;
import org.fenvavia.tinyWRAP.MediaSessionMgr;
import org.fenvavia.tinyWRAP.SipStack;
import org.fenvavia.tinyWRAP.tdav_codec_id_t;
import org.fenvavia.tinyWRAP.tmedia_pref_video_size_t;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi (Build.VERSION_CODES.GINGERBREAD)
public class TelephoneTool {
	
	// Singleton slot, filled by getInstance and cleared at the end of destroy.
	private static TelephoneTool callTool = null;
	
	private NgnEngine mEngine; //初始化引擎
	// Package-private so the receiver can restart it. destroy sets it to null, after which
	// MakeCall, isRegisterd and unRegisterSIP take their null branches.
	INgnSipService mSipService; //sip协议层接口
	private INgnConfigurationService mConfigurationService; //协议配置接口
	
	// Last STREAM_MUSIC level sampled by adjustVolume; stays 5 until the first sample.
	private int m_currMusicVolum = 5; //当前音量大小
	
	private static final String TAG = "TelephoneTool";
	
	// Maps the decimal string of a session id to its CallObjParam. Writes happen under
	// synchronized(this); getCalObj reads without the lock.
	private HashMap<String, CallObjParam> mHashMap = null;
	
	// Context the receiver was registered with, needed to unregister it; set together with
	// m_broadCastReceiver in registerAndSendbroadCast.
	private Context m_context = null;
	private RegisterBroadCastReceiver m_broadCastReceiver = null;
	// One-shot timer that repeats the SIP register once after lExpires seconds. It is replaced on
	// each register and cancelled by unRegisterSIP and destroy.
	private Timer timerReg;
	
	public RegisterInterface registerInterface;
	
	//注册相关参数
	
	cRegisterParam m_RegParam = null;
    
    // Starts the engine before fetching its services and sets m_bIsInit, so stack-stop broadcasts
    // make the receiver restart the stack. Every new instance starts with an empty call map.
    private TelephoneTool()
    {
		mEngine = NgnEngine.getInstance();
		mEngine.start();
		
		mConfigurationService = mEngine.getConfigurationService();
		mSipService = mEngine.getSipService();
		
		m_bIsInit = true;
		if(null != mHashMap)
		{
			mHashMap.clear();
			mHashMap = null;
		}
		mHashMap = new HashMap<String, CallObjParam>();
		Log.i(TAG, "telephonetool init");	
    }
    
    // Creates the instance lazily without locking; the first call also starts the engine.
    public static TelephoneTool getInstance()
    {
    	if(null == callTool)
    	{
    		Log.i(TAG, "new an telephonetool obj");
    		callTool = new TelephoneTool();
    	}
    	
    	return callTool;
    }
    
    public void releaseCamera()
    {
    	NgnCameraProducer.releaseCamera();
    }
    
    protected int getCurVolume()
    {
    	return m_currMusicVolum;
    }
    
    /**
     * @brief 记录当前媒体音量
     * @param context [in] activity的context
     * @return 无
     */
    protected void adjustVolume(Context context)
    {
    	if(context != null)
    	{
    		// A null context leaves the previous sample in place.
    		m_currMusicVolum = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    	}
    }
    
    public void startRingTone()
    {
    	mEngine.getSoundService().startRingTone(); //响 铃
    }
    
    public void startRingBackTone()
    {
    	mEngine.getSoundService().startRingBackTone();
    }
    
    public void stopRingTone()
    {
    	mEngine.getSoundService().stopRingTone(); //停止响铃
    }
    
    public void stopRingBackTone()
    {
    	mEngine.getSoundService().stopRingBackTone();
    }
    
    /*
	 * @param		peer : 对端电话号码
	 * @param		mediaType : 呼叫类型，1 为音视频呼叫，2 为音频呼叫，其他值不发起呼叫并返回0
	 * @return		成功返回会话id ，失败：-1 ：没有初始化或未注册；-2：电话号码不对；-3：已经有一路电话在通话了；-4~-7：生成sip地址失败
	 */
	public long MakeCall(String peer, int mediaType)
	{
		// -1 covers the missing-service and unregistered cases and also a makeCall failure below,
		// which still reaches the final return with -1.
		long lRet = -1;
		
		Log.i(TAG, "makecall in, peer:" + peer + ",media:" + mediaType);
		if(mSipService == null)
		{
			Log.e(TAG, "mSipService is NULL");
			return lRet;
		}
		
		if(mSipService.isRegistered() == false)
		{
			Log.e(TAG, "there is not register");
			return lRet;
		}
		
		if(peer == null || peer.equals("") || peer.isEmpty())
		{
			Log.e(TAG, "peer number is null");
			return -2;
		}
		
		// Only one audio/video session is allowed at a time; any active one makes a new call
		// return -3.
		if(NgnAVSession.hasActiveSession())
		{
			Log.e(TAG, "there already has avSession");
			return -3;
		}
		
		// Type 1 is audio/video. The peer is normalized to a URI first.
		if(mediaType == 1)
		{
			String validUri = NgnUriUtils.makeValidSipUri(peer);
			if(validUri == null)
			{
				Log.e(TAG, "make sipurl failed");
				return -4;
			}
			
			// A tel: URI is resolved by an ENUM DNS lookup for service E2U+SIP against the
			// configured ENUM domain, which defaults to e164.org.
			if(validUri.startsWith("tel:"))
			{
				NgnSipStack sipStack = mSipService.getSipStack();
				if(sipStack == null)
				{
					Log.e(TAG, "get sip stack return null");
					return -5;
				}
				
				String phoneNumber = NgnUriUtils.getValidPhoneNumber(validUri);
				if(phoneNumber == null)
				{
					Log.e(TAG, "getValid PhoneNumber return null");
					return -6;
				}
				
				validUri = sipStack.dnsENUM("E2U+SIP", phoneNumber, 
						mConfigurationService.getString(NgnConfigurationEntry.GENERAL_ENUM_DOMAIN, "e164.org"));
				if(validUri == null)
				{
					Log.e(TAG, "dnsENUM return null");
					return -7;
				}
			}
			
			// The remote party is the normalized or ENUM-resolved URI, and From is the registered
			// user name, so a prior register is needed for m_RegParam.
			NgnAVSession session = NgnAVSession.createOutgoingSession(mSipService.getSipStack(), NgnMediaType.AudioVideo); //创建音视频会话
			session.setRemotePartyUri(validUri);
			String localUri = NgnUriUtils.makeValidSipUri(m_RegParam.strUserName);
			if(localUri == null)
			{
				Log.e(TAG, "video make local sipurl failed");
				NgnAVSession.releaseSession(session);
				return -4;
			}
			session.setFromUri(localUri);
			// On success the session gets an extra reference, which hangUp later drops with
			// decRef; the returned id is the session id.
			if(session.makeCall(validUri)) //发起呼叫
			{
				session.incRef(); //增加引用
				lRet = session.getId();
			}
			else
			{
				Log.e(TAG, "makeCall return false, failed");
				NgnAVSession.releaseSession(session);
			}
			// After a failed makeCall lRet is still -1, which putCalObj rejects, so only placed
			// calls are recorded. Video calls record the resolved URI, audio calls the raw peer.
			putCalObj(lRet, new CallObjParam(validUri, true));
			Log.i(TAG, "callout video,sid:" + lRet);
			// Samples the volume with the Context from the last receiver registration; if there is
			// none, the old value is kept.
			adjustVolume(m_context);
		}
		else if(mediaType == 2)
		{
			// Type 2 is audio only. The URI is sip:peer@host, where host is the P-CSCF host saved
			// by register, empty if never set; for example, peer 1001 gives sip:1001@ followed by
			// that host.
			String validUri = NgnUriUtils.makeValidSipUri(
					String.format("sip:%s@%s", peer, mConfigurationService.getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, "")));
			if(validUri == null)
			{
				Log.e(TAG, "makeValid SipUri return null");
				return -4;
			}
			
			NgnAVSession session = NgnAVSession.createOutgoingSession(mSipService.getSipStack(), NgnMediaType.Audio); //创建音频会话
			String localUri = NgnUriUtils.makeValidSipUri(m_RegParam.strUserName);
			if(localUri == null)
			{
				Log.e(TAG, "audio make local sipurl failed");
				NgnAVSession.releaseSession(session);
				return -4;
			}
			
			session.setFromUri(localUri);
			if(session.makeCall(validUri)) //发起呼叫
			{
				session.incRef(); //增加引用
				lRet = session.getId();
			}
			else
			{
				Log.e(TAG, "makeCall return false, failed");
				NgnAVSession.releaseSession(session);
			}
			putCalObj(lRet, new CallObjParam(peer, true));
			Log.i(TAG, "callout audio,sid:" + lRet);
			adjustVolume(m_context);
		}
		else
		{
			// Any other mediaType places no call and returns 0.
			lRet = 0;
		}
		
		return lRet;
		
	}
    
    /*
     * @param		session_id : 会话id
     * @param		speakerOn : true是免提，false 是普通
     * @return		成功返回大于0， 失败返回 ：-1 sessionid 不合法；-2 没有找到对应的sessionId
     */
    public int setSpeakerphoneOn(long session_id, boolean speakerOn) //设置是否启用免提
    {
    	int ret = -1;
    	// Valid ids are positive; 0 or a negative id is rejected before the lookup.
    	if(session_id <= 0)
    	{
    		Log.i(TAG, "set speaker,sid err:" + session_id);
    		return -1;
    	}
    	
    	NgnAVSession session = NgnAVSession.getSession(session_id);
    	
    	if(session == null)
    	{
    		Log.i(TAG, "set speaker, cannot found session,sid err:" + session_id);
    		return -2;
    	}
    	session.setSpeakerphoneOn(speakerOn);
    	ret = 1;
    	
    	return ret;
    }
    
	/*
	  * @param	session_id 是MakeCall呼出或来电呼入得到的id,是方便多路电话同时操作用的，所有调用此接口的参数都是此session_id
	  * @return 返回当前是否启用了免提
   */
    public boolean isSpeakerPhoneOn(long session_id)
    {
    	// Both a bad id and a missing session report false, the same as speaker off.
    	if(session_id <= 0)
    	{
    		Log.i(TAG, "get speak state, input sid err:" + session_id);
    		return false;
    	}
    	NgnAVSession session = NgnAVSession.getSession(session_id);
    	if(session == null)
    	{
    		Log.i(TAG, "cannont found sid," + session_id);
    		return false;
    	}
    	
    	boolean speakerstate = session.isSpeakerOn();
    	Log.i(TAG, "speaker state:" + speakerstate + ",sid," + session_id);
    	
    	return speakerstate;
    }
    
    /**
     * @brief 判断类型是否是音视频类型
     * @param MediaType
     * @return 	>= 1, OK 是音视频类型
     * -1,err
     */
    public int is_video_audio_type(TelephoneMediaType etype)
    {
    	int ret = -1;
    	boolean bRet = false;

    	// Gives 1 when NgnMediaType counts the type's value as audio/video and -1 otherwise.
    	bRet = NgnMediaType.isAudioVideoType(etype.getMeidaType());
    	if(true == bRet)
    	{
    		ret = 1;
    	}
    	else
    	{
    		ret = -1;
    	}
    	
    	return ret;
    	
    }
    
  /**
 * 
 * @param userName
 *            [in] user name
 * @param context
 *            [in] activity的上下文，用于在activity退出时注销
 * @return 1,success
 * <0 ,error
 * @note userName 不能为空
 */
	public int register(String userName, Context context, String strServerIP, String strServerPort) {
		int ret = -1;
		String serverIP = null, serverPort = null;
		if (null == userName || userName.length() < 1) {
			Log.e(TAG, "register in, but usernume null");
			return -1;
		} else if (context == null) {
			Log.e(TAG, "register in, but context null");
			return -5;
		}
		
		if (strServerIP != null && strServerIP.length() >= 7) {
			serverIP = strServerIP;
		} else {
			serverIP = "203.0.113.10"; // default value
		}
		
		if (strServerPort != null && strServerPort.length() > 0) {
			serverPort = strServerPort;
		} else {
			serverPort = "5060";
		}
		
		Log.i(TAG, "sip_reg ipaddr:" + serverIP + ":" + serverPort);
		// The user name doubles as the password, and expiry 0 schedules no repeat register.
		ret = register(userName, userName, serverIP, serverPort, context, 0);
	
		return ret;
	}
	
	/**
	 * @brief sip 注册接口
	 * @param strUserName [in] username
	 * @param strPassword [in] password
	 * @param strServerIP [in] server ip address
	 * @param strServerPort [in] server ip port
	 * @param context [in] activity的上下文，用于在activity退出时注销
	 * @param lExpires [in] 注册周期，超过1秒后，会定到注册
	 * @return >0 ,success ; <0 err
	 */
	public int register(String strUserName, String strPassword, String strServerIP,
			String strServerPort, Context context, long lExpires)
	{
		int lRet = -1;
		
		try
		{
		// Validation codes: -1 user, -2 password, -3 server IP, -4 port, -5 context, -6 negative
		// expiry; 0 means all checks passed.
		if (strUserName == null || "".equals(strUserName)) {
			lRet = -1;
		} else if (strPassword == null || "".equals(strPassword)) {
			lRet = -2;
		} else if (strServerIP == null || "".equals(strServerIP)) {
			lRet = -3;
		} else if (strServerPort == null || "".equals(strServerPort)) {
			lRet = -4;
		} else if (context == null) {
			lRet = -5;
		} else if(lExpires < 0)
		{
			lRet = -6;
		}
		else
		{
			lRet = 0;
		}
		
		if(lRet != 0)
		{
			Log.e(TAG, "reg input param err, ret:" + lRet);
			return lRet;
		}
		
		// Parameters are saved before the already-registered check, so even a call that returns -7
		// replaces what the receiver uses to re-register.
		m_RegParam = new cRegisterParam(this);
		if(m_RegParam != null)
		{
			m_RegParam.strUserName = strUserName;
			m_RegParam.strPassword = strPassword;
			m_RegParam.strServerIP = strServerIP;
			m_RegParam.strServerPort = strServerPort;
			m_RegParam.context = context;
			m_RegParam.lExpires = lExpires;
		}
		
		// A second register while registered returns -7; unRegisterSIP has to come first.
		if(mSipService.isRegistered())
		{
			lRet = -7;
			Log.e(TAG, "already reged, ret:" + lRet);
			return lRet;
		}
		
		// IMPU becomes sip:user@serverIP and the realm sip:serverIP:port; for example, user 1001
		// on port 5060 gives realm sip: plus the IP plus :5060.
		String impu = "";
		if (!"".equals(strUserName) && !"".equals(strServerIP)) {
			impu = "sip:" + strUserName + "@" + strServerIP;
		}
		
		mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, strUserName); // IMPI
		mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_PASSWORD,
				strPassword); // password
		mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPU, impu); // IMPU
		String strRealM = "sip:" + strServerIP + ":" + strServerPort;
		mConfigurationService.putString(NgnConfigurationEntry.NETWORK_REALM,
				strRealM); // realm
		mConfigurationService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST,
				strServerIP); // serverIP
		// A non-numeric port throws here, before commit, and the catch below then returns -4.
		mConfigurationService.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT,
				Integer.parseInt(strServerPort)); // serverPort
		
		//codec: 没有pcmu和pcma时加上pcma
		int mediaCodec = getCodecs();
		// Codec ids are bit flags. If the configured mask has neither the PCMU nor the PCMA bit,
		// PCMA is added, so the mask written below holds at least one of them. A mask that already
		// has PCMU is left unchanged.
		if(((mediaCodec & tdav_codec_id_t.tdav_codec_id_pcmu.swigValue()) | (mediaCodec & tdav_codec_id_t.tdav_codec_id_pcma.swigValue())) == 0)
		{
			mediaCodec |= tdav_codec_id_t.tdav_codec_id_pcma.swigValue();
		}
		
		mConfigurationService.putInt(NgnConfigurationEntry.MEDIA_CODECS, mediaCodec);
		
		//set calling which user id
		mConfigurationService.putString("LOGIN_USER_ID", strUserName);
		
		// Commit comes before the engine check, so the configuration is persisted even when -8 is
		// returned.
		mConfigurationService.commit();
		if(!mEngine.isStarted())
		{
			lRet = -8;
			Log.e(TAG, "mEngine not started, ret:" + lRet);
			return lRet;
		}
		
		// The outcome reported to registerInterface arrives later from the registration broadcast,
		// separately from this return value.
		boolean bRet = mSipService.register(context);
		
		// lExpires is in seconds: 3600 schedules one more register after 3,600,000 ms. The timer
		// fires once, not periodically, and any earlier timer is cancelled first, so at most one
		// is pending. Values 0 and 1 schedule nothing.
		if(lExpires > 1) //到期后再发送一次注册
		{
			if(null != timerReg)
			{
				Log.i(TAG, "cancel cycle reg timer");
				timerReg.cancel();
				timerReg = null;
			}
			timerReg = new Timer();
			timerReg.schedule(new TimerTask() {
			@Override
			public void run() {
				mSipService.register(context);
			}
			}, 1000 * lExpires);
		}

		// The receiver is registered after the register request. If one is already registered,
		// this call does nothing.
		registerAndSendbroadCast(context);
		
		// 1 when mSipService.register returned true, otherwise 0.
		lRet = bRet?1:0;
		
		Log.e(TAG, "call stack reg ret:" + lRet);
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
			lRet = -4;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return lRet;
	
	}
	
	/**
	 * @brief 获取当前是否注册上
	 * @param 无
	 * @return true,有注册；false，未注册
	 */
	public boolean isRegisterd() {
		if (mSipService != null) {
			return mSipService.isRegistered();
		}
		return false;
	}
	
	
		/**
		 * @param 无
		 * @return 1，当前已经有呼叫；-1，当前没有呼叫；
		 */
		public int getSessionSize() {
			// Collapses the session count to 1 for any call and -1 for none.
			int size = NgnAVSession.getSize();
			if (size <= 0) {
				return -1;
			}
			return 1;
		}
		
	// No id check here: an unknown or non-positive id finds no session and returns -1.
	public int switchCamera(long session_id) {
		int lRet = -1;
		
		NgnAVSession session = NgnAVSession.getSession(session_id);
		if(session != null)
		{
			session.toggleCamera();
			lRet = 1;
		}

		return lRet;
	}
   
	/*
	  * @param		session_id 是MakeCall呼出或来电呼入得到的id
	  * @return	成功返回1，失败 ：-1 挂断失败；-2 没有找到session；-3 session未激活
	 */
	public int hangUp(long session_id) {
		
		int lRet = -1;
		
		NgnAVSession session = NgnAVSession.getSession(session_id);
		Log.i(TAG, "hangup in, sid:" + session_id);
		if (session != null) {
			if(session.isActive())
			{
				Log.i(TAG, "will call avSession.hangupcall");
				session.setSpeakerphoneOn(false); //关闭扬声器
				// The call record is cleared before the hang-up is attempted, whether or not it
				// succeeds.
				delCalObj(session_id);
				ActionConfig config = null;
				// An incoming call that is not yet connected is rejected with SIP 486 Busy; in
				// every other case no ActionConfig is passed.
				if(!session.isConnected() && !session.isOutgoing())
				{
					config = new ActionConfig();
					config.setResponseLine((short)486, "busy");
				}
				if(session.hangUpCall(config))
				{
					lRet = 1;
				}
				// decRef runs even when hangUpCall fails, dropping the reference that MakeCall or
				// acceptCall added.
				session.decRef();
			}
			else {
				Log.i(TAG, "avSession not activite");
				lRet = -3;
			}
		} else {
			Log.i(TAG, "cannot find avsession");
			lRet = -2;
		}
		return lRet;
	}
	
	/**
	 * @brief 接听来电并增加audio/video session引用次数
	 * @param session_id [in], 引用计数为0时，session自动销毁
	 * @return >0, success; <0 err
	 */
	public int acceptCall(long session_id) {
		int lRet = -1;
		
		NgnAVSession session = NgnAVSession.getSession(session_id);
		// The extra reference is taken only after a successful accept; hangUp's decRef releases
		// it.
		if (session != null && session.acceptCall()) {
			session.incRef();
			lRet = 1;
		} else {
			lRet = -2;
			Log.e(TAG, "accept faild, sid:" + session_id);
		}
		
		return lRet;
	}
	
	/**
	   * @brief 释放session， 如果引用计数为0，session close，BaseSession被delete
	* @param	session_id 是MakeCall呼出或来电呼入得到的id
	* @return	成功或没有找到session返回1, session_id不合法：-1
	 */
	public int releaseSession(long session_id) {

		int lRet = -1;
		if(session_id <= 0)
		{
			Log.e(TAG, "releaseSession, sid<=0 sid:" + session_id);
			return lRet;
		}
		
		// Returns 1 whether or not the session exists; only a non-positive id gives -1.
		NgnAVSession session = NgnAVSession.getSession(session_id);
		if (session != null)
		{
			NgnAVSession.releaseSession(session);
		}
		else
		{
			Log.e(TAG, "release session err, can not find session, sid:" + session_id);
		}

		lRet = 1;
		return lRet;
	}
	
	public void setRegisterInterface(RegisterInterface registerInterface) {
		this.registerInterface = registerInterface;
	}
	
	/**
	   * @brief 设置是否发送视频帧
	* @param videoSending :true，发送视频帧，false不发送视频帧
	* @param	session_id 是MakeCall呼出或来电呼入得到的id
	* @return	成功返回1， 失败返回-1或-2
	*/
	public int setSendingVideo(boolean videoSending, long sessionID)
	{
		int ret = -1;
		if(sessionID <= 0)
		{
			Log.e(TAG, "set send video err, sessionID:" + sessionID);
			return -1;
		}
		NgnAVSession session = NgnAVSession.getSession(sessionID);
		
		if(session != null)
		{
			// Only toggles sending for an existing session; the media type is not checked.
			session.setSendingVideo(videoSending);
			ret = 1;
		}
		else
		{
			Log.e(TAG, "set send video err, cannot find avsession");
			ret = -2;
			
		}
		
		return ret;
	}
	
/*
	 * @param		session_id 是MakeCall呼出或来电呼入得到的id
	 * @param		
	 * 		
	 * @return	将本地摄像头组件返回给上层应用
 */
	public View startLocalVideo(long sessionID)
	{
		if(sessionID <= 0)
		{
			Log.e(TAG, "start local video err, sessionID:" + sessionID);
			return null;
		}
		
		NgnAVSession session = NgnAVSession.getSession(sessionID);
		if(session == null)
		{
			Log.e(TAG, "start local video err, cannot find avsess, sessionID:" + sessionID);
			return null;
		}
		
		// The returned View is for the caller to add to its layout; a bad id or missing session
		// gives null.
		View localView = session.startVideoProducerPreview();
		
        return localView;
	}
	
	/*
	 * @param		session_id 是MakeCall呼出或来电呼入得到的id
	 * @param		
	 * 		
	 * @return	将远端视频组件返回给上层应用，可直接加到视图上来显示
 	*/
	public View startRemoteVideo(long sessionID)
	{
		if(sessionID <= 0)
		{
			Log.e(TAG, "start remote video err, sessionID:" + sessionID);
			return null;
		}
		
		NgnAVSession session = NgnAVSession.getSession(sessionID);
		if(session == null)
		{
			Log.e(TAG, "start remote video err, cannot find avsess, sessionID:" + sessionID);
			return null;
		}
		
		// Same lookup rules as startLocalVideo, but returns the remote video consumer's View.
		View remoteVideoView = session.startVideoConsumerPreview();
		
		return remoteVideoView;
	}
	
	/*
	  * compensCamRotation
	  * @param		enable : 是否补偿摄像头旋转 ，enable = true时， 如果当手机旋转时，远端收到的画面永远是横着的，而本地手机应该显示的竖着的画面，
	  * 如果没有compensCamRotation，则本地摄像头的画面和远端收到的一致；false: 关闭compensCamRotation, 则远端收到的画面和本地一致
	  * @param		session_id 是MakeCall呼出或来电呼入得到的id
	  * @return	成功返回1，失败 ：-1 开启或关闭摄像头旋转补偿失败；-2 没有找到videoSession，调用失败
	 */
	public int compensCamRotation(boolean enable, long session_id)
	{
		int lRet = -1;
		
		if(session_id <= 0)
		{
			Log.e(TAG, "compens CamRotation err, sid<=0 sid:" + session_id);
			return lRet;
		}
		
		NgnAVSession session = NgnAVSession.getSession(session_id);
		if (session != null)
		{
			// The session's own result is passed through, so its codes decide success here.
			lRet = session.compensCamRotation(enable);
		}
		else
		{
			Log.e(TAG, "compens CamRotation err,cannot find avsession sid:" + session_id);
			lRet = -2;
		}
		
		return lRet;
	}
	
	/*
	 * @param		w : 视频尺寸，tmedia_pref_video_size_t 的枚举值
	 * @return		成功返回0，失败返回-1
	 */
	public int SetVideoSize(int w)
	{
		int lRet = -1;
		
		// w is mapped to the tmedia_pref_video_size_t constant with that numeric value and handed
		// to MediaSessionMgr's defaults setter.
		if(MediaSessionMgr.defaultsSetPrefVideoSize(tmedia_pref_video_size_t.swigToEnum(w)))
			lRet = 0;
		return lRet;
	}
	
	
	/**
	 * @param fps : 帧率
	 * @return >= 0 成功， 小于0 失败
	 */
	public int setVideoFps(int fps)
	{
		// The setter runs before the sign check, so a negative fps is still passed to
		// MediaSessionMgr but reported as -1.
		if(MediaSessionMgr.defaultsSetVideoFps(fps) && fps >= 0)
		{
			Log.e(TAG, "set vidoe fps OK:" + fps);
			return 0;
		}
		Log.e(TAG, "set vidoe fps failed:" + fps);
		
		return -1;
	}
		

	/**
	 * @brief 设置codec， 设置多个通过 | 操作. 此操作会直接修改向协议栈，并保存到配置文件中
	 * @param codecs [in] codecs. eg video:tdav_codec_id_t.tdav_codec_id_h264_base | tdav_codec_id_t.tdav_codec_id_h264_main , 
	 * audio: tdav_codec_id_t.tdav_codec_id_pcma | tdav_codec_id_t.tdav_codec_id_pcmu
	 * @return 1 成功, -1 参数错误, -2 配置服务不可用
	 */
	public int setCodecs (int codecs) {
		// Zero or negative masks are rejected. A valid mask is persisted and also pushed to the
		// stack through SipStack.setCodecs_2.
		if (codecs <= 0) {
			return -1;
		}
		
		if(null != mConfigurationService)
		{
			mConfigurationService.putInt(NgnConfigurationEntry.MEDIA_CODECS, codecs);
			mConfigurationService.commit();
			Log.i(TAG, "set sip codec:" + codecs);
			SipStack.setCodecs_2(codecs);
			return 1;
		}
		
		return -2;
		
	}
	
	/**
	 * @brief 获取codec 
	 * @param 无
	 * @return 配置的codec值; -1,错误
	 */
	public int getCodecs()
	{
		if(null != mConfigurationService)
		{
			
		 // Falls back to the engine's default codec mask when none is stored.
		 int codecs = mConfigurationService.getInt(NgnConfigurationEntry.MEDIA_CODECS, NgnConfigurationEntry.DEFAULT_MEDIA_CODECS);
		return codecs;
		}
		return -1;
	}
	
	public int setRotation(int rotation, long sessionID)
	{
		int ret = -1;
		if(sessionID <= 0)
		{
			Log.e(TAG, "set rotation err, sid:" + sessionID);
			return ret;
		}
		NgnAVSession session = NgnAVSession.getSession(sessionID);
		if(session != null)
		{
			// The rotation value is passed through unchecked; only the id and the session lookup
			// are validated.
			session.setRotation(rotation);
			ret = 1;
		}
		else
		{
			Log.e(TAG, "set rotation err,cannot find avsession sid:" + sessionID);
			ret = -2;
		}
		
		return ret;
	}
	
	/**
	 * @brief 退出时调用此函数，注销并停止协议栈和引擎
	 * @param 无
	 * @return 无
	 */
	public void destroy()
	{
		Log.i(TAG, "telephone toll destroy called");
		// Cleared first so a STOP_OK broadcast from stopping the stack cannot trigger a restart;
		// the receiver is also unregistered before stopStack.
		m_bIsInit = false;
		
		if(null != timerReg)
		{
			timerReg.cancel();
			timerReg = null;
		}
		
		if(null != m_broadCastReceiver && m_context != null)
		{
			m_context.unregisterReceiver(m_broadCastReceiver);
			m_broadCastReceiver = null;
			m_context = null;
		}
		
		if(mSipService != null){
			mSipService.unRegister();
			mSipService.stopStack();
			mSipService = null;
		}
		
		if(null != mEngine)
		{
			mEngine.stop();
			mEngine = null;
		}
		
		// Clearing the singleton lets getInstance build and start a new engine later.
		callTool = null;
		
	}
	
	/**
	 * @brief 自动注册方案，当注册失败时，触发注册服务
	 * @param 无
	 * @return 无
	 */
	boolean m_bIsInit = false;
	
	// Registers the receiver once for registration and stack broadcasts. Later calls do nothing
	// until unRegisterSIP or destroy clears m_broadCastReceiver.
	private void registerAndSendbroadCast(Context context)
	{
		if(null == context)
		{
			Log.e(TAG, "reg brocast but input context null");
			return;
		}
		
		if(null != m_broadCastReceiver)
		{
			Log.i(TAG, "register broadCast alreay reged");
			return;
		}
		
		m_broadCastReceiver = new RegisterBroadCastReceiver(this);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		intentfilter.addAction(NgnStackEventArgs.ACTION_STACK_EVENT);
		// From API 33 the not-exported flag keeps other apps from delivering to this receiver.
		// Older versions instead require senders to hold a permission named after this package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(m_broadCastReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(m_broadCastReceiver, intentfilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		
		// Kept so unRegisterSIP and destroy can unregister from the same Context.
		m_context = context;
	}
	
	public int unRegisterSIP()
	{
		// Returns 0 when there is no SIP service, otherwise 1 or -1 from unRegister. The timer is
		// cancelled in every case.
		int iRet = 0;
		
		if(null != timerReg)
		{
			timerReg.cancel();
			timerReg = null;
		}
		
		if (mSipService != null)
		{
			if(null != m_broadCastReceiver && m_context!= null)
			{
				m_context.unregisterReceiver(m_broadCastReceiver);
				m_broadCastReceiver = null;
			}
			if(mSipService.unRegister())
			{
				iRet = 1;
			}
			else
			{
				iRet = -1;
			}
		}
		
		return iRet;
	}
	
	/*
	  * @param		session_id 是MakeCall呼出或来电呼入得到的id
	  * @param		context Activity的context
	  * @return	成功返回1, session_id不合法返回-1, context为null返回-2, 没有找到session返回-3
	 */
	public int setAVSessionContext(long session_id, Context context) {
		int lRet = -1;
		
		if(session_id <= 0)
		{
			return lRet;
		}
		
		if(context == null)
		{
			return -2;
		}
		
		boolean bRet = false;
		// Returns 1 after attaching the context, -3 when no session has this id.
		NgnAVSession session = NgnAVSession.getSession(session_id);
		if (session != null) {
			session.setContext(context);
			bRet = true;
		}
		else
		{
			lRet = -3;
		}
		
		if(bRet)
		{
			lRet = 1;
		}

		return lRet;
	
	}
	
	// Content strings of the changeAvSession command; ttcNtf2Remote sends them, and
	// isChangeAvSessionMsg maps them to 1, 2 and 3.
	public static final String AV_CHANGE_2A = "change2AudiOnly";
	public static final String AV_CHANGE_2V = "change2VideoOnly";
	public static final String AV_CHANGE_2AV = "change2AudioVideo";
	// Recognizes the JSON command that ttcNtf2Remote sends. It gives -1 for null, empty or
	// malformed JSON, 0 for any other message or unknown content, and otherwise 1, 2 or 3. For
	// example, msgType command, busType changeAvSession and content change2VideoOnly gives 2.
	public static int isChangeAvSessionMsg(String sJsonMsg)
	{
		int iRet = 0;
		
		if(null == sJsonMsg || sJsonMsg.isEmpty())
		{
			return -1;
		}
		
		try{
			JSONObject jsonObjMsg = new JSONObject(sJsonMsg);
			if(null == jsonObjMsg)
			{
				return 0;
			}
			
			// All three keys must be present before their values are compared.
			if(!jsonObjMsg.has("msgType") || !jsonObjMsg.has("busType") || !jsonObjMsg.has("content"))
			{
				return 0;
			}
			
			String msgType = jsonObjMsg.getString("msgType");
			String busType = jsonObjMsg.getString("busType");
			
			if(null == msgType || !msgType.equals("command"))
			{
				return 0;
			}
			
			if(null == busType || !busType.equals("changeAvSession"))
			{
				return 0;
			}
			
			String content = jsonObjMsg.getString("content");
			if(null == content)
			{
				return 0;
			}
			if(content.equals(AV_CHANGE_2A))
			{
				iRet = 1;
			}
			else if(content.equals(AV_CHANGE_2V))
			{
				iRet = 2;
			}
			else if(content.equals(AV_CHANGE_2AV))
			{
				iRet = 3;
			}
			else
			{
				Log.w(TAG, "unknown this is what");
			}			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			return -1;
		}
		
		return iRet;
	}
	
	// Sends the change command as a SIP text message to the session's remote party through a
	// one-off messaging session that is released right after sending. Returns 0 when sent, -1 for
	// a missing session or empty content, and -2 if no messaging session exists or building the
	// JSON fails.
	private int ttcNtf2Remote(long sid, String content)
	{
		int iRet = -2;
		NgnAVSession session = NgnAVSession.getSession(sid);
		
		if(null == session || null == content || content.length() < 1)
		{
			Log.w(TAG, "cannnot find session, input sid:" + sid);
			return -1;
		}
		String remoteUserName = session.getRemotePartyUri();
		
		NgnMessagingSession messageSession = NgnMessagingSession.createOutgoingSession(NgnEngine.getInstance().getSipService().getSipStack(), remoteUserName);
		if(messageSession != null)
		{
			JSONObject jobjMsg = new JSONObject();
			try{
				jobjMsg.put("msgType", "command");
				jobjMsg.put("busType", "changeAvSession");
				jobjMsg.put("content", content);
			}
			catch(JSONException e){
				e.printStackTrace();
				return iRet;
			}
			
			messageSession.sendTextMessage(jobjMsg.toString(), null);
			NgnMessagingSession.releaseSession(messageSession);
			iRet = 0;
		}
		
		return iRet;
	}
	
	
	/**
	 * @brief 切换通话类型
	 * @param sid 哪一路通话id
	 * @param newType 1 audioonly; 2 videoonly; 3 audio/video
	 * @param notifyRemote 是否通知远端切换了通话类型，true，通知； false，不通知
	 * @return < 0 ,fail
	 * 0,success
	 */
	public int ttcTalkTypeChange(long sid, int newType, boolean notifyRemote)
	{
		int iRet = -1;
		
		// newType 0 passes this check but matches no branch, so nothing is paused. With
		// notifyRemote set, empty content goes to ttcNtf2Remote, which returns -1, yet this method
		// still returns 0.
		if(newType < 0 || newType > 3)
		{
			Log.w(TAG, "new session type err:" + newType);
			return iRet;
		}
		
		NgnAVSession session = NgnAVSession.getSession(sid);
		if(null == session)
		{
			Log.w(TAG, "cannnot find session, input sid:" + sid);
			return -1;
		}
		
		String nstype = "";
		
		// All three switches need an audio/video session. For example, type 1 pauses video and
		// resumes audio, and type 3 resumes both.
		NgnMediaType ngtype = session.getMediaType();
		//is audio/video,then can change to audio only
		if(newType == 1)
		{
			if(ngtype != NgnMediaType.AudioVideo)
			{
				Log.w(TAG, "mediaType err, session type:" + ngtype + ",new type is:" + newType);
				return -2;
			}
			session.pauseVideoProduce(true);
			session.pauseAudioProduce(false);
			nstype = AV_CHANGE_2A;
		}
		else if(newType == 2)
		{
			if(ngtype != NgnMediaType.AudioVideo)
			{
				Log.w(TAG, "mediaType err, session type:" + ngtype + ",new type is:" + newType);
				return -2;
			}
			session.pauseAudioProduce(true);
			session.pauseVideoProduce(false);
			nstype = AV_CHANGE_2V;
		}
		else if(newType == 3)
		{
			if(ngtype != NgnMediaType.AudioVideo)
			{
				Log.w(TAG, "mediaType err, session type:" + ngtype + ",new type is:" + newType);
				return -2;
			}
			session.pauseAudioProduce(false);
			session.pauseVideoProduce(false);
			nstype = AV_CHANGE_2AV;
		}
	
		if(notifyRemote)
		{
			// The notification result is ignored; the return value stays 0.
			ttcNtf2Remote(sid, nstype);
		}
		
		iRet = 0;

		return iRet;
	}
	
	/**
	 * @brief 暂停发送音频或视频
	 * @param sid 哪一路通话id
	 * @param streamType 1 audio; 2 video; 3 audio/video
	 * @param pause true 暂停发送; false 恢复发送
	 * @return < 0 ,fail
	 * 0,success
	 */
	public int ttcPauseSendStream(long sid, int streamType, boolean pause)
	{
		int iRet = -1;
		
		if(streamType < 0 || streamType > 3)
		{
			Log.w(TAG, "new session type err:" + streamType);
			return iRet;
		}
		
		NgnAVSession session = NgnAVSession.getSession(sid);
		if(null == session)
		{
			Log.w(TAG, "cannnot find session, input sid:" + sid);
			return -1;
		}
		
		// Type 1 needs a session with audio, type 2 one with video, and type 3 an audio/video
		// session. streamType 0 passes the range check and returns 0 without changes.
		NgnMediaType ngtype = session.getMediaType();
		
		if(streamType == 1) //audio
		{
			if(ngtype != NgnMediaType.Audio && ngtype != NgnMediaType.AudioVideo)
			{
				Log.w(TAG, "mediaType err, s type:" + ngtype + ",req type is:" + streamType);
				return -2;
			}
			session.pauseAudioProduce(pause);
		}
		else if(streamType == 2)
		{
			if(ngtype != NgnMediaType.Video && ngtype != NgnMediaType.AudioVideo)
			{
				Log.w(TAG, "mediaType err, s type:" + ngtype + ",req type is:" + streamType);
				return -2;
			}
			session.pauseVideoProduce(pause);
		}
		else if(streamType == 3)
		{
			if(ngtype != NgnMediaType.AudioVideo)
			{
				Log.w(TAG, "mediaType err, s type:" + ngtype + ",req type is:" + streamType);
				return -2;
			}
			session.pauseAudioProduce(pause);
			session.pauseVideoProduce(pause);
		}
		
		iRet = 0;
		
		return iRet;
		
	}
	
	protected CallObjParam getCalObj(long seId)
	{
		// Negative ids give null. The key is the id's decimal string, matching putCalObj and
		// delCalObj.
		if(seId < 0)
		{
			Log.e(TAG, "getobj input err");
			return null;
		}
		
		String sKey = "" + seId;
		
		return mHashMap.get(sKey);
	}
	
	protected int putCalObj(long seId, CallObjParam callObjParam)
	{
		int iRet = 0;
		// Negative ids are rejected, so the -1 from a failed MakeCall is never stored; id 0 is
		// accepted.
		if(seId < 0 || callObjParam == null)
		{
			Log.e(TAG, "putobj input err");
			return -1;
		}
		
		String sKey = "" + seId;
		
		synchronized(this)
		{
			mHashMap.put(sKey, callObjParam);
		}
		
		return iRet;
	}
	
	protected int delCalObj(long seId)
	{
		int iRet = 0;
		
		if(seId < 0)
		{
			Log.e(TAG, "delobj input err");
			return -1;
		}
		
		String sKey = "" + seId;
		
		synchronized(this)
		{
			// The entry is overwritten with null rather than removed, so getCalObj returns null
			// for that id while the key stays in the map.
			mHashMap.put(sKey, null);
		}
		
		return iRet;
	}
	
	/**
	 * @brief 执行抓拍视频并保存图片
	 * @param fileNamePath [in] 图片保存全路径
	 * @param format [in] 保存图片的格式
	 * @return 抓拍结果
	 * @note 可以直接调用
	 */
	public static int capVideoPic(String fileNamePath, String format)
	{
		int iRet = -1;
		
		// Static, so it works without an instance; the result code comes straight from the GL
		// video consumer.
		iRet = NgnProxyVideoConsumerGL.capVideoPic(fileNamePath, format);
		
		return iRet;
	}

	/**
	 * SIP 注册结果回调：1 注册成功，-1 注册失败。
	 */
	public interface RegisterInterface
	{
		/**
		 * Called by the receiver with 1 or -1 from onReceive, which runs on the main thread for
		 * this registration.
		 */
		void getRegisterResult(int code);
	}
	
	/**
	 * 一路通话的记录：对端号码，是否为呼出。
	 */
	public class CallObjParam
	{
		private String peerNum;
		private boolean isCallOut;
		
		public CallObjParam(String peerNum, boolean isCallOut)
		{
			this.peerNum = peerNum;
			this.isCallOut = isCallOut;
		}
		
		public String getPeerNum()
		{
			return peerNum;
		}
	}
}
