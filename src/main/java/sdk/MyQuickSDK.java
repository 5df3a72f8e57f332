/*
 * Connects the game to the QuickSDK channel SDK. init checks two runtime permissions, then
 * registers the notifiers and starts the SDK; the notifier callbacks update shared static state
 * and send messages to the game through MainActivity. A login is checked by a POST to the game
 * server on a worker thread, and the static handler parses the reply on the main thread. A payment
 * first files a bill in m_bills under the game's order id, then asks the charge server for an
 * order number on a worker thread; the handler matches the reply's ext to that bill and starts the
 * SDK payment. Activity lifecycle and exit calls are forwarded to Sdk with the stored activity.
 */
package sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import demo.JSBridge;
import demo.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel ids and pending bills live in static fields, so every instance and both worker threads
 * share one login state and one bill table.
 */
public class MyQuickSDK extends SDKBase {

    /**
     * Values for msg.what in handler: LOGIN_SESSION marks a login-verification reply and
     * PAY_SESSION marks a charge-server reply.
     */
    public static final int LOGIN_SESSION = 0;
    public static final int PAY_SESSION = 1;
    /**
     * QuickSDK channel type, replaced on each successful login, where a reported 0 becomes 1. It
     * is sent as platformId in verification requests and as quickchannelid in charge requests.
     */
    public static int SDK_ChannelID = 1;
    /**
     * Platform id taken from the verification reply's platformId when its code is 200. Charge
     * requests send it as platformId, so a payment made before any successful verification sends
     * 101.
     */
    public static int MiWan_InteralChannelID = 101;
    /**
     * Pending bills keyed by the game order id (pid). Each value is the String map built in pay,
     * and the handler finds it again through the ext field of the charge reply.
     */
    public static Map<String, Object> m_bills = new HashMap<String, Object>();

    /**
     * Product_Code and Product_Key are passed to Sdk.init and are also sent as productCode and
     * appId in both server requests.
     */
    public static String Product_Code = "YOUR_QUICKSDK_PRODUCT_CODE";//QuickSDK项目Code.
    public static String Product_Key = "YOUR_QUICKSDK_PRODUCT_KEY";//QuickSDK项目Key.


    private static final String TAG = "fjwd";

    @Override
    public String getSDKChannelID() {
        // Returns the current channel type as decimal text, e.g. 1 gives "1".
        return SDK_ChannelID + "";
    }

    @Override
    public void doSDKInit(Activity ctx) {

        // onCreate forwards to Sdk.onCreate with mContext, which init has already set. The
        // notifiers are registered before Sdk.init so the init and login callbacks have listeners
        // when the SDK reports.
        onCreate();

        initQkNotifiers();
        initLoginNotifier();
        initLoginOutNotifier();
        initSwitchAcountNotifier();
        initPayNotifier();
        initExitNotifier();

        Sdk.getInstance().init(ctx, Product_Code, Product_Key);


    }

    public void init(Activity ctx) {

        // super.init stores ctx in mContext, which the permission checks and every Sdk forwarding
        // call read, so it must run first.
        super.init(ctx);

        //首先判断是否已经获得权限
        if (judgeRequestPermissions()) {
            Log.d("fjwd", "init");
            // The SDK is started on this call only when both permissions are already granted;
            // otherwise the call just makes the permission request.
            doSDKInit(ctx);
        } else {
            Log.d("fjwd", " onCreate() ActivityCompat.requestPermissions");
            applyRequestPermissions();//没有的话动态申请
        }


    }

