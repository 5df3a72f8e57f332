/*
 * Hosts the game engine and runs the start-up sequence around it. onCreate sets up a fullscreen
 * window, the main-thread messageHandler and a splash. On a first launch with isShowUMYSDialog
 * set, it shows a consent dialog and defers start-up; otherwise it calls startGameInit, which
 * starts the SDK manager, device info, crash reporting and battery monitoring. Completion messages
 * for the SDK and for device info both call launchGame. Once both are ready, it loads config,
 * checks for an APK update and then calls initEngine to build the engine view. Static fields
 * (mGameApp, messageHandler, androidDeviceInfo, the dialogs) let other classes reach this activity
 * and post work to it.
 */
package demo;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.autoupdateversion.DialogHelper;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import sdk.SDKBase;
import sdk.SDKManager;

public class MainActivity extends Activity
{

    /**
     * Default engine entry script, passed as the "gameUrl" option in initEngine. When the update
     * check reports 1 and an AutoUpdateAPK instance exists, it is replaced by that updater's
     * getGameUrl() first.
     */
    public String m_gameUrl = "http://172.16.90.58/fjwd/index.js";

    /**
     * Gates both the consent dialog and all analytics calls. When false, onCreate never
     * initializes UMConfigure, and the Login_Success, Create_Actor, Pre_Pay and Pay_Success cases
     * send nothing.
     */
    public boolean isShowUMYSDialog = false;//用于审核判断我们的app是否是 符合隐私政策的标识
    /**
     * The key and the channel below go unchanged to UMConfigure.preInit and to both
     * UMConfigure.init calls, so the pre-init and the full init always use the same pair.
     */
    private String UMAppKey = "UMENG_APP_KEY_PLACEHOLDER"; //友盟后台注册的Key
    private String UMChannel = "TouTiao"; //渠道标识

    private static final String TAG = "fjwd";

    /**
     * SPUtils preference key. When it is absent, isFirstEnterApp reads true. Consent writes false;
     * declining writes true, so the dialog returns on the next launch.
     */
    private static final String SP_IS_FIRST_ENTER_APP = "SP_IS_FIRST_ENTER_APP";
    /**
     * Created and initialized in startGameInit. launchGame will not proceed until its isInitilied
     * is true.
     */
    public static AndroidDeviceInfo androidDeviceInfo;

    /**
     * Shown in onCreate. It is dismissed when the engine fails to init or in onDestroy, and
     * dismissed and nulled when the update check reports 4.
     */
    public static SplashDialog mSplashDialog;
    /**
     * At most one waiting dialog is referenced here. Show_WaitingDialog closes any existing one
     * before creating a new one, and Hide_WaitingDialog and onDestroy clear it.
     */
    public static Dialog mWaitingDialog;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set only after game_plugin_init succeeds. Until then mPlugin may be null, so the lifecycle
     * methods forward to the plugin only while this is true.
     */
    boolean isLoad = false;
    boolean isExit = false;
    /**
     * Makes launchGame one-shot, because two different messages (SDK_Initilied_Success and
     * AndroidInfo_Initilied) both call it.
     */
    private boolean isLaunchedGame = false;


    private AutoUpdateAPK m_autoUpdateApk;


    /**
     * While true, Toast_MessageTip shows nothing. Hide_WaitingDialog and BattleryChange also push
     * battery state through JSBridge.deviceBatteryChange.
     */
    public boolean isLaunchGame = false;

    /**
     * Written by the constructor. Static code such as isFirstEnterApp and the handler cases
     * reaches the activity through getApp().
     */
    private static MainActivity mGameApp;

    private IntentFilter batteryLevelFilter;
    private BroadcastReceiver batteryLevelRcvr;
    private Dialog ysDialog;

    public static MainActivity getApp() {
        return mGameApp;
    }

    /**
     * Storing this at construction makes getApp() valid before onCreate runs, which
     * isFirstEnterApp relies on during onCreate.
     */
    public MainActivity() {
        mGameApp = this;
    }

