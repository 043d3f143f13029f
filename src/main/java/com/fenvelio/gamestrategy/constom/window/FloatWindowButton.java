/*
 * Draws a draggable floating button in its own system window, with a tab menu that opens when it
 * is tapped and two call-status panels: one is used when the window sits at x == 0 and the other
 * at any other x. The constructor inflates the layout, wires the click, long-click and touch
 * listeners, subscribes to NotifyCenter keys handled in notify, and registers a call-end broadcast
 * receiver; unregisterNotifies and unregisterCallEndReceiver undo those subscriptions. setParams
 * must run before setPkg, toggleExpand, updateCallLayout or either popup, because they all read
 * and change the shared layoutParams. Window position, side and height are saved in
 * PreferenceUtils under keys that start with pkgName. The chosen chat target currentUser decides
 * how the speak window opens, where voice messages go and what the tip popup shows.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenix.ft.FtAudioRecord;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.bean.MessageCount;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.database.SelectSpeakerDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.CircleWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SetWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import org.fenvavia.call.TelephoneTool;

/**
 * 显示悬浮球的按钮及相关UI元素
 */
public class FloatWindowButton extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, INotify {
    /**
     * 当前方向下屏幕竖直方向的长度
     */
    private int screenShort;

    /**
     * 记录悬浮球按钮的宽
     */
    public static int buttonWidth;

    /**
     * 记录悬浮球按钮的高度
     */
    public static int buttonHeight;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    WindowManager windowManager;

    /**
     * 悬浮球的布局
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * 记录当前悬浮球Y方向位移数值
     */
    float rawY;

    /**
     * 记录当前悬浮球X方向位移数值
     */
    float rawX;

    /**
     * 记录当前悬浮球落点的X方向位移数值
     */
    float downRawX;
    /**
     * 记录当前悬浮球落点的Y方向位移数值
     */
    float downRawY;
    /**
     * 记录当前悬浮球位移距离X方向数值
     */
    float offsetX;
    /**
     * 记录当前悬浮球位移距离Y方向数值
     */
    float offsetY;
    /**
     * 当前方向下屏幕水平方向的长度
     */
    int screenLong;
    /**
     * 记录当前正在被使用的小悬浮窗的包名。
     */
    String pkgName;
    /**
     * 悬浮球展开后的主菜单页面
     */
    LinearLayout expandLayout;
    /**
     * 记录展开状态
     */
    boolean isExpanded = false;
    /**
     * 判断悬浮窗运行状态
     */
    public static boolean isVisible = false;
    /**
     * Used for inflation, preferences, DAOs and the window managers. It also acts as the receiver
     * host in unregisterCallEndReceiver.
     */
    Context context;
    // 以下三个选项卡
    private RelativeLayout speakLayout; // 发言选项卡容器
    private RelativeLayout messageLayout; // 消息选项卡容器
    private RelativeLayout friendsLayout; // 好友列表容器

    private ImageView speakTab; // 发言选项卡图标
    private TextView setTab; // 设置选项卡
    private TextView guideTab; // 指南选项卡
    private TextView messageTab; // 消息选项卡
    private TextView friendsTab; // 好友列表选项卡
    private TextView circleTab; // 圈子选项卡
    SimpleDateFormat timeFormat;// 记录时间格式
    View mainButton; // 主button
    private ImageView notifyBadge; // 通知标记ImageView
    private ImageView messageBadge; // 消息的提醒标记ImageView
    private ImageView friendBadge; // 好友提醒标记ImageView
    LinearLayout singleCallLayout; // 悬浮球在左侧时的通话界面容器
    private ImageView singleCallingIcon; // 左侧通话状态图标
    private ImageView singleHangUpIcon; // 左侧挂断图标
    private ImageView singleAnswerIcon; // 左侧接听图标
    private ImageView singleAvatar; // 左侧通话头像
    TextView singleNameText; // 左侧通话名称
    TextView singleStatusText; // 左侧通话状态
    LinearLayout groupCallLayout; // 悬浮球在右侧时的通话界面容器
    private ImageView groupCallingIcon; // 右侧通话状态图标
    private ImageView groupHangUpIcon; // 右侧挂断图标
    private ImageView groupAnswerIcon; // 右侧接听图标
    private ImageView groupAvatar; // 右侧通话头像
    TextView groupNameText; // 右侧通话名称
    TextView groupStatusText; // 右侧通话状态
    /**
     * Built lazily on the first long press and then reused; stopRecording only acts while it is
     * showing.
     */
    PopupWindow recordPopup; // 语音留言提示框

    /**
     * Both recordPopup and tipPopup assign this field when they are first built, so it points at
     * the text view of whichever popup was built last.
     */
    TextView popupText; // 提示框中的TextView
    PopupWindow popupWindow; // 小悬浮窗提示框

