/*
 * Checks what the app hands to the game through engine scripts: SDK and channel info, device and
 * network info, and battery state. It also covers the back-key exit prompt and the typed
 * preference store in SPUtils. Network and telephony state is set in Robolectric's shadows before
 * launch, so the values are in place when the launch reads them. Each JSON result is parsed back
 * from the first script logged after launch cleared the log.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfoTest extends AppLauncher {

    @Test
    public void sdkInfoReachesGame() throws Exception {
        launch();
        JSBridge.getSDKInfo();
        idle();
        JSONObject info = argument(scripts().get(0), "initSDKInfo");
        // Gives the game server's base URL, which the three URLs below must start with.
        String server = GameServer.start();
        assertEquals("Quick", info.getString("tag"));
        assertEquals("com.garriro.sqhx.quick", info.getString("packname"));
        assertEquals("sqhx", info.getString("productname"));
        assertEquals("166144", info.getString("productid"));
        assertEquals("101", info.getString("channelname"));
        assertEquals("1", info.getString("channelid"));
        // The ANDROID_ID set in newProcess.
        assertEquals("a1b2c3d4", info.getString("deviceid"));
        assertEquals("0", info.getString("innet"));
        assertEquals(server + "/login", info.getString("loginurl"));
        assertEquals(server + "/charge", info.getString("chargeurl"));
        assertEquals(server + "/serverlist", info.getString("serverlisturl"));
        assertEquals("standin", info.getString("extinfo"));
    }

    /** Sets the phone's mobile network, its access point name and its SIM operator. */
    private static void phone(String apn, String simOperator) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // getTypeName() reads this field, and the tests expect its value back as netEnvir.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        // The access point name is carried as the network's extra info.
        shadowOf(mobile).setExtraInfo(apn);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
    }

    @Test
    public void deviceInfoReachesGame() throws Exception {
        // Set before launch, because the device info is gathered during the launch.
        phone("cmnet", "46001");
        launch();
        JSBridge.getDeviceInfo();
        idle();
        JSONObject info = argument(scripts().get(0), "initDeviceInfo");
        assertEquals("a1b2c3d4", info.getString("deviceID"));
        assertEquals("Mobile", info.getString("provider"));
        assertEquals("MOBILE", info.getString("netEnvir"));
        assertEquals(Build.VERSION.RELEASE, info.getString("osVersion"));
        // The model is expected with its spaces removed, so "Pixel 5" would become "Pixel5".
        assertEquals(Build.MODEL.replace(" ", ""), info.getString("model"));
    }

    @Test
    public void deviceInfoPrefersPhoneIdAndFallsBackToSimOperator() {
        phone("internet", "46003");
        // Unlike the test above, a telephony device id is set here and must win over ANDROID_ID.
        // With this access point name, the provider is expected to follow the SIM operator.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        launch();
        assertEquals("860000000000001", MainActivity.androidDeviceInfo.deviceID);
        assertEquals("Telecom", MainActivity.androidDeviceInfo.provider);
    }

    @Test
    public void batteryChangesReachGameOnce() throws Exception {
        launch();
        // Marks the game as launched before the broadcasts, the state in which DialogsTest saw
        // battery scripts sent.
        activity.isLaunchGame = true;
        // Level 45 over scale 100 gives a ratio of 0.45. Status 2 is
        // BatteryManager.BATTERY_STATUS_CHARGING and is sent as isBatteryCharging 1.
        Intent charging = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100).putExtra("status", 2);
        activity.sendBroadcast(charging);
        idle();
        JSONObject battery = argument(scripts().get(0), "deviceBatteryInfoChange");
        assertEquals(0.45, battery.getDouble("BatteryRatio"), 1e-6);
        assertEquals(1, battery.getInt("isBatteryCharging"));

        activity.sendBroadcast(charging);
        idle();
        // The same state again sends no new script.
        assertEquals(1, scripts().size());
        JSBridge.getDeviceBatteryInfo();
        idle();
        // Asking directly replays the last state, giving a script identical to the broadcast's.
        assertEquals(scripts().get(0), scripts().get(1));

        // A broadcast with no extras is expected as ratio 1 and not charging; because that is a
        // change, it sends a third script.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        idle();
        battery = argument(scripts().get(2), "deviceBatteryInfoChange");
        assertEquals(1, battery.getDouble("BatteryRatio"), 0);
        assertEquals(0, battery.getInt("isBatteryCharging"));
    }

    @Test
    public void backKeyConfirmsExit() {
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(confirm).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(confirm).getMessage().toString());
        // The negative button only closes the prompt; the positive one, below, finishes the
        // activity.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void preferencesKeepTypedValues() {
        Context context = RuntimeEnvironment.getApplication();
        // Each put stores by the value's type, and get picks the getter from the default's type,
        // so 0.5f comes back as a Float and 7 as an Integer.
        SPUtils.put(context, "sound", true);
        SPUtils.put(context, "volume", 0.5f);
        SPUtils.put(context, "level", 7);
        SPUtils.put(context, "played", 9000000000L);
        SPUtils.put(context, "name", "勇者");
        assertEquals(true, SPUtils.get(context, "sound", false));
        assertEquals(0.5f, SPUtils.get(context, "volume", 0f));
        assertEquals(7, SPUtils.get(context, "level", 0));
        assertEquals(9000000000L, SPUtils.get(context, "played", 0L));
        assertEquals("勇者", SPUtils.get(context, "name", ""));
        // A default of an unsupported type gives null rather than the stored string.
        assertNull(SPUtils.get(context, "name", new Object()));
        // The values land in the my_sp preferences file as native types, readable without SPUtils.
        assertEquals(7, context.getSharedPreferences("my_sp", Context.MODE_PRIVATE).getInt("level", 0));
        assertEquals(5, SPUtils.getAll(context).size());

        SPUtils.remove(context, "name");
        assertFalse(SPUtils.contains(context, "name"));
        assertTrue(SPUtils.contains(context, "level"));
        SPUtils.clear(context);
        assertTrue(SPUtils.getAll(context).isEmpty());
        // After clear, get falls back to the default it is given.
        assertEquals(3, SPUtils.get(context, "level", 3));
    }
}