    /**
     * Bound to the main looper, so SendGameMessage can be called from any thread and each case
     * still runs on the UI thread. It stays null until initMessageHandler runs.
     */
    public static Handler messageHandler;
    /**
     * These are the what codes for messageHandler and are a separate number space from permission
     * request codes. In onRequestPermissionsResult, request 101 posts AndriodInfo_Init (102) and
     * request 102 posts SDK_Init (101).
     */
    public static final int SDK_Init = 101;
    public static final int SDK_Initilied_Success = 103;
    public static final int AndriodInfo_Init = 102;
    public static final int Toast_MessageTip = 50;
    public static final int ShowLoginUI = 100;
    public static final int AndroidInfo_Initilied = 105;
    public static final int Show_WaitingDialog = 51;
    public static final int Hide_WaitingDialog = 52;
    public static final int Login_Success = 53;
    public static final int Create_Actor = 54;
    public static final int Pre_Pay = 55;
    public static final int Pay_Success = 56;
    /**
     * Sent to AutoUpdateAPK's updateHandler, not to messageHandler. messageHandler has no case for
     * 1, so this value never reaches that switch.
     */
    public static final int AR_CHECK_UPDATE = 1;
    public static final int  App_ForForeground = 300;
    public static  final int  SDK_Initilied_Failed = 104;
    public static  final int  LoginVerify_Failed = 106;
    public static  final int BattleryChange = 200;
    public static  final int ENTER_APP = 2;
    public static  final int FINISH_APP = 3;

    /**
     * Must run before anything posts through SendGameMessage, which silently drops messages while
     * messageHandler is null. onCreate calls it before showing the splash or the consent dialog.
     */
    private void initMessageHandler()
    {

        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Starts the SDK, then device info if it is not already initialized. Each
                    // completion posts a message that calls launchGame, and launchGame only
                    // proceeds once both report ready.
                    case SDK_Init:
                        SDKManager.sdk.doSDKInit(MainActivity.getApp());
                        if (androidDeviceInfo != null) {
                            if (!androidDeviceInfo.isInitilied) {
                                androidDeviceInfo.init();
                            }
                        }
                        break;
                    // Whichever of SDK_Initilied_Success and AndroidInfo_Initilied arrives second
                    // passes launchGame's readiness check; the first one returns early there.
                    case SDK_Initilied_Success:
                        launchGame();
                        break;
                    case SDK_Initilied_Failed:
                        // The first button finishes the activity. The second gets an empty label
                        // and a listener that does nothing.
                        DialogHelper.Confirm(MainActivity.getApp(), "提示", "SDK初始化失败，请重启游戏！",

                                "退出游戏", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        finish();
                                    }
                                },
                                "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });

                        break;
                    case LoginVerify_Failed:

                        SDKManager.showLoginUI();

