/*
 * Tests the app's JavaScript bridge for paying, role reports, pay reports and device info under
 * Robolectric. Each test launches the app, calls login() before paying, calls a JSBridge method
 * and idles until posted work has run. Results are read back from ShadowLog lines under "QuickSDK"
 * and "fjwd", from MyQuickSDK.m_bills, from the latest toast and from sent(n).
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import gameserver.GameServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdk.MyQuickSDK;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppLauncher {
    /**
     * Bill as the game passes it: pprice 6 and pcount 1 become amount=6 and count=1 in the order
     * checked below, while ulevel "0" is expected to arrive as level 1.
     */
    private static final String BILL = "{\"ext\":\"e1\",\"pname\":\"元宝\",\"pdesc\":\"60元宝\",\"pprice\":\"6\",\"pcount\":\"1\","
            + "\"coinname\":\"元宝\",\"prate\":\"10\",\"pid\":\"P1001\",\"roleid\":\"R9\",\"rolename\":\"勇者\","
            + "\"serverId\":\"S1\",\"servername\":\"一服\",\"ulevel\":\"0\",\"goodsid\":\"G6\"}";
    /**
     * Left open after roletype so that each test closes it: ROLE + "0}" is expected to report a
     * created role and send 54, and ROLE + "2}" only an update.
     */
    private static final String ROLE = "{\"serverid\":\"S1\",\"servername\":\"一服\",\"rolename\":\"勇者\",\"roleid\":\"R9\",\"rolelevel\":3,\"roletype\":";

    /** The channel stand-in's log lines that start so. */
    private static int channelLogs(String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK"))
            count += item.msg.startsWith(start) ? 1 : 0;
        return count;
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // With no line under the tag this is get(-1), which throws and fails the test rather than
        // returning null.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payGetsOrderFromServerAndPassesItToChannel() throws Exception {
        launch();
        login();
        activity.isShowUMYSDialog = true;
        JSBridge.SDKPay(BILL);
        // Waits for report 55; the assertions below show that it carries the order id the charge
        // server gave.
        idleUntil(() -> wasSent(55));

        Map<String, String> bill = (Map<String, String>) MyQuickSDK.m_bills.get("P1001");
        String orderId = bill.get("extendInfo");
        // GameServer's /charge makes ids as "S" plus a counter, so the prefix shows that the id
        // came from the server.
        assertTrue(orderId.startsWith("S"));
        assertEquals("1", bill.get("roleLevel"));
        Map<String, String> report = (Map<String, String>) sent(55);
        assertEquals(orderId, report.get("orderid"));
        assertEquals("元宝", report.get("productname"));
        String pay = lastLog("QuickSDK");
        // OrderInfo prints its fields in the order they were set, so this also fixes the order of
        // the setter calls; the server's id is both cpOrderID and extrasParams.
        assertTrue(pay, pay.startsWith("pay {cpOrderID=" + orderId + ", goodsName=元宝, count=1, amount=6, goodsID=G6, extrasParams=" + orderId + "}"));
        assertTrue(pay, pay.contains("gameRoleName=勇者, gameRoleID=R9, gameUserLevel=1"));
        assertEquals("orzsxc:__submit_payment", lastLog("fjwd"));
    }

    @Test
    public void payWithServerDownToastsAndBadJsonPaysNothing() throws Exception {
        launch();
        login();
        JSBridge.SDKPay("not json");
        idle();
        // With the server stopped the charge request cannot connect; finally restarts it, and
        // start() builds a new server because stop() cleared the field.
        GameServer.stop();
        try {
            JSBridge.SDKPay(BILL);
            idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            GameServer.start();
        }
        assertEquals("验证订单失败!", ShadowToast.getTextOfLatestToast());
        // Zero covers both calls: neither the bad JSON nor the failed charge reached Payment.pay.
        assertEquals(0, channelLogs("pay "));
        assertFalse(wasSent(55));
    }

    @Test
    public void roleReportPassesRoleAndCreationSends54() {
        launch();
        activity.isShowUMYSDialog = true;
        JSBridge.SDKRoleInfo(ROLE + "0}");
        idle();
        assertTrue(lastLog("QuickSDK").startsWith("role created {serverID=S1, serverName=一服, gameRoleName=勇者, gameRoleID=R9, gameUserLevel=3"));
        assertEquals("勇者", sent(54));
        assertEquals(1, ShadowLog.getLogsForTag("fjwd").stream().filter(i -> i.msg.equals("orzsxc:__create_role")).count());

        messages.clear();
        JSBridge.SDKRoleInfo(ROLE + "2}");
        // Has roletype 0 but no role fields; the counts below expect it to report nothing, so the
        // one "role created " line is still the one from the first call.
        JSBridge.SDKRoleInfo("{\"serverid\":\"S1\",\"roletype\":0}");
        idle();
        assertEquals(1, channelLogs("role updated "));
        assertEquals(1, channelLogs("role created "));
        assertFalse(wasSent(54));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payReportSends56() {
        launch();
        activity.isShowUMYSDialog = true;
        JSBridge.sdkPayInfo("{\"orderid\":\"O77\",\"productname\":\"月卡\",\"money\":6}");
        idle();
        Map<String, String> report = (Map<String, String>) sent(56);
        assertEquals("O77", report.get("orderid"));
        assertEquals("月卡", report.get("productname"));
        // A money of 6 arrives as the text "6.0"; an empty string, as below, sends no report.
        assertEquals("6.0", report.get("price"));
        assertEquals("orzsxc:__finish_payment", lastLog("fjwd"));

        messages.clear();
        JSBridge.sdkPayInfo("{\"orderid\":\"O78\",\"productname\":\"月卡\",\"money\":\"\"}");
        idle();
        assertFalse(wasSent(56));
    }

    @Test
    public void testDeviceInfoFromAnalytics() {
        launch();
        String[] info = MainActivity.getTestDeviceInfo(activity);
        assertEquals(2, info.length);
        assertNotNull(info[0]);
        assertNotNull(info[1]);
        assertArrayEquals(new String[2], MainActivity.getTestDeviceInfo(null));
    }
}
