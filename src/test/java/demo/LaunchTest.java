/*
 * Follows MainActivity's launch path: the runtime permission requests, SDK and device-info setup,
 * the update check against the game server, and the start of the engine view, each step announced
 * by a recorded handler message. The other tests break one step at a time and check the dialog,
 * toast, retry or finish that follows. They do this by denying a permission, dropping the network,
 * stopping the server, emptying the game URL or the product code, or answering the update callback
 * directly.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;

import gameserver.GameServer;

import java.lang.reflect.Field;

import layaair.autoupdateversion.AutoUpdateAPK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import sdk.MyQuickSDK;
import sdk.SDKManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppLauncher {

    /** The README's start command runs this one. */
    @Test
    public void launchStartsEngineWithGameServerUrl() throws Exception {
        create();
        // create() alone must already make the window full screen, show the splash, and ask for
        // READ_PHONE_STATE first.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The SDK waits for the permission results before it initializes.
        assertFalse(SDKManager.sdk.isInitilized);

        grantPermissions();
        idleUntil(() -> activity.isLoad);

        // Both steps report through the handler during the launch.
        assertTrue(wasSent(103) && wasSent(105));
        assertTrue(SDKManager.sdk.isInitilized && MainActivity.androidDeviceInfo.isInitilied);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's view here is a TextView showing the URL it was started with, the game
        // server's index.js.
        assertEquals(GameServer.start() + "/game/index.js", ((TextView) content.getChildAt(0)).getText().toString());
        // The splash stays up after the engine view starts; update outcome 4 is what closes it
        // (see updateOutcomesFourClosesSplashOthersFinish).
        assertTrue(MainActivity.mSplashDialog.isShowing());
        boolean batteryMonitor = false;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            batteryMonitor |= receiver.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED);
        assertTrue(batteryMonitor);
        // Crash reports are tagged with the SDK's channel tag.
        assertEquals(SDKManager.SDK_TAG, CrashReport.getAppChannel());
    }

    @Test
    public void permissionResultsResumeTheirSteps() {
        create();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Result 101 on its own gathers device info and sends 105, but does not load the engine.
        activity.onRequestPermissionsResult(101, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
        idle();
        assertTrue(MainActivity.androidDeviceInfo.isInitilied);
        assertTrue(wasSent(105));
        assertFalse(activity.isLoad);

        // "Don't ask again": the system would deny at once, so the app does not ask again.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(102, new String[] {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0, -1});
        // It is the same request object, so no new permission request was made.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // With a rationale to show, the denied request 102 is asked again, with the storage
        // permission second as before.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(102, new String[] {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0, -1});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, again.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, again.requestedPermissions[1]);

        // Granting everything lets the launch finish.
        grantPermissions();
        idleUntil(() -> activity.isLoad);
        assertTrue(wasSent(103));

        // Counted beforehand, so the wait below passes only on a new AutoUpdateAPK log line.
        int downloads = ShadowLog.getLogsForTag("AutoUpdateAPK").size();
        // Result 100 for the storage permissions starts a download, seen as a new log line under
        // that tag.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0, 0});
        idleUntil(() -> ShadowLog.getLogsForTag("AutoUpdateAPK").size() > downloads);
    }

    @Test
    public void backgroundHoldsToastsAndResumeHidesNavigation() {
        launch();
        // UI_HIDDEN puts the app in the background, where toasts from message 50 are not shown.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        MainActivity.SendGameMessage(50, "held back", 0);
        idle();
        assertNull(ShadowToast.getLatestToast());

        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        View decor = activity.getWindow().getDecorView();
        // The flags are cleared first, so the check below proves that the resume set
        // HIDE_NAVIGATION again.
        decor.setSystemUiVisibility(0);
        controller.pause().resume();
        idle();
        // Message 300 is sent on resume.
        assertTrue(wasSent(300));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void noNetworkOpensSettingsAndChecksAgainOnReturn() {
        create();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grantPermissions();
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // Request code 1, whose result makes the app check the network again.
        assertEquals(1, settings.requestCode);
        assertFalse(activity.isLoad);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Returning from settings repeats the check even when the result is cancelled; with the
        // network back, the launch finishes.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> activity.isLoad);
    }

    @Test
    public void engineFailureClosesSplashAndNoFinishes() {
        launch();
        // An empty game URL makes the engine start fail.
        activity.m_gameUrl = "";
        activity.initEngine();
        assertFalse(MainActivity.mSplashDialog.isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        // The negative button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateFailureToastsAndDownloadsAgain() throws Exception {
        // Stopped before create, so the first update check fails.
        GameServer.stop();
        create();
        grantPermissions();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前网络不佳，正尝试重新连接!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isLoad);
        // The app keeps retrying, so once the server is back the launch completes without another
        // create.
        GameServer.start();
        idleUntil(() -> activity.isLoad);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updateOutcomesFourClosesSplashOthersFinish() throws Exception {
        launch();
        // The update callback is private, so it is read by reflection in order to feed outcomes by
        // hand.
        Field field = AutoUpdateAPK.class.getDeclaredField("callback");
        field.setAccessible(true);
        ValueCallback<Integer> updater = (ValueCallback<Integer>) field.get(AutoUpdateAPK.getInstance());
        SplashDialog splash = MainActivity.mSplashDialog;

        // Outcome 4 closes the splash, clears the static, and keeps the activity open.
        updater.onReceiveValue(4);
        assertFalse(splash.isShowing());
        assertNull(MainActivity.mSplashDialog);
        assertFalse(activity.isFinishing());

        // Outcome 0 finishes the activity.
        updater.onReceiveValue(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdkInitFailureDialogFinishes() {
        String productCode = MyQuickSDK.Product_Code;
        // An empty product code makes SDK initialization fail.
        MyQuickSDK.Product_Code = "";
        try {
            create();
            grantPermissions();
            idle();
        } finally {
            // Restored in finally, because the changed static would otherwise break later tests in
            // the same sandbox.
            MyQuickSDK.Product_Code = productCode;
        }
        // 104 is sent in place of a load, and the engine never starts.
        assertTrue(wasSent(104));
        assertFalse(activity.isLoad);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SDK初始化失败，请重启游戏！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
