/*
 * Static entry points called by the game script: each method posts a Runnable to a main-thread
 * Handler, so callers on any thread return at once and the work runs later on the UI thread in
 * posting order. Splash methods act on MainActivity.mSplashDialog; query methods build a
 * JSONObject and call back into the script through ConchJNI.RunJS with an AppConchInterface
 * function call; SDK methods forward to SDKManager or to MainActivity.SendGameMessage.
 * MainActivity's static dialog, app and androidDeviceInfo must exist before these tasks run.
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDKManager;

public class JSBridge {
    public static Activity mMainActivity;
    /**
     * One Handler is shared by every method, so tasks posted by different methods still run in the
     * order they were posted.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());


    public static void hideSplash(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Every splash method needs mSplashDialog to be set when its task runs; a null
                // dialog throws on the main thread.
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * color must be a string Color.parseColor accepts, such as "#ff8800"; anything else throws
     * when the task runs.
     */
    public static void setFontColor(final String color){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    public static void setTips(final JSONArray tips){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // One unreadable element aborts the whole copy, so setTips is not called and
                    // the dialog keeps its earlier tips.
                    String[] strs = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++)
                        strs[i] = tips.getString(i);
                    MainActivity.mSplashDialog.setTips(strs);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String color){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }


    public static void loading(final double percent){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates, so 99.7 shows as 99; every call also sets isLaunchGame on
                // the app.
                MainActivity.mSplashDialog.setPercent((int)percent);
                MainActivity.getApp().isLaunchGame = true;
            }
        });
    }

    public static void showTextInfo(final boolean bShow){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(bShow);
            }
        });
    }

    //to Layabox
    public static void getSDKInfo(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("tag", SDKManager.SDK_TAG);
                    obj.put("packname", MainActivity.getApp().getPackageName());
                    obj.put("productname",  SDKManager.SDK_ProductName);
                    obj.put("productid",  SDKManager.SDK_ProductID);
                    obj.put("appid",  SDKManager.SDK_APPID);
                    // Concatenation turns the channel value into its string form, whatever its
                    // type.
                    obj.put("channelname",  "" + SDKManager.SDK_Channel);
                    obj.put("channelid",  SDKManager.sdk.getSDKChannelID());
                    // Values are read when the task runs, so deviceid is empty if
                    // AndroidDeviceInfo has not finished init by then.
                    obj.put("deviceid",  MainActivity.androidDeviceInfo.deviceID);
                    // Update settings come from the AutoUpdateAPK singleton as it stands at the
                    // moment the task runs.
                    obj.put("innet",AutoUpdateAPK.getInstance().getIsInNet());
                    obj.put("serverlisturl",AutoUpdateAPK.getInstance().getServerListUrl());
                    obj.put("loginurl",AutoUpdateAPK.getInstance().getLoginUrl());
                    obj.put("extinfo",AutoUpdateAPK.getInstance().getExtInfo());
                    obj.put("chargeurl",AutoUpdateAPK.getInstance().getChargeUrl());

                    // The JSON text is spliced in as an object literal, so the script function
                    // receives an object rather than a string.
                    String paramsForJS = "Application.Framework.AppConchInterface.initSDKInfo("+obj.toString()+")";
                    ConchJNI.RunJS(paramsForJS);
                }
                catch (JSONException e) {
                    // A failed put only logs; the script gets no initSDKInfo call at all.
                    Log.e("fjwd", "java: getSDKInfo fail!");
                    e.printStackTrace();
                }
            }
        });

    }

    //to Layabox
    //android系统设备相关信息
    public static void getDeviceInfo(){
        // isInitilied is not checked, so before device init completes the script receives empty
        // strings; macAdress is not part of this payload.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("deviceID",  MainActivity.androidDeviceInfo.deviceID);
                    obj.put("provider",  MainActivity.androidDeviceInfo.provider);
                    obj.put("netEnvir",  MainActivity.androidDeviceInfo.netEnvir);
                    obj.put("osVersion",  MainActivity.androidDeviceInfo.osVersion);
                    obj.put("model",  MainActivity.androidDeviceInfo.model);
                    String paramsForJS = "Application.Framework.AppConchInterface.initDeviceInfo("+obj.toString()+")";
                    ConchJNI.RunJS(paramsForJS);
                }
                catch (JSONException e) {
                    Log.e("fjwd", "java: getDeviceInfo fail!");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the same payload and script call as deviceBatteryChange; charging state is sent as 1
     * or 0 rather than a boolean.
     */
    public static void getDeviceBatteryInfo(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("BatteryRatio",  MainActivity.androidDeviceInfo.getBatteryRatio());
                    obj.put("isBatteryCharging",  MainActivity.androidDeviceInfo.isBatteryCharging() ? 1:0);
                    String paramsForJS = "Application.Framework.AppConchInterface.deviceBatteryInfoChange("+obj.toString()+")";
                    ConchJNI.RunJS(paramsForJS);
                }
                catch (JSONException e) {
                    Log.e("fjwd", "java: getDeviceBatteryInfo fail!");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Differs from getDeviceBatteryInfo only in its log message, so the script sees the same
     * callback whichever path fires.
     */
    public static void deviceBatteryChange(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("BatteryRatio",  MainActivity.androidDeviceInfo.getBatteryRatio());
                    obj.put("isBatteryCharging",  MainActivity.androidDeviceInfo.isBatteryCharging() ? 1:0);
                    String paramsForJS = "Application.Framework.AppConchInterface.deviceBatteryInfoChange("+obj.toString()+")";
                    ConchJNI.RunJS(paramsForJS);
                }
                catch (JSONException e) {
                    Log.e("fjwd", "java: deviceBatteryChange fail!");
                    e.printStackTrace();
                }
            }
        });
    }

    //to Java
    //启动登陆界面
    public static void showSDKLoginUI(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Forwards ShowLoginUI to MainActivity on the main thread.
                MainActivity.SendGameMessage(MainActivity.ShowLoginUI, "", 0);
            }
        });
    }

    //for Layabox
    //登陆成功拉起游戏
    public static void onSDKLoginedSucess(final String uid,final String username,final String token,final int channelid,final int interalchannelid){
        // All five values pass through unchanged; channelid and interalchannelid stay numbers in
        // the JSON.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("uid",  uid);
                    obj.put("username",  username);
                    obj.put("token",  token);
                    obj.put("channelid",  channelid);
                    obj.put("interalchannelid",  interalchannelid);
                    String paramsForJS = "Application.Framework.AppConchInterface.onSDKLoginedSucessCallBack("+obj.toString()+")";
                    ConchJNI.RunJS(paramsForJS);
                }
                catch (JSONException e) {
                    Log.e("fjwd", "java: onSDKLoginedSucess fail!");
                    e.printStackTrace();
                }
            }
        });
    }

    //for Layabox
    //登出成功
    public static void onSDKloginOutSucess(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Carries no arguments; the script is told only that logout succeeded.
                String paramsForJS = "Application.Framework.AppConchInterface.onLogOutSucess()";
                ConchJNI.RunJS(paramsForJS);
            }
        });
    }

    //for java
    //SDK登出游戏
    public static void SDKloginOut(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                SDKManager.loginOut();
            }
        });
    }
    //for java  SDK支付
    public static void SDKPay(final String value){
        // value must be JSON object text; malformed text is only logged and SDKManager.pay is not
        // called.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(value);
                    SDKManager.pay(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //for java 角色信息上报
    public static void SDKRoleInfo(final String value){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(value);
                    // Same parsing rule as SDKPay: on malformed text the role info is not
                    // reported.
                    SDKManager.sdkRoleInfo(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //for java 支付信息上报
    public static void sdkPayInfo(final String value){
        // orderid, productname and money are all required; a missing key throws JSONException and
        // no Pay_Success message is sent.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(value);
                    Map<String, String> payMessage = new HashMap<String, String>();
                    payMessage.put("orderid", jsonObj.getString("orderid"));
                    payMessage.put("productname", jsonObj.getString("productname"));
                    // getString coerces numbers, so "money": 6 becomes "6" and then "6.0".
                    // Non-numeric text makes Double.valueOf throw, and nothing is reported.
                    payMessage.put("price",""+Double.valueOf(jsonObj.getString("money")));
                    // The map becomes the message payload, with price always in Double string form
                    // such as "6.0".
                    MainActivity.SendGameMessage(MainActivity.Pay_Success, payMessage, 0);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void SendJSErorrInfo(final String info){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(info);
                    String userid = jsonObj.get("userid").toString();
                    String username = jsonObj.get("username").toString();
                    String err = jsonObj.get("error").toString();
                    String stack = jsonObj.get("stack").toString();
                    String line = jsonObj.get("line").toString();
                    String col = jsonObj.get("col").toString();

                    // Argument order matters here: line and col come before the error text and
                    // stack.
                    MainActivity.getApp().SendJSErorrToBugly(userid,username,line,col,err,stack);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