    //-------------动态权限处理-----------------------
    private void applyRequestPermissions() {//动态申请权限
        try {
            // Request code 102 identifies this request in the activity's permission result.
            ActivityCompat.requestPermissions(mContext, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
        } catch (Exception ex) {
            ActivityCompat.requestPermissions(mContext, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
        }
    }

    private boolean judgeRequestPermissions() {
        int phoneState = ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE");
        int writeExternal = ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");

        // Both permissions must be granted.
        if (phoneState == PackageManager.PERMISSION_GRANTED
                && writeExternal == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    // 退出界面
    public void initExitNotifier() {
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // A reported successful exit finishes the game's main activity; a failed exit
                // leaves the game running.
                MainActivity.getApp().finish();
            }

            @Override
            public void onFailed(String result, String orderId) {
            }
        });
    }

    // 支付
    public void initPayNotifier() {

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String amount, String extrasParams) {

            }

            @Override
            public void onCancel(String orderId) {

            }

            @Override
            public void onFailed(String orderId, String result, String msg) {
            }
        });
    }

    // 切换账号通知接口
    public void initSwitchAcountNotifier() {
        QuickSDK.getInstance().setSwitchAccountNotifier(
                new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A switched account goes through the same server verification as a first
                        // login. It does not refresh SDK_ChannelID and does not send Login_Success
                        // or Show_WaitingDialog.
                        SDK_UID = userInfo.getUID();
                        SDK_Token = userInfo.getToken();
                        SDK_Username = userInfo.getUserName();
                        requestVerifyLogin(SDK_UID, SDK_Token);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and failure only log, and the previous values stay in the SDK_
                        // session fields.
                        Log.e(TAG, "切换账号取消!");

                    }

                    @Override
                    public void onFailed(String result, String msg) {
                        Log.e(TAG, "切换账号失败!");
                    }
                });
    }

    // 登出接口
    public void initLoginOutNotifier() {
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {

                // Logout is reported to the game through JSBridge, and SDK_UID, SDK_Token and
                // SDK_Username keep their old values.
                JSBridge.onSDKloginOutSucess();

            }

            @Override
            public void onFailed(String result, String msg) {
                Log.e(TAG, "注销失败！");
            }
        });
    }

    // 登录通知接口
    public void initLoginNotifier() {
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "登录成功\n\r" + "UserID:  " + userInfo.getUID()
                        + "\n\rUserName:  " + userInfo.getUserName()
                        + "ChannelType:"
                        + Extend.getInstance().getChannelType());

                // The channel type is read on every login, and 0 is mapped to 1, the field's
                // starting value, e.g. a channel type of 0 leaves SDK_ChannelID at 1.
                SDK_ChannelID = Extend.getInstance().getChannelType();
                if (SDK_ChannelID == 0)
                    SDK_ChannelID = 1;
                // The verification handler and the charge request read these static values later.
                SDK_UID = userInfo.getUID();
                SDK_Token = userInfo.getToken();
                SDK_Username = userInfo.getUserName();

                // Verification runs on its own thread, so Login_Success and Show_WaitingDialog are
                // sent before its result arrives.
                requestVerifyLogin(SDK_UID, SDK_Token);

                MainActivity.SendGameMessage(MainActivity.Login_Success, "", 0);
                MainActivity.SendGameMessage(MainActivity.Show_WaitingDialog, "", 0);
            }

            // Login failure and cancel send nothing to the game.
            @Override
            public void onFailed(String result, String msg) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //发送请求到自己的服务器验签
    public static void requestVerifyLogin(String uid, String token) {
        // Each call starts a new thread for the network work; results reach the game only through
        // handler messages and SendGameMessage.
        new Thread() {
            public void run() {
                try {
                    // Text values are percent-encoded as UTF-8, so '+', '&', '=' or spaces (as in
                    // "NO CONNECTION") reach the server as they are. A null value is sent as "null".
                    String url = AutoUpdateAPK.getInstance().getLoginUrl()
                            + "?uid=" + URLEncoder.encode(String.valueOf(uid), "UTF-8");
                    url += "&token=" + URLEncoder.encode(String.valueOf(token), "UTF-8");
                    url += "&appId=" + Product_Key;
                    // platformId here is the QuickSDK channel type, while the charge request sends
                    // the server-assigned MiWan_InteralChannelID under the same name.
                    url += "&platformId=" + SDK_ChannelID;
                    url += "&productCode=" + Product_Code;
                    url += "&productId=" + SDKManager.SDK_ProductID;
                    url += "&deviceCode=" + URLEncoder.encode(String.valueOf(MainActivity.androidDeviceInfo.deviceID), "UTF-8");
                    url += "&netType=" + URLEncoder.encode(String.valueOf(MainActivity.androidDeviceInfo.netEnvir), "UTF-8");
                    url += "&osVersion=" + URLEncoder.encode(String.valueOf(MainActivity.androidDeviceInfo.osVersion), "UTF-8");
                    // loginIp carries the device info's macAdress field.
                    url += "&loginIp=" + URLEncoder.encode(String.valueOf(MainActivity.androidDeviceInfo.macAdress), "UTF-8");
                    url += "&deviceName=" + URLEncoder.encode(String.valueOf(MainActivity.androidDeviceInfo.model), "UTF-8");

                    URL httpUrl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) httpUrl
                            .openConnection();
                    // Sent as POST with every parameter in the query string; no request body is
                    // written.
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Charset", "UTF-8");

                    urlConnection.connect();

                    Log.d("fjwd", "验签结果类型:" + String.valueOf(urlConnection.getResponseCode()));

                    // A non-200 status posts nothing to handler, so the game gets only
                    // Hide_WaitingDialog and no login result.
                    if (urlConnection.getResponseCode() == 200) {

                        // Lines are joined without their line breaks, e.g. a reply split over two
                        // lines becomes one string before JSON parsing.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        urlConnection.getInputStream(),
                                        "UTF-8"));

                        StringBuilder response = new StringBuilder();
                        String line = null;
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                        // 关闭输入流
                        in.close();

                        // handler runs on the main looper, so the reply is parsed there and not on
                        // this worker thread.
                        Message msg = new Message();
                        msg.obj = response.toString();
                        msg.what = LOGIN_SESSION;
                        handler.sendMessage(msg);
                    }

                    // Hide_WaitingDialog is sent on every path that does not throw, whatever the
                    // status code.
                    MainActivity.SendGameMessage(MainActivity.Hide_WaitingDialog, "", 0);

                } catch (Exception e) {
                    Log.e("", "验签失败，应该是无法连接到后台地址");
                    Log.e("", e.toString());
                    // Any exception, including a bad URL or a failed connection, sends
                    // LoginVerify_Failed followed by Hide_WaitingDialog.
                    MainActivity.SendGameMessage(MainActivity.LoginVerify_Failed, "", 0);
                    MainActivity.SendGameMessage(MainActivity.Hide_WaitingDialog, "", 0);
                }
            }
        }.start();

    }

    /**
     * 登录验签与下单结果的处理类
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what selects the flow: LOGIN_SESSION comes from requestVerifyLogin and
            // PAY_SESSION from requestServerSDK_Pay. Any other value is ignored.
            switch (msg.what) {
                case LOGIN_SESSION:
                    try {
                        String retJson = (String) msg.obj;
                        Log.d(TAG, "验签结果:" + retJson);
                        JSONObject json = new JSONObject(retJson);
                        // getInt throws JSONException when code is missing or not numeric. The
                        // catch only prints it, so a malformed reply sends nothing to the game.
                        int code = json.getInt("code");
                        if (code == 200) {
                            // The server's platformId replaces the default 101, and later charge
                            // requests send it.
                            MiWan_InteralChannelID = json.getInt("platformId");
                            JSBridge.onSDKLoginedSucess(SDK_UID, SDK_Username, SDK_Token, SDK_ChannelID, MiWan_InteralChannelID);
                        } else {
                            Log.e(TAG, "验签失败，后台返回code:" + code);
                            // A non-200 code in the body asks the game to show its login UI again.
                            MainActivity.SendGameMessage(MainActivity.ShowLoginUI, "", 0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case PAY_SESSION:
                    try {
                        String retJson = (String) msg.obj;
                        Log.d(TAG, retJson);
                        JSONObject json = new JSONObject(retJson);
                        int code = json.getInt("code");
                        // Only a body code of 200 goes on. Otherwise the bill stays in m_bills and
                        // nothing is sent to the game.
                        if (code != 200) {
                            return;
                        }

                        // The data field is read as text and parsed as its own JSON object.
                        String dat = json.getString("data");
                        JSONObject datJson = new JSONObject(dat);

                        // orderId is the server's order number. ext must match the pid that pay
                        // used as the m_bills key, e.g. pid "A1" is found only when data.ext is
                        // "A1".
                        String orderid = datJson.getString("orderId");
                        String ext = datJson.getString("ext");

                        Map<String, Object> bill = (Map<String, Object>)m_bills.get(ext);
                        if(bill == null){
                            return;
                        }
                        // The server order id replaces the game's pid in extendInfo, so the SDK
                        // gets the server's id as its pass-through value while the map stays filed
                        // under pid.
                        bill.put("extendInfo", orderid);


                        GameRoleInfo gameRoleInfo = new GameRoleInfo(); // 角色信息
                        gameRoleInfo.setServerID((String)bill.get("zoneId")); // 区域或服务器编号
                        gameRoleInfo.setServerName((String)bill.get("zoneName")); // 区域或服务器名称
                        gameRoleInfo.setGameRoleName((String)bill.get("roleName")); // 角色名称
                        gameRoleInfo.setGameRoleID((String)bill.get("roleId")); // 游戏中角色ID
                        gameRoleInfo.setGameUserLevel((String)bill.get("roleLevel")); // 角色等级
                        gameRoleInfo.setVipLevel("0"); // VIP等级
                        gameRoleInfo.setGameBalance("0"); // 当前角色游戏币数量；
                        gameRoleInfo.setPartyName("");

                        OrderInfo orderInfo = new OrderInfo(); // 订单信息

                        orderInfo.setCpOrderID(orderid); // CP订单ID；
                        orderInfo.setGoodsName((String)bill.get("coinName")); // 充值的游戏币或商品名称
                        // pay stores productCount and productPrice as text, and they are parsed to
                        // integers here; the amount is the game's pprice value unchanged.
                        orderInfo.setCount(Integer.valueOf((String)bill.get("productCount")));
                        orderInfo.setAmount(Integer.valueOf((String)bill.get("productPrice")));
                        orderInfo.setGoodsID((String)bill.get("GoodsID")); // 游戏商品ID

                        orderInfo.setExtrasParams((String)bill.get("extendInfo")); // 透传参数

                        // Payment.pay is called on the main thread because the handler runs on the
                        // main looper.
                        Payment.getInstance().pay(MainActivity.getApp(), orderInfo, gameRoleInfo);


                        Map<String, String> params = new HashMap<String, String>();
                        params.put("orderid", orderid);
                        params.put("productname", (String)bill.get("coinName"));
                        // The Pre_Pay price divides productPrice by 100 as a double, e.g. "600"
                        // gives "6.0".
                        params.put("price", "" + Double.valueOf((String)bill.get("productPrice")) / 100);
                        MainActivity.SendGameMessage(MainActivity.Pre_Pay, params, 0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置QuickSDK初始化结果的回调.
     */
    public void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                // isInitilized is set only by a successful SDK init. A failed init leaves it false
                // and sends SDK_Initilied_Failed.
                isInitilized = true;
                Log.e(TAG, "QucikSDK 初始化成功!");
                MainActivity.SendGameMessage(MainActivity.SDK_Initilied_Success, "", 0);
            }

            @Override
            public void onFailed(String result, String msg) {
                Log.e(TAG, "QucikSDK 初始化失败!");
                MainActivity.SendGameMessage(MainActivity.SDK_Initilied_Failed, "", 0);
            }
        });
    }

    /**
     * 已登录时注销，否则打开登录界面.
     */
    public void showLoginUI() {

        if (User.getInstance().isLogin(mContext)) {
            loginOut();
        } else {
            User.getInstance().login(mContext);
        }
    }

    public void loginOut() {
        User.getInstance().logout(mContext);
    }

    /**
     * 上报角色信息，roletype为0时视为创建角色.
     */
    public void sdkRoleInfo(JSONObject json) {

        try {
            GameRoleInfo role = new GameRoleInfo();

            // json.get throws JSONException for any missing key, so a missing field stops the
            // report before setGameRoleInfo and only prints the trace.
            role.setServerID(json.get("serverid").toString());
            role.setServerName(json.get("servername").toString());
            role.setGameRoleName(json.get("rolename").toString());
            role.setGameRoleID(json.get("roleid").toString());
            role.setGameUserLevel(json.get("rolelevel").toString());
            role.setVipLevel("0");
            role.setGameBalance("0");
            role.setPartyName("");
            // 以下可选填
            role.setRoleCreateTime(String.valueOf(System.currentTimeMillis()));
            role.setPartyId("");
            role.setGameRoleGender("");
            role.setGameRolePower("");
            role.setPartyRoleId("");
            role.setPartyRoleName("");
            role.setProfessionId("");
            role.setProfession("");
            role.setFriendlist("");// 游戏好友列表

            // roletype is read as text and parsed, so 0 and "0" both mark a new role; any other
            // number reports an existing role with isCreate false.
            boolean isCreate = Integer.valueOf(json.get("roletype").toString()) == 0;
            User.getInstance().setGameRoleInfo(MainActivity.getApp(), role, isCreate);
            if (isCreate) {
                // Create_Actor carries the role name and is sent only for new roles.
                MainActivity.SendGameMessage(MainActivity.Create_Actor, json.get("rolename").toString(), 0);
            }


            // Example log text for a new role on channel 1 before any verification:
            // true,1,101,r1,Hero,1.
            String message = String.format("%b,%s,%s,%s,%s,%s", isCreate, SDK_ChannelID,
                    MiWan_InteralChannelID, json.get("roleid").toString(), json.get("rolename").toString(), json.get("rolelevel").toString());
            Log.d(TAG, "sdkRoleInfo," + message);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 保存订单信息并向服务器请求订单号.
     */
    public void pay(JSONObject json) {

        try {
            // Every value is stored as a string; toString turns JSON numbers into text, e.g. 6
            // becomes "6".
            Map<String, String> bill = new HashMap<String, String>();

            // productId holds the game's ext value and extendInfo the game's own order id pid.
            // zoneId is read from the key serverId.
            bill.put("productId", json.get("ext").toString());
            bill.put("productName", json.get("pname").toString());
            bill.put("productDesc", json.get("pdesc").toString());
            bill.put("productPrice", json.get("pprice").toString());
            bill.put("productCount", json.get("pcount").toString());
            bill.put("coinName", json.get("coinname").toString());
            bill.put("coinRate", json.get("prate").toString());

            bill.put("extendInfo", json.get("pid").toString());// 游戏方的订单号
            bill.put("roleId", json.get("roleid").toString());
            bill.put("roleName", json.get("rolename").toString());
            bill.put("zoneId", json.get("serverId").toString());
            bill.put("zoneName", json.get("servername").toString());

            bill.put("partyName", "");

            // A ulevel of "0" is reported as level 1, e.g. 0 becomes "1" and 12 stays "12".
            if (!"0".equals(json.get("ulevel").toString()))
                bill.put("roleLevel", json.get("ulevel").toString());
            else
                bill.put("roleLevel", "1");

            bill.put("roleVipLevel", "0");
            bill.put("balance", "0");
            bill.put("GoodsID", json.get("goodsid").toString());
            // pid keys the bill, so a second pay with the same pid replaces the earlier pending
            // bill before its reply is handled.
            String extend = json.get("pid").toString();
            m_bills.put(extend,bill);
            requestServerSDK_Pay(extend);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 以POST方式请求游戏服务器下发订单号.
     */
    public static void requestServerSDK_Pay(final String billid) {
        // Runs on a new thread. The bill must already be in m_bills under billid, and pay ensures
        // this by storing it before the call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String spUrl = AutoUpdateAPK.getInstance().getChargeUrl();
                    Map<String, Object> bill = (Map<String, Object>)m_bills.get(billid);
                    StringBuffer sb = new StringBuffer(spUrl);
                    sb.append("?productId=" + SDKManager.SDK_ProductID);
                    // platformId is the server-assigned id from login verification, 101 until a
                    // verification succeeds; quickchannelid carries the QuickSDK channel type.
                    sb.append("&platformId=" + MiWan_InteralChannelID);
                    sb.append("&packageName=" + MainActivity.getApp().getPackageName());
                    sb.append("&serverId=" + (String)bill.get("zoneId"));
                    sb.append("&uid=" + SDK_UID);
                    sb.append("&roleId=" + (String)bill.get("roleId"));
                    // selectMoney appends two zeros as text, e.g. productPrice "6" is sent as 600.
                    sb.append("&selectMoney=" + (String)bill.get("productPrice") + "00");
                    sb.append("&rate=" + (String)bill.get("coinRate"));
                    sb.append("&clientType=0");
                    // ext0 sends the pid, and the handler looks up the reply's data.ext among the
                    // m_bills keys, which are pids.
                    sb.append("&ext0=" + (String)bill.get("extendInfo"));

                    sb.append("&appId=" + Product_Key);
                    sb.append("&productCode=" + Product_Code);
                    sb.append("&quickchannelid=" + SDK_ChannelID);

                    // goodsName is the only value here that is percent-encoded as UTF-8; the
                    // others are appended as they are.
                    sb.append("&goodsName=" + URLEncoder.encode((String)bill.get("coinName"), "UTF-8"));

                    Log.d(TAG, sb.toString());

                    URL httpUrl = new URL(sb.toString());
                    HttpURLConnection conn = (HttpURLConnection) httpUrl
                            .openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();

                    // A non-200 status ends the request with no message to the game. Only
                    // exceptions send Toast_MessageTip.
                    if (conn.getResponseCode() != 200) {
                        return;
                    }

                    BufferedReader bReader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder strBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bReader.readLine()) != null) {
                        strBuilder.append(line);
                    }

                    bReader.close();

                    // 服务器返回的订单号交给主线程发起SDK支付
                    Message msg = new Message();
                    msg.what = MyQuickSDK.PAY_SESSION;
                    msg.obj = strBuilder.toString();
                    handler.sendMessage(msg);


                } catch (Exception e) {

                    e.printStackTrace();
                    // Any exception, including a bill missing for billid, sends Toast_MessageTip
                    // with the failure text.
                    MainActivity.SendGameMessage(MainActivity.Toast_MessageTip, "验证订单失败!", 0);
                    return;
                }
            }

        }).start();

    }

    @Override
    public void onCreate() {
        // Each lifecycle override forwards to Sdk with the activity stored by init.
        Sdk.getInstance().onCreate(mContext);
    }

    @Override
    public void onStart() {
        Sdk.getInstance().onStart(mContext);
    }

    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart(mContext);
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause(mContext);
    }

    @Override
    public void onResume() {
        Sdk.getInstance().onResume(mContext);
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(mContext);
    }

    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(mContext);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onExit() {
        // If the channel shows its own exit dialog, Sdk.exit is called at once. Otherwise a local
        // confirm dialog calls it only from the positive button, and cancel just closes the
        // dialog.
        boolean isShow = QuickSDK.getInstance().isShowExitDialog(); // 是否弹出SDK退出对话框
        if (isShow) {
            Sdk.getInstance().exit(MainActivity.getApp());
        } else {
            new AlertDialog.Builder(MainActivity.getApp()).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(MainActivity.getApp());
                        }

                    }).setNegativeButton("取消", null).show();
        }
    }
}
