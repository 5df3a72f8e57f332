/*
 * Base for the Robolectric tests. newProcess resets the app's static state before each test,
 * create builds MainActivity and wraps its message handler so every message is recorded, and
 * launch carries a start through the permissions to the loaded engine. Tests then drive the app
 * through JSBridge or MainActivity and check two records: the handler messages and the engine
 * scripts read back from the ConchJNI log. Both records are cleared at set points, so index 0
 * means the first item after that point.
 */
package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.quicksdk.User;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import sdk.SDKManager;

/** Starts the app as Android does, with the stand-in game server running. */
public abstract class AppLauncher {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** Copies of the messages MainActivity's handler took, in order. */
    protected final List<Message> messages = new ArrayList<>();

    /** Each test is a new start of the app's process, with the stand-in game server running. */
    @Before
    public void newProcess() throws Exception {
        GameServer.start();
        // These statics would otherwise carry over from an earlier test in the same sandbox, so
        // each test starts as a fresh process would.
        SDKManager.sdk = null;
        MainActivity.androidDeviceInfo = null;
        MainActivity.mWaitingDialog = null;
        // A fixed ANDROID_ID, which the tests expect back as the device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    /** GameApplication, then MainActivity created, started and resumed. */
    protected MainActivity create() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs after setup, so messages sent during the start itself are not recorded.
        recordMessages();
        return activity;
    }

    /** The user grants what the launch asked for (requests 102, then 101). */
    protected void grantPermissions() {
        // Granted in the shadow first, so later permission checks agree with the results passed
        // below; 0 is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(102, new String[] {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0, 0});
        activity.onRequestPermissionsResult(101, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
    }

    /** A whole launch up to the engine's view, signed out of the channel, with the log cleared. */
    protected MainActivity launch() {
        create();
        grantPermissions();
        idleUntil(() -> activity.isLoad);
        // If the channel reports a signed-in user, that user is signed out, so every test starts
        // from the same signed-out state.
        if (User.getInstance().isLogin(activity))
            User.getInstance().logout(activity);
        // Runs the work the logout posted before the log and the messages are cleared, so that
        // work doesn't leak into the test.
        idle();
        ShadowLog.clear();
        messages.clear();
        return activity;
    }

    /** Signs in through the game's login call; gives what the game got. */
    protected JSONObject login() throws Exception {
        messages.clear();
        ShadowLog.clear();
        JSBridge.showSDKLoginUI();
        // The wait ends on message 52, which closes the waiting dialog (see DialogsTest), together
        // with the first script since the clear, which must be the login callback.
        idleUntil(() -> wasSent(52) && !scripts().isEmpty());
        return argument(scripts().get(0), "onSDKLoginedSucessCallBack");
    }

    /** The JSON handed to the engine's function in a script such as "A.B.f({...})". */
    protected static JSONObject argument(String script, String function) throws Exception {
        String call = "Application.Framework.AppConchInterface." + function + "(";
        assertTrue(script, script.startsWith(call) && script.endsWith(")"));
        // For "Application.Framework.AppConchInterface.initSDKInfo({"tag":"Quick"})", the prefix
        // is cut and the last character dropped, leaving {"tag":"Quick"}.
        return new JSONObject(script.substring(call.length(), script.length() - 1));
    }

    /** Notes each message that MainActivity's handler takes, then lets that handler take it. */
    protected void recordMessages() {
        final Handler app = MainActivity.messageHandler;
        MainActivity.messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the original once dispatch returns,
                // which clears its fields.
                messages.add(Message.obtain(msg));
                // Passes the message on, so the app behaves as it would unwrapped.
                app.handleMessage(msg);
            }
        };
    }

    /** The object of the last message with this id; fails when there was none. */
    protected Object sent(int what) {
        // Scans from the end, so the newest message with that id wins.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).what == what)
                return messages.get(i).obj;
        }
        throw new AssertionError("message " + what + " not sent");
    }

    protected boolean wasSent(int what) {
        for (Message msg : messages) {
            if (msg.what == what)
                return true;
        }
        return false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; work from other threads may still arrive. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Ten-second limit. The condition is checked after each idle and before the timeout
        // assert, so a condition met on the last pass still succeeds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives other threads, such as HTTP calls to the game server, time to post their
                // results to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The scripts the engine was handed. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // The engine's scripts are read back from this log tag, so ShadowLog.clear() also empties
        // this list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI"))
            scripts.add(item.msg);
        return scripts;
    }
}
