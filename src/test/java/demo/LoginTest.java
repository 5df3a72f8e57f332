/*
 * Drives sign-in through JSBridge and through the channel SDK's switch-account notifier. Each
 * success must be verified against the game server's login URL before the game gets
 * onSDKLoginedSucessCallBack. When the check fails, either because the server is unreachable
 * (message 106) or because it rejects the token (message 100), the app sends the logout script and
 * calls the login UI again. Assertions read the scripts and handler messages recorded since the
 * last clear.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.garriro.sqhx.quick.R;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdk.SDKBase;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppLauncher {
    private static final String LOGGED_OUT = "Application.Framework.AppConchInterface.onLogOutSucess()";

    /**
     * Looks for an exact match on a message under the given tag.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg))
                return true;
        }
        return false;
    }

    @Test
    public void loginVerifiedByGameServerReachesGame() throws Exception {
        launch();
        activity.isShowUMYSDialog = true;
        JSONObject user = login();

        // The uid the game gets is the one kept in SDKBase's statics.
        assertTrue(user.getString("uid").startsWith("guest-"));
        assertEquals(SDKBase.SDK_UID, user.getString("uid"));
        assertEquals("Guest", user.getString("username"));
        assertEquals(SDKBase.SDK_Token, user.getString("token"));
        assertFalse(user.getString("token").isEmpty());
        assertEquals(1, user.getInt("channelid"));
        assertEquals(1, user.getInt("interalchannelid"));

        // 53 and 51 were sent, and the waiting dialog that 51 opened is closed and cleared by the
        // time the callback arrives.
        assertTrue(wasSent(53) && wasSent(51));
        assertNull(MainActivity.mWaitingDialog);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("加载中...", ((TextView) waiting.findViewById(R.id.tipTextView)).getText().toString());
        assertFalse(waiting.isShowing());
        assertTrue(logged("fjwd", "orzsxc:__login"));
    }

    @Test
    public void logoutTellsGameAndLoginUiLogsOutWhenSignedIn() throws Exception {
        launch();
        login();
        JSBridge.SDKloginOut();
        idle();
        assertFalse(User.getInstance().isLogin(activity));
        assertEquals(LOGGED_OUT, scripts().get(scripts().size() - 1));

        login();
        JSBridge.showSDKLoginUI();
        idle();
        assertFalse(User.getInstance().isLogin(activity));
        // login() cleared the log, so the two scripts are its callback and then the logout.
        assertEquals(2, scripts().size());
        assertEquals(LOGGED_OUT, scripts().get(1));
    }

    @Test
    public void switchAccountVerifiedLikeLogin() throws Exception {
        launch();
        login();
        ShadowLog.clear();
        messages.clear();
        UserInfo second = new UserInfo();
        second.setUID("player-2");
        second.setUserName("Second");
        second.setToken("token-2");
        // A switch-account success is verified the same way as a login.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(second);
        idleUntil(() -> !scripts().isEmpty());
        JSONObject user = argument(scripts().get(0), "onSDKLoginedSucessCallBack");
        assertEquals("player-2", user.getString("uid"));
        assertEquals("token-2", user.getString("token"));
    }

    @Test
    public void tokenReachesGameServerUnchanged() throws Exception {
        launch();
        URL loginUrl = new URL(AutoUpdateAPK.getInstance().getLoginUrl());
        GameServer.stop();
        // A server on the game server's port and login path records the query in place of the game
        // server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", loginUrl.getPort()), 0);
        Map<String, String> query = new HashMap<>();
        server.createContext(loginUrl.getPath(), exchange -> {
            query.putAll(GameServer.query(exchange));
            // A reply the app treats as a pass.
            GameServer.reply(exchange, "{\"code\":200,\"platformId\":7}");
        });
        server.start();
        try {
            UserInfo user = new UserInfo();
            user.setUID("player-4");
            // A token containing + and /, which would change if it were not sent URL-encoded,
            // since + would decode to a space.
            user.setToken("Zm9v+YmFy/0==");
            QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
            idleUntil(() -> !scripts().isEmpty());
        } finally {
            server.stop(0);
            // Started again in finally, so later tests find the game server running.
            GameServer.start();
        }
        assertEquals("Zm9v+YmFy/0==", query.get("token"));
        assertEquals("player-4", query.get("uid"));
    }

    @Test
    public void unreachableServerSends106AndCallsLoginUiAgain() throws Exception {
        launch();
        GameServer.stop();
        try {
            JSBridge.showSDKLoginUI();
            idleUntil(() -> scripts().contains(LOGGED_OUT));
        } finally {
            GameServer.start();
        }
        // Only the logout script reaches the game; no login callback is sent.
        assertTrue(wasSent(106));
        assertEquals(1, scripts().size());
    }

    @Test
    public void rejectedLoginSends100AndCallsLoginUiAgain() throws Exception {
        launch();
        login();
        ShadowLog.clear();
        messages.clear();
        UserInfo noToken = new UserInfo();
        noToken.setUID("player-3");
        // The game server rejects an empty token.
        noToken.setToken("");
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(noToken);
        idleUntil(() -> scripts().contains(LOGGED_OUT));
        assertTrue(wasSent(100));
        // The app tells a rejection apart from an unreachable server.
        assertFalse(wasSent(106));
        assertEquals(1, scripts().size());
    }
}
