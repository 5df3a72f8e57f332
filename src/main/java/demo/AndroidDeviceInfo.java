/*
 * Collects device identity, carrier, connection type, OS release, model and Wi-Fi MAC into public
 * string fields, then notifies MainActivity with AndroidInfo_Initilied. init runs initDeviceInfo,
 * which needs READ_PHONE_STATE; without it the method requests the permission and returns with
 * every field still empty, so init has to run again after the grant. The carrier comes from
 * getProvider, which first tries APN names from getActiveNetWork and getNetWorkList and then falls
 * back to the SIM operator code in getProviderByTeleInfo. The network helpers fetch system
 * services through MainActivity.getApp(), while mContext serves the phone service, ANDROID_ID
 * lookup and permission calls.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * 缓存手机设备相关数据
 *
 */
public class AndroidDeviceInfo {

    /**
     * If READ_PHONE_STATE is missing, initDeviceInfo casts this context to Activity to request it,
     * so a non-Activity context throws ClassCastException on that path.
     */
    public AndroidDeviceInfo(Context context)
    {
        mContext = context;
    }

    public void init()
    {
        initDeviceInfo();
    }

    /**
     * Readers such as JSBridge see the empty-string defaults below until initDeviceInfo has filled
     * them; isInitilied tells the two states apart.
     */
    public boolean isInitilied = false;
    public String deviceID = "";
    public String provider = "";
    public String netEnvir = "";
    public String osVersion = "";
    public String model = "";
    public String macAdress = "";

