/*
 * Static front that holds one SDKBase and forwards game calls and activity lifecycle calls to it.
 * init creates the channel object and hands it the activity. Every other method checks sdk for
 * null, so calls made before init are dropped.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * SDK管理.
 */
public class SDKManager {
    private static Activity mContext = null;

    /**
     * Null until init, and assigned only when SDK_TAG selects a channel.
     */
    public static SDKBase sdk;

    public static String SDK_PlatformId = "0";

    public static String SDK_Channel = "101";

    public static String SDK_APPID = "YOUR_APP_ID"; // 应用ID
    
    /**
     * Sent as productId in both the login-verification and the charge requests.
     */
    public static String SDK_ProductID = "166144";
    public static String SDK_ProductName = "sqhx"; //产品英文简写
    
    public static String SDK_TAG = "Quick";
    

    public static void init(Activity ctx) {
        mContext = ctx;
        // Only the "Quick" tag selects MyQuickSDK. A repeated init reuses the existing object but
        // runs its init again, which repeats the permission check and the SDK start.
        if (SDK_TAG == "Quick") {
            if (sdk == null)
                sdk = new MyQuickSDK();
            SDKManager.sdk.init(mContext);
        }
        
        
    }

    public static void showLoginUI() {
        if (sdk != null) {
            sdk.showLoginUI();
        }
    }

    public static void loginOut() {
        if (sdk != null) {
            sdk.loginOut();
        }
    }

    public static void pay(JSONObject json) {
        if (sdk != null) {
            sdk.pay(json);
        }
    }

    public static void sdkRoleInfo(JSONObject json) {
        if (sdk != null) {
            sdk.sdkRoleInfo(json);
        }
    }

    public static void onCreate() {
        if (sdk != null) {
            sdk.onCreate();
        }
    }

    public static void onStart() {
        if (sdk != null) {
            sdk.onStart();
        }
    }

    public static void onRestart() {
        if (sdk != null) {
            sdk.onRestart();
        }
    }

    public static void onPause() {
        if (sdk != null) {
            sdk.onPause();
        }
    }

    public static void onResume() {
        if (sdk != null) {
            sdk.onResume();
        }
    }

    public static void onStop() {
        if (sdk != null) {
            sdk.onStop();
        }
    }

    public static void onDestroy() {
        if (sdk != null) {
            sdk.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        if (sdk != null) {
            sdk.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdk != null) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onExit() {
        if (sdk != null) {
            sdk.onExit();
        }
    }
}
