/*
 * Runs once per process as the Android Application. When the class loads, it loads three native
 * libraries. In onCreate it reads two channel flags from string resources, sets up the database
 * and helper singletons, starts the login, transfer, messaging, check, data and download services,
 * optionally installs crash collection, and creates the shared package collections. Much of the
 * app's shared state lives in public static fields here, open to every class with no locking
 * around them. A one-second Timer ticker is started and stopped through two synchronized static
 * methods guarded by tickerStarted.
 */
package com.fenvelio.gamestrategy.config;

import android.app.NotificationManager;
import android.content.Intent;

import com.lorbenix.ft.FtService;
import com.lorbenix.im.ImService;
import com.lorbenix.loginTool.LoginService;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.alarm.AlarmScheduler;
import com.fenvelio.gamestrategy.activity.BaseActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.database.AppDao;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.DbInitializer;
import com.fenvelio.gamestrategy.database.DownloadStore;
import com.fenvelio.gamestrategy.database.FavoriteDao;
import com.fenvelio.gamestrategy.database.GameClockDao;
import com.fenvelio.gamestrategy.database.GameListDao;
import com.fenvelio.gamestrategy.database.CacheListDao;
import com.fenvelio.gamestrategy.database.SelectSpeakerDao;
import com.fenvelio.gamestrategy.database.StrategyDbManager;
import com.fenvelio.gamestrategy.download.DownloadChangeService;
import com.fenvelio.gamestrategy.download.DownloadManager;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.service.CheckService;
import com.fenvelio.gamestrategy.service.DataService;
import com.fenvelio.gamestrategy.task.TaskManager;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.CrashHandler;
import com.fenvelio.gamestrategy.util.CrashSend;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

import org.fenvavia.ngn.NgnApplication;

public class GlobalApplication extends NgnApplication {
    public static int retryCount;
    public static boolean bootFlag;
    public static ScreenManager screenManager;
    public static ArrayList<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
    public static DownloadManager downloadHelper;
    public static NotificationManager notificationManager;
    public static boolean initialized;
    private static Timer tickTimer;
    private static boolean tickerStarted;
    /**
     * Reset to 0 by stopTicker; nothing in this class increases it.
     */
    public static int tickCount = 0;
    public static boolean useChannelUrlOne;
    public static boolean useChannelUrlTwo;
    public static AlarmScheduler alarmScheduler;

    /**
     * These collections are null until onCreate creates them; pageShownMap and updatedPkgs are not
     * created there and stay null until assigned.
     */
    public static Map<String, Boolean> pkgSelectMap;
    public static Map<String, String> pkgNameMap;
    public static ArrayList<InstalledPkgs> installedPkgs;
    public static LinkedHashMap<Integer,Integer> sortOrderMap;
    public static LinkedHashMap<Integer,Integer> positionMap;
    public static Map<String, Boolean> pageShownMap;
    public static Map<String, Boolean> pkgFlagMap;
    public static String eliteGameVersion;
    public static String currentUserId;
    public static String newGameVersion;
    public static String hotGameVersion;
    public static String specialVersion;
    public static UpdateInfo updateInfo; // 版本信息
    public static String pendingUpdateUrl;
    public static ArrayList<InstalledPkgs> updatedPkgs;
    public static ArrayList<InstalledPkgs> gamePkgs;

    static{
        BDebug.d("LoginService", "app加载so库");
        System.loadLibrary("filetransmit");
        System.loadLibrary("ft_interface");
        System.loadLibrary("im_interface");
    }

    /**
     * Synchronized on the class and guarded by tickerStarted, so repeat calls make only one Timer.
     * TickTask runs at once (delay 0), then every 1000 ms at a fixed rate, so runs held up by a
     * slow task are made up in quick succession.
     */
    public synchronized static void startTicker() {
        if (!tickerStarted) {
            TickTask timerTask = new TickTask();
            tickTimer = new Timer();
            tickTimer.scheduleAtFixedRate(
                    timerTask,
                    0,
                    1000);
            tickerStarted = true;
        }

    }
    public synchronized static void stopTicker() {
        if (tickerStarted) {
            // A cancelled Timer cannot take new tasks, so startTicker builds a new one; purge
            // drops the cancelled tasks from its queue.
            tickTimer.cancel();
            tickTimer.purge();
            tickerStarted = false;
            tickCount = 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the exact string "Y" turns a flag on; any other value, such as "y", leaves it
        // false.
        if ("Y".equals(this.getApplicationContext().getString(R.string.use_channel_url_one))){
            useChannelUrlOne = true;
        }else{
            useChannelUrlOne = false;
        }
        if ("Y".equals(this.getApplicationContext().getString(R.string.use_channel_url_two))){
            useChannelUrlTwo = true;
        }else{
            useChannelUrlTwo = false;
        }

        alarmScheduler=new AlarmScheduler(this);
        // Database and helper singletons get the application context before any service is started
        // below.
        GameListDao.init(getApplicationContext());
        CacheListDao.init(getApplicationContext());
        DownloadStore.init(getApplicationContext());
        StrategyDbManager.init(getApplicationContext());
        FavoriteDao.init(getApplicationContext());
        ChatMessageDao.getInstance(getApplicationContext());
        GameClockDao.init(getApplicationContext());
        DbInitializer.init(getApplicationContext());
        AppDao.init(getApplicationContext());
        SelectSpeakerDao.getInstance(getApplicationContext());
        TaskManager.init(getApplicationContext());
        IApiUrl.init(getApplicationContext());
        PreferenceUtils.getInstance(getApplicationContext());
        // The default 0 stands for never stored, so the first launch records the current time and
        // later launches keep it.
        if (PreferenceUtils.getLongValue("INSTALL_PKG_TIME", 0L) == 0) {
            PreferenceUtils.setLongValue("INSTALL_PKG_TIME",System.currentTimeMillis());
        }
        BDebug.d("LoginService", "开启LoginService服务");
        // startService only queues the request; each service's onCreate runs later on the main
        // thread after this method returns, so the fields set further down are in place by then.
        startService(new Intent(this, LoginService.class));
        startService(new Intent(this, FtService.class));
        startService(new Intent(this, ImService.class));
        CommonUtility.checkService(this);
        startService(new Intent(this, CheckService.class));
        startService(new Intent(this, DataService.class));
        // Flag shared with BaseActivity and set before the start, so a later check of it sees true
        // and does not start DownloadChangeService again.
        if(!BaseActivity.downloadServiceStarted){
            BaseActivity.downloadServiceStarted = true;
            startService(new Intent(this, DownloadChangeService.class));
        }
        // Runs only when the resource reads "Y"; the handler is set up before old logs are sent,
        // and any exception is printed and swallowed so onCreate carries on.
        if("Y".equals(GlobalApplication.this.getApplicationContext().getString(R.string.carsh_collect))){
            try {
                CrashHandler crashHandler = CrashHandler.getInstance();
                crashHandler.init(getApplicationContext());
                CrashSend crashSend = new CrashSend(this);
                crashSend.sendCrashlogs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        screenManager = ScreenManager.getScreenManager();
        gamePkgs = new ArrayList<InstalledPkgs>();
        pkgSelectMap = new HashMap<String, Boolean>();
        pkgNameMap = new HashMap<String, String>();
        installedPkgs = new ArrayList<InstalledPkgs>();
        sortOrderMap = new LinkedHashMap<Integer,Integer>();
        positionMap = new LinkedHashMap<Integer,Integer>();
        pkgFlagMap = new HashMap<String, Boolean>();
        // Fetched only when still null, keeping an instance set earlier.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
    }
}