    //获取原生层数据
    private void initDeviceInfo(){
        Context context = mContext;
        TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager nothing is collected, isInitilied stays false and no message
        // is sent.
        if(phoneMgr != null){

            boolean hasReadPhoneStatePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

            if(!hasReadPhoneStatePermission){
                // The grant result goes to the Activity's permission callback; nothing in this
                // class calls init again, so the fields stay empty until some other code does.
                ActivityCompat.requestPermissions((Activity)mContext, new String[]{ Manifest.permission.READ_PHONE_STATE}, 101);
                return;
            }

            // When getDeviceId yields null, the Settings.Secure ANDROID_ID string is used instead.
            if(phoneMgr.getDeviceId() != null) deviceID = phoneMgr.getDeviceId();
            else deviceID = android.provider.Settings.Secure.getString(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            Log.d("deviceId--->",deviceID);
            provider = getProvider();
            netEnvir = getNetEnvir();
            osVersion = getOSVersion();
            model = getProductModel();
            macAdress = getMacAddress();

            // The flag and AndroidInfo_Initilied come only after every field is set, so a listener
            // reacting to it reads complete values.
            isInitilied = true;
            MainActivity.SendGameMessage(MainActivity.AndroidInfo_Initilied,"",0);
        }
    }
    //手机型号
    private String  getProductModel(){
        // Spaces are stripped, so a model string "Model X 2" becomes "ModelX2".
        return Build.MODEL.replace(" ", "");
    }
    //系统版本
    private String getOSVersion(){
        return android.os.Build.VERSION.RELEASE;
    }
    //网络类型
    private String getNetEnvir(){
        // Unlike getActiveNetWork, this needs a connected network and returns its type name, such
        // as "WIFI" or "MOBILE"; a missing network or any exception gives "NO CONNECTION".
        Context context = MainActivity.getApp();
        ConnectivityManager connectivityMgr = (ConnectivityManager)context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            try {
                NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        return info.getTypeName();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "NO CONNECTION";
    }
    private String getProvider(){
        // Example: the active network is Wi-Fi and the list is [WIFI, cmnet]; WIFI is removed,
        // type becomes cmnet and the result is Mobile. With the list [WIFI] alone the size test
        // fails, no APN name matches, and the SIM lookup decides.
        String type  =  getActiveNetWork();
        // 接入点信息可能为空
        if(type == null) type = "";
        ArrayList<String> comlist = getNetWorkList();
        // The list holds no duplicates, so removing WIFI drops at most one entry; a size above one
        // guarantees get(0) still has an element.
        if((type.equals("NO CONNECTION")||type.equals("WIFI")) && comlist.size()>1){
            comlist.remove("WIFI");
            type = comlist.get(0);
        }

        // Matches are exact and case-sensitive; any other APN name, including an empty one, falls
        // through to the SIM-based lookup.
        if(type .equals("3gwap")||type.equals("uniwap")||type.equals("3gnet")||type.equals("uninet"))
            return "Unicom";
        if(type.equals("cmnet")||type.equals("cmwap"))
            return "Mobile";
        if(type.equals("ctnet")||type.equals("ctwap"))
            return "Telecom";
        else return getProviderByTeleInfo();
    }
    //获取正在使用的网络
    private String getActiveNetWork(){
        Context context = MainActivity.getApp();
        ConnectivityManager connectivityMgr = (ConnectivityManager)context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            try {
                NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isAvailable()) {
                        // Wi-Fi reports its type name; mobile networks report APN extra info,
                        // which can be null and is replaced by an empty string in getProvider.
                        if(info.getTypeName().equals("WIFI"))return info.getTypeName();
                        return info.getExtraInfo();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "NO CONNECTION";
    }
    private ArrayList<String> getNetWorkList() {
        ArrayList<String> netWorks = new ArrayList<String>();
        Context context = MainActivity.getApp();
        ConnectivityManager connectivityMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            try {
                NetworkInfo[] infos = connectivityMgr.getAllNetworkInfo();
                if (infos != null) {
                    for (int i = 0; i < infos.length; i++) {
                        String netName;
                        NetworkInfo info = infos[i];
                        // Wi-Fi is keyed by type name. Other types are keyed by APN extra info.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            netName = info.getTypeName();
                        } else {
                            netName = info.getExtraInfo();
                        }
                        // Null names are skipped and duplicates dropped, so the list keeps
                        // first-seen order from getAllNetworkInfo.
                        if(netName!=null)if (!netWorks.contains(netName))
                            netWorks.add(netName);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return netWorks;
    }

    /**
     * getSimOperator gives MCC plus MNC; when it is empty the subscriber ID is read if permitted,
     * and prefix matching works on both because an IMSI starts with the same digits. Unknown
     * prefixes, no SIM data or any exception, such as a null TelephonyManager, leave the empty
     * string.
     */
    private String getProviderByTeleInfo(){
        String providerName = "";
        try{
            Context context = MainActivity.getApp();
            TelephonyManager tm = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = tm.getSimOperator();
            if (IMSI == null || IMSI.equals("")) {

                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    IMSI = tm.getSubscriberId();
                }else{
                    IMSI = "";
                }
            }

            // 中国移动:46000/46002/46007
            // 中国联通:46001/46006
            // 中国电信:46003/46005
            if(IMSI != null && !IMSI.equals("")) {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith ("46007")) {
                    providerName = "Mobile";
                } else if (IMSI.startsWith("46001")|| IMSI.startsWith("46006")) {
                    providerName = "Unicom";
                } else if (IMSI.startsWith("46003")|| IMSI.startsWith("46005")) {
                    providerName = "Telecom";
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return providerName;
    }

    // 获取电池电量值
    public float getBatteryRatio()
    {
        // Both battery getters delegate to MainActivity; this class keeps no battery state of its
        // own.
        return MainActivity.getApp().getBatteryRatio();
    }

    // 获取电池是否在充电
    public boolean isBatteryCharging()
    {
        return MainActivity.getApp().isBatteryCharging();
    }

    public void batteryChange(){
    }
    //获取手机Mac值
    public String getMacAddress() {
        // This default is returned only when no WifiManager or connection info is available;
        // otherwise whatever getMacAddress returns is passed through unchanged.
        String macAddress = "00:00:00:00:00";
        WifiManager wifiManager = null;
        WifiInfo info = null;
        try {
            Context context = MainActivity.getApp().getApplicationContext();
            wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiManager != null) {
            info = wifiManager.getConnectionInfo();
        }
        if (null != info) {
            macAddress = info.getMacAddress();
        }
        return macAddress;
    }

    /**
     * Set once by the constructor and never replaced.
     */
    private Context mContext;
}