    /**
     * Created once and reused; each recording schedules a new FloatWindowClockTask on it.
     */
    private Timer recordTimer; // 录音计时器
    SimpleUser currentUser; // 好友对象
    SimpleUser pendingUser; // 通话中收起菜单时恢复的对象
    /**
     * FloatWindowButtonHandler receives delayed messages 7 and 4 from this class, plus message
     * 100, which carries the formatted call time.
     */
    Handler handler;
    @SuppressLint("CutPasteId")
    public FloatWindowButton(Context context) {
        super(context);
        // The handler is created before any NotifyCenter registration, because notify posts to it
        // for call-time updates.
        handler = new FloatWindowButtonHandler(this);
        // Every key registered here is routed in notify. unregisterNotifies removes them, and it
        // has to be called or NotifyCenter keeps a reference to this view.
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.SLEECT_SPEAK_STATE", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_NEW_MESSAGE", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_FRIEND_REQ", this);//清除未添加的好友红点
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.FRIEND_LIST_CALL", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME",this);//群名称发生改变
        // The context is stored before the layout is inflated, and every later step uses this
        // field.
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_main_layout, this);
        // telephoneTool is declared further down, but as an instance field it already exists when
        // the constructor body runs.
        telephoneTool = TelephoneTool.getInstance();
        // callEndReceiver is set by a field initializer, so it is non-null here. Moving its
        // creation into the constructor after this call would register null.
        registerCallEndReceiver();
        mainButton = findViewById(R.id.float_main_button);
        notifyBadge = (ImageView)findViewById(R.id.float_new_message_badge);
        messageBadge = (ImageView)findViewById(R.id.float_message_badge);
        friendBadge = (ImageView)findViewById(R.id.float_friends_badge);
        singleCallLayout = (LinearLayout)findViewById(R.id.float_call_layout_single);
        singleCallingIcon = (ImageView)findViewById(R.id.float_call_status_icon_single);
        singleHangUpIcon = (ImageView)findViewById(R.id.float_call_hangup_icon_single);
        singleAnswerIcon = (ImageView)findViewById(R.id.float_call_answer_icon_single);
        singleAvatar = (ImageView)findViewById(R.id.float_call_avatar_single);
        singleNameText = (TextView)findViewById(R.id.float_call_name_single);
        singleStatusText = (TextView)findViewById(R.id.float_call_status_single);
        groupCallLayout = (LinearLayout)findViewById(R.id.float_call_layout_group);
        groupCallingIcon = (ImageView)findViewById(R.id.float_call_status_icon_group);
        groupHangUpIcon = (ImageView)findViewById(R.id.float_call_hangup_icon_group);
        groupAnswerIcon = (ImageView)findViewById(R.id.float_call_answer_icon_group);
        groupAvatar = (ImageView)findViewById(R.id.float_call_avatar_group);
        groupNameText = (TextView)findViewById(R.id.float_call_name_group);
        groupStatusText = (TextView)findViewById(R.id.float_call_status_group);
        singleHangUpIcon.setOnClickListener(this);
        singleAnswerIcon.setOnClickListener(this);
        groupHangUpIcon.setOnClickListener(this);
        groupAnswerIcon.setOnClickListener(this);
        // These are the sizes declared in the layout. They are read before measurement, when
        // getWidth would still be 0, and can be negative constants if the layout uses MATCH_PARENT
        // or WRAP_CONTENT.
        buttonWidth = mainButton.getLayoutParams().width;
        buttonHeight = mainButton.getLayoutParams().height;
        // 获得屏幕分辨率
        int screenHeight = MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenHeight();
        int screenWidth = MobileDeviceUtil.getInstance(context.getApplicationContext()).getScreenWidth();

        // 按横竖屏区分水平与竖直方向的屏幕长度
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenLong = Math.max(screenHeight, screenWidth);
            screenShort = Math.min(screenHeight, screenWidth);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenLong = Math.min(screenHeight, screenWidth);
            screenShort = Math.max(screenHeight, screenWidth);
        }

        initMenuViews();
        // This looks up the same view as mainButton, cast to TextView, so it can receive the
        // click, long-click and touch listeners.
        TextView main=(TextView) findViewById(R.id.float_main_button);
        main.setOnClickListener(this);
        /**
         * 长按弹出录音界面
         */
        main.setOnLongClickListener(this);
        /**
         * 触摸点移动事件监听
         */
        main.setOnTouchListener(new FloatWindowTouchListener(this));
        // Focusable, so the window can take input while the menu is open.
        setFocusable(true);
    }

    /**
     * 设置悬浮窗对应的包名并更新状态
     * @param pkgName
     * @return void
     */
    public void setPkg(String pkgName) {
        // An empty argument keeps the previously stored package, so position keys still point at
        // the last known app.
        if (!TextUtils.isEmpty(pkgName)){
            this.pkgName = pkgName;
        }
        // "-1" is the default meaning no top id has been stored; the message count is only fetched
        // when a real value exists.
        String top = PreferenceUtils.getStringValue("top==" + pkgName, "-1");
        if(!"-1".equals(top)){
            loadMessageCount();
        }
        GlobalApplication.sortOrderMap.put(1,41);
        // During an active call, the target is loaded from the group id or from the phone number,
        // and the call panel is shown right away. Otherwise the user is loaded after a 100 ms
        // delay through FloatWindowUserLoader.
        if(TelephoneCallActivity.isRunning){
            if(GroupVoiceChatActivity.inVoiceChat){
                getGroupInfo();
            }else{
                queryUser(TelephoneCallActivity.phoneNum);
            }
            updateCallLayout(true);
        }else{
            // new Handler() binds to the calling thread's Looper, so setPkg has to run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new FloatWindowUserLoader(this,pkgName),100);
        }
        isVisible = true;
    }
    
    /**
     * 根据指定的用户id加载用户信息
     * @param userId
     * @return void
     */
    private void queryUser(String userId){
    	// Runs FloatWindowUserQueryTask through AsyncUtils with the given id, off the calling
    	// path.
    	AsyncUtils.execute(new FloatWindowUserQueryTask(this,context,null,false,userId), new Void[]{});
    }
    
    private TelephoneTool telephoneTool;

    /**
     * 更新通话相关UI元素的显隐状态（呼叫时）
     * @return void
     */
    void updateCallLayout(boolean visible){
        if(visible){
            /**
             * 悬浮球在左侧时
             */
        	if(layoutParams.x == 0){
        		singleCallLayout.setVisibility(View.VISIBLE);
                singleStatusText.setText("");
        		groupCallLayout.setVisibility(View.GONE);
        		// In a group voice chat all call icons are hidden and only the avatar shows.
        		// Avatar and name are set only if a target is loaded.
        		if(GroupVoiceChatActivity.inVoiceChat){
        			singleCallingIcon.setVisibility(View.GONE);
                    singleHangUpIcon.setVisibility(View.GONE);
                    singleAnswerIcon.setVisibility(View.GONE);
                    singleAvatar.setVisibility(View.VISIBLE);
        			if(currentUser != null){
        				ImageUtils.with(context).loadCirCleImage(currentUser.getPhoto(), singleAvatar, R.drawable.default_users_helf16);
        				singleNameText.setText("群语音通话中...");
        			}
        		} else {
        			// When tickCount is 0, hang-up and avatar are shown; the answer icon is added
        			// only for an incoming call. Any other tickCount leaves only the calling icon
        			// visible.
        			if(GlobalApplication.tickCount == 0){
        				singleHangUpIcon.setVisibility(View.VISIBLE);
        				singleCallingIcon.setVisibility(View.GONE);
        				singleAvatar.setVisibility(View.VISIBLE);
        				if(currentUser != null){
        					ImageUtils.with(context).loadCirCleImage(currentUser.getPhoto(), singleAvatar, R.drawable.default_users_helf16);
        					singleNameText.setText(currentUser.getNickname());
        				}
        				if(TelephoneCallActivity.isCallIn){// 当前呼叫处在呼入状态
        					singleAnswerIcon.setVisibility(View.VISIBLE);
        				} else {
        					singleAnswerIcon.setVisibility(View.GONE);
        				}
        			} else {
                        singleCallingIcon.setVisibility(View.VISIBLE);
                        singleHangUpIcon.setVisibility(View.GONE);
                        singleAnswerIcon.setVisibility(View.GONE);
                        singleAvatar.setVisibility(View.GONE);
                    }
        		}
        		
        		
        	} else {
        		/**
                 * 悬浮球在右侧时
                 */
        		groupCallLayout.setVisibility(View.VISIBLE);
        		// Mirrors the left-side branch exactly, using the group panel's views.
        		groupStatusText.setText("");
        		singleCallLayout.setVisibility(View.GONE);
        		if(GroupVoiceChatActivity.inVoiceChat){
        			groupCallingIcon.setVisibility(View.GONE);
                    groupHangUpIcon.setVisibility(View.GONE);
                    groupAnswerIcon.setVisibility(View.GONE);
                    groupAvatar.setVisibility(View.VISIBLE);
        			if(currentUser != null){
        				ImageUtils.with(context).loadCirCleImage(currentUser.getPhoto(), groupAvatar, R.drawable.default_users_helf16);
        				groupNameText.setText("群语音通话中...");
        			}
        		} else {
        			if(GlobalApplication.tickCount == 0){
        				groupHangUpIcon.setVisibility(View.VISIBLE);
        				groupCallingIcon.setVisibility(View.GONE);
        				groupAvatar.setVisibility(View.VISIBLE);
        				if(currentUser != null){
        					ImageUtils.with(context).loadCirCleImage(currentUser.getPhoto(), groupAvatar, R.drawable.default_users_helf16);
        					groupNameText.setText(currentUser.getNickname());
        				}
        				if(TelephoneCallActivity.isCallIn){// 当前呼叫处在呼入状态
        					groupAnswerIcon.setVisibility(View.VISIBLE);
        				} else {
        					groupAnswerIcon.setVisibility(View.GONE);
        				}
        			} else {
                        groupCallingIcon.setVisibility(View.VISIBLE);
                        groupHangUpIcon.setVisibility(View.GONE);
                        groupAnswerIcon.setVisibility(View.GONE);
                        groupAvatar.setVisibility(View.GONE);
                    }
        		}
        		
        	}
        	// Posted on every visible update, so repeated calls queue more than one message 7.
        	handler.sendEmptyMessageDelayed(7, 3000);
        }else{
            singleCallLayout.setVisibility(View.GONE);
            groupCallLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 用户触摸时移动窗口位置
     * @param moving
     * @return void
     */
    final void moveWindowIfDragged(boolean moving){
    	try{
	    	if(Math.abs(rawX - downRawX) > 20 || Math.abs(rawY - downRawY) > 20){
	    		// The new origin is the finger position minus the touch offset. Example: rawX 300
	    		// with offsetX 40 puts the window at x 260.
	    		layoutParams.x = (int)(rawX - offsetX);
	    		layoutParams.y = (int)(rawY - offsetY);
	    		windowManager.updateViewLayout(FloatWindowButton.this, layoutParams);
	    		// Saved on each move under pkgName + "xPosi"/"yPosi", so every app package keeps
	    		// its own button position.
	    		PreferenceUtils.setIntValue(pkgName + "xPosi", layoutParams.x);
	            PreferenceUtils.setIntValue(pkgName + "yPosi", layoutParams.y);
	    		BDebug.d("show", "move+  " + pkgName);
	    	}
    	}catch(Exception e){
    		
    	}
    }
    
    /**
     * 录音相关
     */
    private FtAudioRecord audioRecorder; // 录音工具
    /**
     * Set to false when a recording starts; stopRecording deletes the file when it is true.
     */
    private boolean recordCanceled; // 记录录音是否取消
    /**
     * A millisecond timestamp string; stopRecording and sendVoiceMessage rebuild the path from it
     * as directory + "/" + name + ".amr".
     */
    String recordFileName; // 记录录音名
    
    /**
     * 开始录音
     * @return void
     */
    private void startRecording(){
    	// The recorder is created once and reused for every recording.
    	if(audioRecorder == null){
    		audioRecorder = new FtAudioRecord();
    	}
    	recordFileName = System.currentTimeMillis() + "";
    	// Files go to the app's external files directory for DIRECTORY_ALARMS, and stopRecording
    	// and sendVoiceMessage read from that same directory.
    	audioRecorder.startRecord(context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath(), recordFileName);
    	recordCanceled = false;
    	if(recordTimer == null){
    		recordTimer = new Timer();
    	}
        if(timeFormat == null){
            timeFormat = new SimpleDateFormat("mm:ss");
        }
    	// A fresh clock task each time, first run after 1 s and then every 1 s, driving the mm:ss
    	// display.
    	FloatWindowClockTask clockTask = new FloatWindowClockTask(this);
    	recordTimer.schedule(clockTask, 1000, 1000);
    }
    
    /**
     * 结束录音并发送语音留言
     * @return void
     */
    final void stopRecording(){
    	if(recordPopup != null && recordPopup.isShowing()){
    		recordPopup.dismiss();
    		if(audioRecorder != null){
    			try {
					// Sleeps 500 ms on the calling thread before stopRecord, blocking that thread
					// for the whole wait.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    			audioRecorder.stopRecord();
    			if(recordCanceled){
    				// 录音已取消，删除录音文件
    				File voiceFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()+"/"+recordFileName + ".amr");
    				voiceFile.delete();
    			} else {
    				// A recorded interval of 0 or less only raises a toast; the file is neither
    				// sent nor deleted.
    				if(audioRecorder.getInteval() <= 0){
    					CommonUtility.showToast(context, "录音时间太短");
    				} else {
                        sendVoiceMessage();
    				}
    			}
    		}
    	}
    }
    
    /**
     * 获取群信息
     * @return void
     */
    private void getGroupInfo() {
        // Starts CreateGroupChatTask with the group id of the running group voice chat.
        CreateGroupChatTask task = new CreateGroupChatTask(this, context, null, false, GroupVoiceChatActivity.groupId);//群ID
        AsyncUtils.execute(task, new Void[] { });
    }

    // 界面相关
    
    /**
     * 得到系统状态栏的高度
     * @return int
     */
    final int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 创建并发送语音留言
     * @return void
     */
    private void sendVoiceMessage() {
    	// The tag defaults to the shared chat tag, but becomes the group form
    	// "groupId{*}photo{*}nickname" when the target's float chose type is "2".
    	String tag = CheckBroadCastReceiver.sendChatMsgTag;
    	if(currentUser != null && "2".equals(currentUser.getFloatChoseType())){
    		tag = currentUser.getId() + "{*}" + PreferenceUtils.getStringValue("photoUrl", "") + "{*}" + PreferenceUtils.getStringValue("nickName", "");
    	}
        // The same random id goes into the upload's extra field and into the local chat record,
        // which links the two.
        String msgId = UUID.randomUUID().toString();
        String originAccid = currentUser.getId();
        // Duration is sent in whole seconds rounded up: 2300 ms gives ceil(2.3) = 3. The extra
        // field joins nickname, photo, msgId and tag with "{w}".
        String serviceId = FtManager.getInstance().ftFileUpload(context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()+"/"+recordFileName + ".amr",
                FtParam.FtFileType.FT_FT_AUDIO, new String[] { originAccid }, FtParam.FtBusType.FT_BT_12N, ((long) Math.ceil((double) audioRecorder.getInteval() / 1000) + ""),
                PreferenceUtils.getStringValue("nickName", "") + "{w}" + PreferenceUtils.getStringValue("photoUrl", "") + "{w}" + msgId + "{w}" + 		tag);
        if (!TextUtils.isEmpty(serviceId) && serviceId.length() > 2) {
        }
        // An empty stored userId is replaced with "0", so the local records always have a sender
        // id.
        String loginId = PreferenceUtils.getStringValue("userId", "");
        if (TextUtils.isEmpty(loginId)) {
            loginId = "0";
        }
        // 保存语音消息记录
        ChatMessageDao messageDao = ChatMessageDao.getInstance(context);
        // The local record uses loginId as both owner and sender, with the file path and the same
        // rounded-up duration as the upload.
        messageDao.insertChatMessageDetail(msgId,
        serviceId,
        loginId,
        loginId,
        originAccid,
        "",
        System.currentTimeMillis(),
        "2",
        "Y",
        context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath() + "/" + recordFileName + ".amr",
        (long) Math.ceil((double) audioRecorder.getInteval() / 1000) + "",
        "1",
        "", "4");
        RecentConversationDao conversationDao = RecentConversationDao.getInstance(context);
        // Updates the recent-conversation row for this target with the voice preview text and the
        // current time.
        conversationDao.saveConversation(loginId, originAccid, currentUser.getNickname(), currentUser.getPhoto(), "[语音]", 0, System.currentTimeMillis(),
                1, true, "1", "");
    }

    /**
     * 初始化菜单选项卡
     * @return void
     */
    private void initMenuViews() {

        // Every tab routes to onClick. Guide and circle are hidden below, so their cases in
        // onClick can only fire if they are made visible again.
        expandLayout = (LinearLayout) findViewById(R.id.expand_layout); // 展开后的主菜单项
        speakLayout = (RelativeLayout) findViewById(R.id.speak_layout); // 发言页面选项卡
        speakTab = (ImageView) findViewById(R.id.speak_tab);
        messageLayout = (RelativeLayout) findViewById(R.id.message_layout); // 消息页面选项卡
        friendsLayout = (RelativeLayout) findViewById(R.id.friends_layout); // 好友列表选项卡
        friendsTab = (TextView) findViewById(R.id.friends_list_tab);
        setTab = (TextView) findViewById(R.id.set_tab);
        guideTab = (TextView) findViewById(R.id.guide_tab);
        messageTab = (TextView) findViewById(R.id.message_tab);
        circleTab = (TextView) findViewById(R.id.circle_tab);
        // 初始化主选项卡监听
        speakLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        setTab.setOnClickListener(this);
        guideTab.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        circleTab.setOnClickListener(this);
        // 隐藏指南和圈子选项卡
        guideTab.setVisibility(View.GONE);
        circleTab.setVisibility(View.GONE);
    }
    
    /**
     * 拉取消息数量
     * @return void
     */
    private void loadMessageCount(){
    	// Passes the stored top id, or "-1", together with the package to FloatMessageCountTask.
    	FloatMessageCountTask messageCountTask = new FloatMessageCountTask(this,context, null, false,PreferenceUtils.getStringValue("top==" + pkgName, "-1"),pkgName);
        AsyncUtils.execute(messageCountTask, new Void[] { });
    }

    protected List<MessageCount> messageCounts;

    /**
     * 移除所有大窗口
     * @return void
     */
    public void removeAllBigWindows(){
        // Closes each manager's window, passing true as the last flag to all of them. The show
        // methods below pass false to most managers.
        GuideWindowManager.removeBigWindow(context,GuideWindowManager.GIFT_DETAIL_VIEW,false,true);
        MessageWindowManager.removeBigWindow(context,MessageWindowManager.DETAIL_BIG_FLOAT_VIEW,false,true);
        CircleWindowManager.removeBigWindow(context, CircleWindowManager.SEND_MESSAGE_VIEW, false,true);
        SetWindowManager.removeBigWindow(context, SetWindowManager.CROP_SCREENSHOT_VIEW, false,true);
        FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, false,true);
        SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.ADD_GROUP_MEMBERS, false,true);
    }
    
    /**
     * 弹出发言界面
     */
    final void showSpeakWindow() {
    	// The window side and height are written before the speak window is created.
    	saveWindowState();
    	// GROUP_CHAT_VIEW is passed only when the target's float chose type is "2". Otherwise SINGLE_CHAT_VIEW is
    	// passed, including when there is no target.
    	if(currentUser != null && "2".equals(currentUser.getFloatChoseType())){
    		SpeakWindowManager.createBigWindow(getContext(), pkgName, "", currentUser, SpeakWindowManager.GROUP_CHAT_VIEW, false);
    	}else{
    		SpeakWindowManager.createBigWindow(getContext(), pkgName, "", currentUser, SpeakWindowManager.SINGLE_CHAT_VIEW, false);
    	}
    	if(currentUser != null){
    		// Unread messages for this target are cleared before updateBadge recomputes the
    		// badges, so the red dot drops right away.
    		RecentConversationDao.getInstance(context).clearUnread(PreferenceUtils.getStringValue("userId", ""), currentUser.getId());
    	}
    	updateBadge();
    	CircleWindowManager.removeBigWindow(context, CircleWindowManager.SEND_MESSAGE_VIEW, false, false);
    	GuideWindowManager.removeBigWindow(context,GuideWindowManager.GIFT_DETAIL_VIEW,false, false);
    	MessageWindowManager.removeBigWindow(context,MessageWindowManager.DETAIL_BIG_FLOAT_VIEW, false,false);
    	SetWindowManager.removeBigWindow(context, SetWindowManager.CROP_SCREENSHOT_VIEW, false, false);
    	FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, false, false);
    	// Exactly one tab is left selected, the same pattern every show method follows.
    	speakTab.setSelected(true);
    	friendsTab.setSelected(false);
		setTab.setSelected(false);
		guideTab.setSelected(false);
		messageTab.setSelected(false);
		circleTab.setSelected(false);
		// Opening any menu window hides the call panel; toggleExpand brings it back on collapse if
		// a call is still running.
		updateCallLayout(false);
    }

    /**
     * 弹出二级菜单页面 ：指南
     */
    void showGuideWindow(){
    	saveWindowState();
    	/**
         * 获取包名对应的应用名称
         */
        String gameName = "";
        PackageManager manager = context.getPackageManager();
    	ApplicationInfo info = new ApplicationInfo();
		try {
			info = manager.getApplicationInfo(pkgName, 0);
			gameName = manager.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	GuideWindowManager.createBigWindow(getContext(), pkgName, "", "", "", gameName, null, GuideWindowManager.MAIN_BIG_FLOAT_VIEW, false);
    	MessageWindowManager.removeBigWindow(context, MessageWindowManager.DETAIL_BIG_FLOAT_VIEW, false, false);
    	CircleWindowManager.removeBigWindow(context, CircleWindowManager.SEND_MESSAGE_VIEW, false, false);
    	SetWindowManager.removeBigWindow(context, SetWindowManager.CROP_SCREENSHOT_VIEW, false, false);
    	FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, false, false);
    	SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.ADD_GROUP_MEMBERS, false, true);
    	speakTab.setSelected(false);
    	friendsTab.setSelected(false);
		setTab.setSelected(false);
		guideTab.setSelected(true);
		messageTab.setSelected(false);
		circleTab.setSelected(false);
		updateCallLayout(false);
    }

    /**
     * 弹出二级菜单页面 ：消息
     */
    private void showMessageWindow(){
    	// Saves the window state, opens the message window, closes the other managers and selects
    	// only the message tab.
    	saveWindowState();
    	MessageWindowManager.createBigWindow(getContext(), pkgName, null, "", "", MessageWindowManager.MAIN_BIG_FLOAT_VIEW, false);
    	GuideWindowManager.removeBigWindow(context, GuideWindowManager.GIFT_DETAIL_VIEW, false, false);
    	CircleWindowManager.removeBigWindow(context, CircleWindowManager.SEND_MESSAGE_VIEW, false, false);
    	SetWindowManager.removeBigWindow(context, SetWindowManager.CROP_SCREENSHOT_VIEW, false, false);
    	FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, false, false);
    	SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.ADD_GROUP_MEMBERS, false, true);
    	speakTab.setSelected(false);
    	friendsTab.setSelected(false);
    	setTab.setSelected(false);
    	guideTab.setSelected(false);
    	messageTab.setSelected(true);
    	circleTab.setSelected(false);
    	updateCallLayout(false);
    }

    /**
     * 弹出二级菜单页面 ：好友
     */
    final void showFriendsWindow(){
    	// Saves the window state, opens the friends window, closes the other managers and selects
    	// only the friends tab.
    	saveWindowState();
    	FriendsWindowManager.createBigWindow(getContext(), pkgName, "", "", "", "", FriendsWindowManager.MAIN_BIG_FLOAT_VIEW, false);
    	GuideWindowManager.removeBigWindow(context, GuideWindowManager.GIFT_DETAIL_VIEW, false, false);
    	CircleWindowManager.removeBigWindow(context, CircleWindowManager.SEND_MESSAGE_VIEW, false, false);
    	SetWindowManager.removeBigWindow(context, SetWindowManager.CROP_SCREENSHOT_VIEW, false, false);
    	MessageWindowManager.removeBigWindow(context, MessageWindowManager.DETAIL_BIG_FLOAT_VIEW, false, false);
    	SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.ADD_GROUP_MEMBERS, false, true);
    	speakTab.setSelected(false);
    	friendsTab.setSelected(true);
    	setTab.setSelected(false);
    	guideTab.setSelected(false);
    	messageTab.setSelected(false);
    	circleTab.setSelected(false);
    	updateCallLayout(false);
    }

    /**
     * 弹出二级菜单页面 ：圈子
     */
    private void showCircleWindow(){
    	// Saves the window state, opens the circle window, closes the other managers and selects
    	// only the circle tab.
    	saveWindowState();
    	CircleWindowManager.createBigWindow(getContext(), pkgName, null, CircleWindowManager.MAIN_BIG_FLOAT_VIEW, false);
    	GuideWindowManager.removeBigWindow(context, GuideWindowManager.GIFT_DETAIL_VIEW, false, false);
    	MessageWindowManager.removeBigWindow(context, MessageWindowManager.DETAIL_BIG_FLOAT_VIEW, false, false);
    	SetWindowManager.removeBigWindow(context, SetWindowManager.CROP_SCREENSHOT_VIEW, false, false);
    	FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, false, false);
    	SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.ADD_GROUP_MEMBERS, false, true);
    	speakTab.setSelected(false);
    	friendsTab.setSelected(false);
    	setTab.setSelected(false);
    	guideTab.setSelected(false);
    	messageTab.setSelected(false);
    	circleTab.setSelected(true);
    	updateCallLayout(false);
    }

    /**
     * 弹出二级菜单页面 ：设置
     */
    private void showSetWindow(){
    	// Saves the window state, opens the settings window, closes the other managers and selects
    	// only the set tab.
    	saveWindowState();
    	SetWindowManager.createBigWindow(getContext(), pkgName, SetWindowManager.MAIN_BIG_FLOAT_VIEW, false, null);
    	GuideWindowManager.removeBigWindow(context, GuideWindowManager.GIFT_DETAIL_VIEW, false, false);
    	MessageWindowManager.removeBigWindow(context, MessageWindowManager.DETAIL_BIG_FLOAT_VIEW, false, false);
    	CircleWindowManager.removeBigWindow(context, CircleWindowManager.SEND_MESSAGE_VIEW, false, false);
    	FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, false, false);
    	SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.ADD_GROUP_MEMBERS, false, true);
    	speakTab.setSelected(false);
    	friendsTab.setSelected(false);
    	setTab.setSelected(true);
    	guideTab.setSelected(false);
    	messageTab.setSelected(false);
    	circleTab.setSelected(false);
    	updateCallLayout(false);
    }
    
    /**
     * 记录二级窗口的位置、方向和高度
     * @return void
     */
    private void saveWindowState(){
    	// At x == 0 the window is treated as left-docked and xWindow is the button width.
    	// Otherwise xWindow is screenLong minus that width: 1080 - 120 = 960.
    	if(layoutParams.x == 0){
            PreferenceUtils.setIntValue(pkgName + "xWindow", mainButton.getWidth());
            PreferenceUtils.setStringValue(pkgName + "windowDirection", "left");
        } else {
            PreferenceUtils.setIntValue(pkgName + "xWindow", screenLong - mainButton.getWidth());
            PreferenceUtils.setStringValue(pkgName + "windowDirection", "right");
        }
    	int windowHeight = PreferenceUtils.getIntValue(pkgName + "windowHeight", 0);
        // The height is stored only while the saved value is 100 or less (including the default
        // 0), so a larger saved height is never replaced.
        if(windowHeight <= 100){
        	PreferenceUtils.setIntValue(pkgName + "windowHeight", getHeight());
        }
    }
    
    /**
     * 更新好友请求标记
     */
    private boolean updateFriendBadge() {
        boolean result = false;
        // Reads the pending friend-request count stored for the logged-in user; any positive value
        // shows the badge.
        if (PreferenceUtils.getIntValue("unReadAddFriend" + PreferenceUtils.getStringValue("userId", ""), 0) > 0) {
            result = true;
            friendBadge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike notifyBadge, which uses
            // GONE.
            friendBadge.setVisibility(View.INVISIBLE);
        }
        return result;
    }
    
    /**
     * 更新消息标记
     */
    private boolean updateMessageBadge(){
    	ArrayList<RecentConversation> convs = RecentConversationDao.getInstance(context).getRecentConversations(PreferenceUtils.getStringValue("userId", ""));
        boolean result = false;
        // Stops at the first conversation with unread messages; a null or empty list leaves the
        // badge hidden.
        if(convs != null && convs.size() > 0){
        	for (RecentConversation c : convs) {
        		if(c.getUnread() > 0){
        			result = true;
        			break;
        		}
        	}
        }
        if(result){
        	messageBadge.setVisibility(View.VISIBLE);
        } else {
        	messageBadge.setVisibility(View.INVISIBLE);
        }
        return result;
    }
    private BroadcastReceiver callEndReceiver = new FloatWindowCallEndReceiver(this);

    /**
     * 注册通话结束广播接收器
     */
    public void registerCallEndReceiver() {
        // Listens for the app-defined "CALL_PHONE_END" action, which FloatWindowCallEndReceiver
        // handles.
        IntentFilter callEndFilter = new IntentFilter();
        callEndFilter.addAction("CALL_PHONE_END");
        CommonUtility.registerAppReceiver(context, callEndReceiver, callEndFilter);
    }

    /**
     * 注销通话结束广播接收器
     */
    public void unregisterCallEndReceiver() {
        // Android throws IllegalArgumentException if this receiver is not currently registered, so
        // unregister only once per registration.
        context.unregisterReceiver(callEndReceiver);
    }
    
    /**
     * 弹出录音提示框并开始录音
     */
    public void showRecordPopup(View anchor){
    	// The popup is built once, is focusable and ignores outside touches, so it stays up until
    	// stopRecording dismisses it.
    	if(recordPopup == null){
    		View recordPopupContent = LayoutInflater.from(context).inflate(R.layout.cor_info_list_alert_layout, null);
    		ImageView audioIcon = (ImageView)recordPopupContent.findViewById(R.id.audio_icon);
    		audioIcon.setVisibility(View.VISIBLE);
    		popupText = (TextView)recordPopupContent.findViewById(R.id.tip_text);
    		recordPopup = new PopupWindow(recordPopupContent,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		recordPopup.setBackgroundDrawable(new BitmapDrawable());
    		recordPopup.setFocusable(true);
    		recordPopup.setOutsideTouchable(false);
    	}
    	if(popupText != null){
    		popupText.setText("00:00");
    	}
    	// Within 10 px of the left edge, the popup opens to the right of the anchor; otherwise it
    	// opens to the left. The -height offset lifts it from below the anchor to the anchor's own
    	// level.
    	if(layoutParams.x < 10){
    		recordPopup.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
    	} else {
    		recordPopup.showAsDropDown(anchor, -anchor.getWidth(), -anchor.getHeight());
    	}
    	// Recording starts only after the popup is showing, because stopRecording checks isShowing
    	// before it does anything.
    	startRecording();
    }
    
    PopupWindow tipPopup;
    /**
     * Shows the target's name in a short popup beside the anchor and posts message 4 after 1500
     * ms.
     */
    public void showTipPopup(View anchor,String text){
		if(tipPopup == null){
    		View recordPopupContent = LayoutInflater.from(context).inflate(R.layout.cor_info_list_alert_layout, null);
    		popupText = (TextView)recordPopupContent.findViewById(R.id.tip_text);
    		tipPopup = new PopupWindow(recordPopupContent,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		tipPopup.setBackgroundDrawable(new BitmapDrawable());
    		tipPopup.setFocusable(true);
    		tipPopup.setOutsideTouchable(false);
    	}
    	if(popupText != null){
    		// Names longer than 10 characters are cut: a 12-character name becomes its first 10
    		// characters plus "...".
    		if(text.length() > 10){
    			text = text.substring(0,10) + "...";
    		}
    		popupText.setText(String.format(context.getString(R.string.toast_call_user),text));
    	}
    	// update() is called before showing, so a reused popup picks up the new text size.
    	tipPopup.update();
    	if(layoutParams.x < 10){
    		tipPopup.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
    	} else {
    		tipPopup.showAsDropDown(anchor, -anchor.getWidth(), -anchor.getHeight());
    	}
    	handler.sendEmptyMessageDelayed(4, 1500);
    }

    /**
     * The y position from before the menu was expanded, restored when it collapses.
     */
    private int savedY;

    /**
     * 更改展开或收缩状态
     * 完成各种UI元素更新
     */
	protected void toggleExpand() {
        if (expandLayout.isShown()) {   
            // During a call, the target saved in pendingUser is restored as currentUser before the
            // tip popup uses it.
            if(TelephoneCallActivity.isRunning && pendingUser != null){
            	currentUser = pendingUser;
            }
            removeAllBigWindows();
            expandLayout.setVisibility(View.GONE);
            isExpanded = false;
            // The saved y is restored and persisted, so dragging starts from where the button was
            // before expanding.
            layoutParams.y = savedY;
            PreferenceUtils.setIntValue(pkgName + "yPosi",layoutParams.y);
            windowManager.updateViewLayout(this, layoutParams);
            isExpanded = false;
            if(currentUser != null){
            	// The tip popup is shown only when a target exists.
            	showTipPopup(this, currentUser.getNickname());
            }
            if(TelephoneCallActivity.isRunning){
            	updateCallLayout(true);
            }
            speakTab.setSelected(false);
            friendsTab.setSelected(false);
            setTab.setSelected(false);
            guideTab.setSelected(false);
            messageTab.setSelected(false);
            circleTab.setSelected(false);
        } else {   
            if (currentUser != null) {
                ImageUtils.with(context).loadCirCleImage(currentUser.getPhoto(), speakTab, R.drawable.popup_head);
            }
            expandLayout.setVisibility(View.VISIBLE);
            isExpanded = true;  
            // Default expanded y is 20% of the vertical extent: 1920 gives 384.
            savedY = layoutParams.y;
            layoutParams.y = (int) (screenShort * 0.2);
            int height = PreferenceUtils.getIntValue(pkgName + "windowHeight", 0); // 当前二级窗口预期高度
            // In landscape, screenShort is already the smaller side, so the window is centred:
            // (1080 - 600) / 2 = 240. In portrait, y becomes 15% of screenShort: 1920 gives 288. A
            // stored height of 0 keeps the 20% default.
            if(height > 0){//height有可能是0
            	if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	            	int screenHeight = screenShort > screenLong ? screenLong : screenShort;
	            	layoutParams.y = (screenHeight - PreferenceUtils.getIntValue(pkgName + "windowHeight", 0)) / 2;
	            } else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	                layoutParams.y = layoutParams.y = (int) (screenShort * 0.15);
	            }
            }
            PreferenceUtils.setIntValue(pkgName + "yPosi",layoutParams.y);
            windowManager.updateViewLayout(this, layoutParams);
            // FloatWindowRefresher is posted, so it runs after the layout update has been queued.
            handler.post(new FloatWindowRefresher(this));
        }   
	}
	
	/**
	 * 更新各种标记
	 */
	protected void updateBadge() {
		// Both helpers are called into locals first, so both badges refresh even when the first
		// one already finds something unread.
		boolean unreadMessage = updateMessageBadge();
		boolean unreadFriend = updateFriendBadge();
		if(unreadMessage || unreadFriend){
			notifyBadge.setVisibility(View.VISIBLE);
		} else {
			notifyBadge.setVisibility(View.GONE);
		}
	}

    /**
     * 注销通知
     */
    public void unregisterNotifies() {
        // Covers the keys registered in the constructor, plus NEW_RECORD_ARRIVE.
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.SLEECT_SPEAK_STATE", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NEW_RECORD_ARRIVE", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_NEW_MESSAGE", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_FRIEND_REQ", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.FRIEND_LIST_CALL",this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME",this);
    }

    public void openSettings() {
        // This toggles, so calling it while the menu is open collapses it, yet the set tab is
        // still marked as selected.
        toggleExpand();
        setTab.setSelected(true);
    }
    
    // 监听回调
    @Override
    public void notify(String key, Object value) {
        // The four badge keys only recompute badge visibility and ignore value.
        if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE".equals(key)) {
        	updateBadge();
        }else if("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_NEW_MESSAGE".equals(key)){
        	updateBadge();
        }else if("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ".equals(key)){
        	updateBadge();
        }else if("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_FRIEND_REQ".equals(key)){
            updateBadge();
        }else if("com.fenvelio.gamestrategy.notify.NotifyConstant.FRIEND_LIST_CALL".equals(key)){
        	showSpeakWindow();
        }else if("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(key)){
        	// value is "name$id" split at the last '$'. For example, "$42" gives an empty name and
        	// id 42. A value with no '$' makes substring(0, -1) throw.
        	String gid = value.toString();
        			int index = gid.lastIndexOf("$");
        			String name = gid.substring(0, index);
        			String temp = gid.substring(index+1);
        			// Only when the current target's id matches and the new name is empty: the
        			// target is cleared, the speak window reopens with no target, and the default
        			// avatar is restored.
        			if(currentUser != null&&temp.equals(currentUser.getId())){
        				if(TextUtils.isEmpty(name)){
            				currentUser = null;
            				showSpeakWindow();
            				ImageUtils.with(context).loadCirCleImage("", speakTab, R.drawable.popup_head);
        				}
        			}
        }else if("com.fenvelio.gamestrategy.notify.NotifyConstant.SLEECT_SPEAK_STATE".equals(key)){//选择了发言对象
        	if(speakTab != null){
        		// A SimpleUser becomes the new target and is saved for this package's top id
        		// before the speak window opens; null opens the friends list instead.
        		if(value != null){
        			currentUser = (SimpleUser)value;
        			ImageUtils.with(context).loadCirCleImage(currentUser.getPhoto(), speakTab, R.drawable.popup_head);
        			// 记录当前应用包名所选中的发言对象
        			SelectSpeakerDao speakerDao = SelectSpeakerDao.getInstance(context);
        			speakerDao.saveSpeaker(PreferenceUtils.getStringValue("userId", ""), currentUser.getId(), currentUser.getNickname(), currentUser.getPhoto(), PreferenceUtils.getStringValue("top==" + pkgName, "-1"),currentUser.getFloatChoseType());
        			showSpeakWindow();
        		}else{
        			showFriendsWindow();
        		}
        	}
        }else if("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME".equals(key)){
        	// The Integer value is formatted and handed to the handler as message 100, so the UI
        	// is updated on the handler's thread.
        	Message msg = new Message();
        	msg.what = 100;
        	msg.obj = CommonUtility.formatterSecond((Integer)value);
        	handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_main_button: { // 悬浮按钮被点击，展开或收起主菜单
                toggleExpand();
                break;
            }
            case R.id.speak_layout: { // 发言页面选项卡
                showSpeakWindow();
                break;
            }
            case R.id.friends_layout: { // 好友列表切换按钮
                showFriendsWindow();
                break;
            }
            case R.id.guide_tab: { // 指南选项卡
                showGuideWindow();
                break;
            }
            case R.id.set_tab: { // 设置选项卡
                showSetWindow();
                break;
            }
            case R.id.message_layout: { // 消息选项卡
                showMessageWindow();
                break;
            }
            case R.id.circle_tab: { // 圈子选项卡
                showCircleWindow();
                break;
            }
            case R.id.float_call_hangup_icon_single:
            // Both panels share the same hang-up logic. isRunning is cleared and the panel hidden
            // at once, without waiting for the call-end broadcast.
            case R.id.float_call_hangup_icon_group:{// 挂断
            	telephoneTool.hangUp(TelephoneCallActivity.sessionId);
        		telephoneTool.stopRingBackTone();
        		telephoneTool.setSpeakerphoneOn(TelephoneCallActivity.sessionId, false);
        		TelephoneCallActivity.isRunning = false;
        		updateCallLayout(false);
            	break;
            }
            case R.id.float_call_answer_icon_single:
            // Accepts the call on the shared session, stops the ring and broadcasts
            // "CALL_PHONE_ANSWER"; the panel stays visible.
            case R.id.float_call_answer_icon_group:{// 接听
            	telephoneTool.setAVSessionContext(TelephoneCallActivity.sessionId, context);
        		telephoneTool.acceptCall(TelephoneCallActivity.sessionId);
        		telephoneTool.stopRingTone();
        		telephoneTool.setSpeakerphoneOn(TelephoneCallActivity.sessionId, false);
        		Intent intent = new Intent();
        		intent.setAction("CALL_PHONE_ANSWER");
        		context.sendBroadcast(intent);
        		TelephoneCallActivity.isRunning = true;
            	break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (currentUser != null && !expandLayout.isShown() && !TelephoneCallActivity.isRunning) {
            showRecordPopup(v);
        }
        return true;
    }

    /**
     * Must be called before setPkg or any move, expand or popup call, since all of them
     * dereference layoutParams.
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

}