                        break;
                    // Unlike SDK_Init, this calls init without checking isInitilied first.
                    case AndriodInfo_Init:
                        if (androidDeviceInfo != null)
                        {
                            androidDeviceInfo.init();
                        }
                        break;
                    case AndroidInfo_Initilied:
                        launchGame();
                        break;
                    // Needs a non-null msg.obj, because toString() is called on it. The toast
                    // shows only when GameApplication reports the app is not in the background and
                    // isLaunchGame is false.
                    case Toast_MessageTip:
                        if (!((GameApplication) getApplication()).isBackground() && !isLaunchGame) {
                            Toast.makeText(MainActivity.getApp(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case ShowLoginUI:
                        SDKManager.showLoginUI();
                        break;
                    case  Show_WaitingDialog:
                        if(mWaitingDialog!=null)
                        {
                            WaitingDialogUtils.closeDialog(mWaitingDialog);
                            mWaitingDialog = null;
                        }
                        // Replacing any existing dialog first keeps one waiting dialog on screen
                        // and one reference held.
                        mWaitingDialog = WaitingDialogUtils.createLoadingDialog(MainActivity.getApp(), "加载中...");

                        break;

                    case  Hide_WaitingDialog:
                        if(mWaitingDialog!=null)
                        {
                            WaitingDialogUtils.closeDialog(mWaitingDialog);
                            mWaitingDialog = null;
                        }
                        // Once the game is launched, hiding the waiting dialog also pushes the
                        // current battery state to the script side.
                        if(isLaunchGame)
                            JSBridge.deviceBatteryChange();
                        break;
                    case  Login_Success:
                        // The login event sends SDK_UID converted to a string, whereas the payment
                        // events below put SDK_UID in as is.
                        if (isShowUMYSDialog)
                        {
                            Map map=new HashMap<>();
                            map.put("userid",SDKBase.SDK_UID+"");
                            MobclickAgent.onEvent(MainActivity.getApp(), "__login",map);
                            Log.e(TAG, "orzsxc:__login");
                        }

                        break;
                    case  Create_Actor:
                        if (isShowUMYSDialog)
                        {
                            Map pmap=new HashMap<>();
                            pmap.put("role",msg.obj);
                            MobclickAgent.onEvent(MainActivity.getApp(), "__create_role",pmap);
                            Log.e(TAG, "orzsxc:__create_role");
                        }

                        break;
                    case  Pre_Pay:
                        if (isShowUMYSDialog)
                        {
                            // msg.obj must be a Map<String,String>. Its keys orderid, productname
                            // and price are sent as orderid, item and amount; a missing key is
                            // sent as a null value.
                            Map<String,String >mapData=(Map<String,String >)msg.obj;
                            Map map=new HashMap<>();
                            map.put("userid",SDKBase.SDK_UID);
                            map.put("orderid",mapData.get("orderid"));
                            map.put("item",mapData.get("productname"));
                            map.put("amount",mapData.get("price"));
                            MobclickAgent.onEvent(MainActivity.getApp(), "__submit_payment",map);
                            Log.e(TAG, "orzsxc:__submit_payment");
                        }

                        break;
                    case  Pay_Success:
                        if (isShowUMYSDialog)
                        {
                            Map<String,String >mapData=(Map<String,String >)msg.obj;
                            Map map=new HashMap<>();
                            map.put("userid",SDKBase.SDK_UID);
                            map.put("orderid",mapData.get("orderid"));
                            map.put("item",mapData.get("productname"));
                            map.put("amount",mapData.get("price"));
                            MobclickAgent.onEvent(MainActivity.getApp(), "__finish_payment",map);
                            Log.e(TAG, "orzsxc:__finish_payment");
                        }

                        break;
                    case App_ForForeground:
                    {
                        // Reapplies immersive hiding when the device has a navigation bar.
                        if (hasNavBar(MainActivity.getApp())) {
                            hideBottomUIMenu();
                        }

                    }
                    break;
                    case BattleryChange:
                    {
                        {
                            if(isLaunchGame)
                                JSBridge.deviceBatteryChange();
                        }
                    }
                    break;
                        case ENTER_APP:
                    {
                        // ENTER_APP and FINISH_APP come only from the consent dialog's agree and
                        // cancel buttons.
                        enterApp();
                    }
                    break;
                    case FINISH_APP:
                    {
                        startFinish();
                    }
                    break;
                }
            }
        };
    }
    /**
     * Wraps what, obj and arg (as arg1) in a Message and queues it on the main-thread handler. If
     * the handler does not exist yet, the call does nothing.
     */
    public static void SendGameMessage(int what ,Object obj,int arg)
    {
            if(messageHandler!=null)
            {
                Message msg = new Message();
                msg.what = what;
                msg.obj = obj;
                msg.arg1 = arg;
                messageHandler.sendMessage(msg);
            }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set. The engine view is
        // only set later, in initEngine.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (hasNavBar(this)) {
            hideBottomUIMenu();
        }

        initMessageHandler();

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        // On a first run with consent enabled, start-up is split. The SDK is only pre-initialized
        // here, the dialog appears 500 ms later, and startGameInit waits for ENTER_APP. In every
        // other case startGameInit runs now, after a full analytics init if isShowUMYSDialog is
        // set.
        if(isFirstEnterApp()&& isShowUMYSDialog){
            //首次进入时先预初始化友盟SDK, 延时弹出隐私政策对话框
            UMConfigure.preInit(this, UMAppKey, UMChannel);
            // Created on the main thread, so this Handler uses the main looper and runs
            // showUMYSDialog on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUMYSDialog();
                }
            },500);

        }else {
            if (isShowUMYSDialog)
            {
                /*
                  初始化友盟SDK, UMConfigure.init(Context context, String appKey, String channel, int deviceType, String pushSecret)
                   context 上下文
                   appKey  友盟后台注册的Key
                   channel 渠道标识
                   deviceType 设备类型, 这里指定手机
                   pushSecret 这里传空字符串
                */
                UMConfigure.init(this, UMAppKey, UMChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            }

            startGameInit();

        }
    }

    /**
     * Reached once per onCreate, either directly or through enterApp. Device info is created and
     * initialized here, and JSBridge receives this activity. The battery receiver registered here
     * is what onDestroy unregisters.
     */
    private void startGameInit()
    {
        SDKManager.init(this);
        androidDeviceInfo = new AndroidDeviceInfo(this);
        androidDeviceInfo.init();

        JSBridge.mMainActivity = this;

        initBugly();
        initBatteryStateMonitor();
    }


    /**
     * Returns a two-slot array holding the device id and then the MAC. A slot stays null if the
     * context is null or its call throws; if only getMac throws, slot 0 is filled and slot 1 is
     * null.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if(context != null){
            try{
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);

            }catch(Exception e){

            }
        }
        return deviceInfo;
    }
    /**
     * Resources are looked up by name, so the package must contain layout dialog_intimate, style
     * PopWindowAnimStyle and ids tv_1, tv_cancel and tv_agree. setCancelable(false) stops the back
     * key from dismissing the dialog without a choice.
     */
    private void showUMYSDialog() {
        ysDialog = new AlertDialog.Builder(this).create();
        ysDialog.show();
        ysDialog.setCancelable(false);
        Window window = ysDialog.getWindow();
        if (window != null) {
            window.setContentView(getResources().getIdentifier("dialog_intimate", "layout", this.getPackageName()));
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(getResources().getIdentifier("PopWindowAnimStyle", "style", this.getPackageName()));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone.
            // dimAmount 0.5 then darkens the activity behind to half.
            wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wl.dimAmount = 0.5f;
            window.setAttributes(wl);
            TextView tv_1 = window.findViewById(getResources().getIdentifier("tv_1", "id", this.getPackageName()));
            TextView tvCancel = window.findViewById(getResources().getIdentifier("tv_cancel", "id", this.getPackageName()));
            TextView tvAgree = window.findViewById(getResources().getIdentifier("tv_agree", "id", this.getPackageName()));
            // The buttons post messages instead of acting directly, so dismissal and start-up run
            // through messageHandler.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendGameMessage(FINISH_APP,"",0);
                }
            });
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendGameMessage(ENTER_APP,"",0);
                }
            });
            String con = "为了更好地保障您的个人权益，在您使用我们的产品前,我们有义务向您说明应用需要获取的正常权限。我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能力。";
            tv_1.setText(con);
            // Lets the long consent text scroll inside the TextView.
            tv_1.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

    }

    /**
     * Dismisses the dialog, records consent by writing false, then does the full analytics init
     * before startGameInit. The order means a later launch skips the dialog.
     */
    private void enterApp() {
        if(ysDialog != null){
            ysDialog.cancel();
        }
        saveFirstEnterApp();

        //用户同意隐私政策后正式初始化友盟SDK
        UMConfigure.init(this, UMAppKey, UMChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        startGameInit();
    }

    /**
     * Writing true keeps the next launch counted as a first entry, so declining brings the consent
     * dialog back.
     */
    private void startFinish() {
        SPUtils.put(this,SP_IS_FIRST_ENTER_APP,true);
        if(ysDialog != null){
            ysDialog.cancel();
        }
        finish();
    }



    public static boolean  isFirstEnterApp()
    {
        // Defaults to true when nothing is stored. It uses getApp(), so it needs the constructor
        // to have run.
        return (boolean) SPUtils.get(MainActivity.getApp(),SP_IS_FIRST_ENTER_APP,true);
    }

    public static void  saveFirstEnterApp()
    {
        SPUtils.put(MainActivity.getApp(),SP_IS_FIRST_ENTER_APP, false);
    }


    /**
     * Below API 16 it uses the window's fullscreen flag; from API 16 it sets the decor view's
     * SYSTEM_UI_FLAG_FULLSCREEN. Either way it then hides the action bar if one exists.
     */
    private void hideStatusBar(Activity act) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = act.getWindow().getDecorView();
            int options = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(options);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void initBugly()
    {
        // 获取当前包名
        String packageName = this.getPackageName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // The channel comes from SDKManager.SDK_TAG. The version comes from getVerName, which
        // gives an empty string if the package lookup fails. A report delay of 20000 ms means 20
        // seconds.
        strategy.setAppChannel(SDKManager.SDK_TAG);
        strategy.setAppVersion(getVerName());

        strategy.setAppPackageName(packageName);
        strategy.setAppReportDelay(20000);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback()
        {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                // Each crash report carries this fixed key and value, plus the fixed extra bytes
                // returned below, or null if encoding fails.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("key", "testValue");
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }

        });


        //初始化Bugly
        CrashReport.initCrashReport(this,"BUGLY_APP_ID_PLACEHOLDER",false,strategy);

    }
    /**
     * Logs the stack through BuglyLog and posts a Throwable built from error, line and col; userId
     * and userName are not sent. For example, error "x", line "3", col "7" gives "JS Error:x
     * line:3 col:7".
     */
    public void SendJSErorrToBugly(String userId, String userName, String line, String col, String error, String stack)
    {
        BuglyLog.e(TAG,stack);
        CrashReport.postCatchedException(new Throwable("JS Error:"+error+" line:"+line+" col:"+col  ));
    }
    /**
     * Returns the versionName from the manifest, or an empty string if the package cannot be
     * found.
     */
    private String getVerName()
    {
        String verName = "";
        try {
            verName = this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
    /**
     * On API 12 to 18 the decor view gets View.GONE as its visibility value. From KITKAT it sets
     * sticky immersive flags and a listener that puts them back whenever they are cleared.
     */
    public void hideBottomUIMenu() {
            //隐藏虚拟按键，并且全屏
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);

                decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // SYSTEM_UI_FLAG_FULLSCREEN is 4. If the system brings the bars back,
                        // visibility lacks that bit, (visibility & 4) == 0, and the full flag set
                        // is applied again.
                        if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            getWindow().getDecorView().setSystemUiVisibility(  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }

                });
            }

    }
    /**
     * Starts from the framework's config_showNavigationBar value, then applies the
     * qemu.hw.mainkeys override. "1" means hardware keys and forces false, "0" forces true, and
     * null or any other value keeps the config value. If the resource id is 0, the result is
     * simply whether there is no permanent menu key.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads the property through reflection on the hidden android.os.SystemProperties.get. Below
     * KITKAT, or on any Throwable, it returns null, which hasNavBar treats as no override.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {

            }
        }
        return sNavBarOverride;
    }

    /**
     * Denied requests are re-requested with the same permission set and the same request code,
     * unless the user chose not to be asked again.
     * Granted codes resume the step that asked for them: 100 notifies the updater with
     * AR_CHECK_UPDATE, 101 starts device info, 102 starts the SDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, " onRequestPermissionsResult requestCode:" + requestCode);
        // Computed before the empty check. For an empty grantResults array judgeRequestPermissions
        // returns true, but the early return below ensures no step is resumed.
        boolean isAllGranted = judgeRequestPermissions( permissions, grantResults);
        if (grantResults == null || grantResults.length == 0) {
            Log.d(TAG, " onRequestPermissionsResult grantResults.length return");
            return;
        }
        //若所有权限都授予
        if (isAllGranted) {
            Log.i(TAG, "获取成功的权限" + requestCode);
            switch (requestCode) {
                case 100: {
                    if (AutoUpdateAPK.getInstance() != null)
                    {
                        AutoUpdateAPK.getInstance().updateHandler.sendEmptyMessage(AR_CHECK_UPDATE);
                    }

                    break;
                }
                case 101: {
                    MainActivity.SendGameMessage(AndriodInfo_Init,"",0);
                    break;
                }
                case 102: {
                    MainActivity.SendGameMessage(SDK_Init,"",0);
                    break;
                }
                default:
                    break;
            }
        } else {
            Log.i(TAG, "获取失败的权限" + requestCode);
            for (int i = 0; i < grantResults.length; i++) {
                // "Don't ask again": the system would deny a new request at once, so none is made.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                    return;
            }
            switch (requestCode) {
                case 100:{
                    ActivityCompat.requestPermissions(this,
                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                            100);
                    break;
                }
                case 101:{
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE,}, 101);
                    break;
                }
                case 102:{
                    ActivityCompat.requestPermissions(this,
                            new String[] {Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                            102);

                    break;
                }

                default:
                    break;
            }

        }
    }

    /**
     * 判断权限集合
     * permissions 权限数组
     * grantResults 请求权限结果数组
     * return true-表示权限申请成功
     */
    private boolean judgeRequestPermissions(String[] permissions, int[] grantResults) {
        Log.d(TAG, " judgeRequestPermissions grantResults:" + grantResults);
        // A null array counts as all granted, and any entry other than PERMISSION_GRANTED makes
        // the result false. The loop never breaks, so every entry is logged.
        boolean isAllGranted = true;
        if (grantResults != null) {
            Log.d(TAG, " judgeRequestPermissions grantResults.length:" + grantResults.length);
            for (int i = 0; i < grantResults.length; i++) {
                Log.d(TAG, " judgeRequestPermissions permissions[" + i + "]:" + permissions[i] + " grantResults[" + i + "]:" + grantResults[i]);
                //判断是否所有的权限都已经授予了
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
        }
        return isAllGranted;

    }


    public void initEngine() {
        //创建代理对象,并设置代理对象
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", m_gameUrl);
        if (!mPlugin.game_plugin_init(3)) {
            if (mSplashDialog != null)
                mSplashDialog.dismiss();
            settingNetwork(this, 1);
        } else {
            // On success the plugin's view replaces the activity content. isLoad then enables the
            // pause, resume and destroy forwarding.
            this.setContentView(mPlugin.game_plugin_get_view());
            isLoad = true;
        }
    }

    public boolean isOpenNetwork(Context context)
    {
        // Needs config to be initialized; checkApkUpdate(Context) loads it first. When the network
        // check is switched off in config, this returns true without querying connectivity.
        if(!config.GetInstance().m_bCheckNetwork)
            return true;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every condition must hold: an active network that is available and connected.
        if (connManager.getActiveNetworkInfo() != null &&
                connManager.getActiveNetworkInfo().isAvailable() &&
                connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * context must be an Activity because of the casts below. requestCode is what
     * onActivityResult matches; both callers use 1. Choosing "否" finishes the activity.
     */
    public void settingNetwork(final Context context, final int requestCode)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");

        builder.setPositiveButton("是", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String sdkVersion = android.os.Build.VERSION.SDK;
                    Intent intent;
                    // The SDK string is parsed as an integer. Above API 10 the generic wireless
                    // settings action is used; older versions target the settings component by
                    // name. Any failure to start it is only printed.
                    if (Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_VIEW);
                    }

                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                ((Activity) context).finish();
            }
        });

        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not dismiss it, so one of the two buttons is the normal
        // way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /***
     * 检查版本更新
     */
    public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {
        // Without a network this shows the settings dialog and never calls back. With a network,
        // IsHandleUpdateAPK (default "0") decides the path. Any value other than "0" creates an
        // AutoUpdateAPK that reports through callback; "0" reports 1 at once.
        if (this.isOpenNetwork(context)) {
            if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                // Kept in m_autoUpdateApk only on this path, so the retry for result 6 can reach
                // the same updater.
                m_autoUpdateApk = new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer callbackValue) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(callbackValue);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, 1);
        }
    }

    /**
     * Reloads config from the classpath resource /assets/config.ini on every call, including calls
     * from onActivityResult. It then maps each update result to its next step.
     */
    public  void  checkApkUpdate(Context context)
    {
        InputStream is =this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(is);
        checkApkUpdate(context,new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                // 1 takes the updater's game URL if there is one and builds the engine. 4 drops
                // the splash. 6 shows a retry toast and downloads the version XML again from
                // ApkUpdateUrl. Every other value finishes the activity.
                if(value == 1)
                {
                    if (AutoUpdateAPK.getInstance() !=null)
                    {
                        m_gameUrl = AutoUpdateAPK.getInstance().getGameUrl();
                    }
                    Log.e("fjwd",m_gameUrl);
                    initEngine();
                }
                else if(value ==4)
                {
                    mSplashDialog.dismiss();
                    mSplashDialog = null;
                }
                else if(value == 6)
                {
                    MainActivity.SendGameMessage(Toast_MessageTip,"当前网络不佳，正尝试重新连接!",0);
                    if (m_autoUpdateApk != null)
                    {
                        m_autoUpdateApk.downloadVersionXML(config.GetInstance().getProperty("ApkUpdateUrl"));
                    }
                }
                else {
                    finish();
                }
            }
        });
    }
    /**
     * Returns early if the game was already launched or if device info or the SDK is not ready.
     * The flag is set only once both were ready and the update check has started.
     */
    public void launchGame()
    {
        if(isLaunchedGame)
            return;

        if(!(androidDeviceInfo != null && androidDeviceInfo.isInitilied && SDKManager.sdk.isInitilized))
        {
            Log.e(TAG,"androidDeviceInfo 和 sdk没有初始化 无法启动游戏!");
            return;
        }

        checkApkUpdate(MainActivity.this);
        isLaunchedGame = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
       // Every result is forwarded to SDKManager before this switch, including request codes
       // handled here.
       SDKManager.onActivityResult(requestCode,resultCode,data);

        switch (requestCode) {
            // Request code 1 comes from settingNetwork. Whatever resultCode is, the whole update
            // check, including the config reload, runs again.
            case 1:

                // back from the network settings
                checkApkUpdate(this);
                break;

            default:
                break;
        }

    }


    /**
     * The plugin is paused only after it has loaded; SDKManager is notified in every case.
     */
    protected void onPause() {
        super.onPause();
        SDKManager.onPause();
        if (isLoad)
            mPlugin.game_plugin_onPause();
    }

    /**
     * Mirrors onPause: SDKManager always resumes, and the plugin resumes only when isLoad is true.
     */
    protected void onResume() {
        super.onResume();
        SDKManager.onResume();
        if (isLoad)
            mPlugin.game_plugin_onResume();
    }


    /**
     * The receiver exists only if startGameInit ran, hence the null check. The splash is dismissed
     * but its static reference is kept; the waiting dialog is closed and cleared.
     */
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.onDestroy();
        if (batteryLevelRcvr != null)
            unregisterReceiver(batteryLevelRcvr);
        if (isLoad)
            mPlugin.game_plugin_onDestory();
        if(mSplashDialog != null)
        {
            mSplashDialog.dismiss();
        }
        if(mWaitingDialog != null)
        {
            WaitingDialogUtils.closeDialog(mWaitingDialog);
            mWaitingDialog= null;

        }
    }

    /**
     * The back key notifies SDKManager.onExit, but the event still goes to super, so default back
     * handling continues.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){

        Log.d(TAG,"an-onKeyDown:"+String.valueOf(keyCode));
        if(keyCode== KeyEvent.KEYCODE_BACK)
        {
        	SDKManager.onExit();
        }
        return super.onKeyDown(keyCode,event);
    }
    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.onNewIntent(intent);
    }

    /**
     * BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the current state at
     * once. With batteryRatio starting at 0, that first delivery normally posts a BattleryChange
     * message.
     */
    private void initBatteryStateMonitor()
    {
        batteryLevelRcvr = new BroadcastReceiver()
        {
            public void onReceive(Context context,Intent intent)
            {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int status = intent.getIntExtra("status",-1);

                float newBatteryRatio;
                // The ratio is level over scale; for example, level 45 and scale 100 gives 0.45.
                // Missing or invalid extras give 1.
                if( rawlevel>= 0 && scale > 0 ) {
                    newBatteryRatio = (float)rawlevel / (float)scale;
                } else {
                    newBatteryRatio = 1;
                }

                // A full battery (BATTERY_STATUS_FULL) counts as not charging.
                boolean isCharging = ( status == BatteryManager.BATTERY_STATUS_CHARGING);
                boolean doSendMsg = false;
                // A message is posted only when the ratio or the charging state differs from the
                // stored values. The stored values are updated either way, so an unchanged
                // broadcast posts nothing.
                if (isCharging != mIsBatteryCharging || newBatteryRatio != batteryRatio ) {
                    doSendMsg = true;
                }


                batteryRatio = newBatteryRatio;
                mIsBatteryCharging = isCharging;
                if( doSendMsg)
                {
                    SendGameMessage(BattleryChange,"电量变化",0);
                }
            }
        };

        batteryLevelFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        registerReceiver(batteryLevelRcvr, batteryLevelFilter);
    }

    /**
     * Written by the battery receiver on the main thread. JSBridge and other callers read the
     * latest values through the two getters below.
     */
    private float batteryRatio = 0.0f;   //  值在0-1 之间
    private boolean mIsBatteryCharging = false;
    public float getBatteryRatio() {
        return batteryRatio;
    }
    public boolean isBatteryCharging() {
        return mIsBatteryCharging;
    }
}
