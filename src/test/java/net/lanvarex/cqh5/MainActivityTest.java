/*
 * Drives MainActivity through Page. call takes an action name with a JSON array of arguments and
 * returns the immediate reply; replies returns replies that arrived later. A reply is a status,
 * kept or done, a payload and a newline, and an empty string means no reply yet. Tests fire
 * QuickSDK notifiers by hand and read back the requests left in public fields such as
 * Payment.orderInfo and User.roleInfo. Messages under the Sdk log tag record init and lifecycle
 * calls in order.
 */
package net.lanvarex.cqh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.PayNotifier;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One role object in a JSON array, the form in which the page passes arguments; tests derive
     * variants by replacing single keys in the string.
     */
    static final String ROLE = "[{\"gameAction\":2,\"zoneId\":\"s1\",\"zoneName\":\"One\",\"roleName\":\"Ann\",\"roleId\":\"r9\","
            + "\"gameLevel\":\"12\",\"vipLevel\":\"3\",\"totalRechargeAmount\":\"60\",\"guildName\":\"G\",\"roleCTime\":\"1700000000\","
            + "\"guildTitleId\":\"t1\",\"gender\":\"f\",\"power\":\"900\",\"guildTitleName\":\"Chief\",\"professionId\":\"p2\",\"profession\":\"Mage\"}]";
    /**
     * One order carrying the same role fields plus product, count, amount and extra.
     */
    static final String ORDER = "[{\"zoneId\":\"s1\",\"zoneName\":\"One\",\"roleName\":\"Ann\",\"roleId\":\"r9\",\"level\":\"12\",\"vip\":\"3\","
            + "\"balance\":\"60\",\"guildName\":\"G\",\"createTime\":\"1700000000\",\"productName\":\"Gems\",\"count\":2,\"amount\":6,"
            + "\"productId\":\"gem6\",\"extra\":\"x1\"}]";

    private static String sdkLog() {
        // Every message logged under the Sdk tag in this test, comma-joined, so call order can be
        // matched with a regex.
        return ShadowLog.getLogsForTag("Sdk").stream().map(item -> item.msg).collect(Collectors.joining(","));
    }

    private static JSONObject okPayload(String reply) throws Exception {
        // The reply itself is the assertion message, so a failure shows what came back; the JSON
        // begins after the eight characters of "OK kept ".
        assertTrue(reply, reply.startsWith("OK kept {"));
        return new JSONObject(reply.substring("OK kept ".length()));
    }

    @Test
    public void startRequestsPermissionsThenInitsWithRetriesAndReplaysAnEarlyLogin() throws Exception {
        Page page = new Page(false);
        // Built with false, the page first asks for permissions, starting with
        // Page.PERMISSIONS[0].
        assertEquals(Page.PERMISSIONS[0], shadowOf(page.activity).getLastRequestedPermission().requestedPermissions[0]);
        // Before permissions are answered only onStart and onResume reach the log; stripping them
        // and the commas leaves nothing, so init has not run.
        assertEquals("", sdkLog().replaceAll("onStart|onResume|,", ""));
        // A login before init gets no immediate reply.
        assertEquals("", page.call("login", "[]"));

        page.answerPermissions(false);
        // Answering the permissions, even with a denial, logs init followed by onCreate, and the
        // held login is then answered.
        assertTrue(sdkLog(), sdkLog().matches(".*init YOUR_QUICKSDK_APP_ID,onCreate.*"));
        assertTrue(page.replies().startsWith("OK kept {"));

        for (int i = 0; i < 3; i++) {
            QuickSDK.getInstance().getInitNotifier().onFailed("1", "down");
        }
        // The count of "init " occurrences is exactly three after the first init and three
        // failures, so not every failure starts another init.
        assertEquals(3, sdkLog().split("init ", -1).length - 1);

        Page early = new Page(true);
        // Built with true, the page's log ends at onStart and onResume, and a login is answered at
        // once.
        assertTrue(sdkLog().endsWith("onStart,onResume"));
        assertTrue(early.call("login", "[]").startsWith("OK kept {"));
    }

    @Test
    public void loginReportsTheUserKeepsItAndReportsFailures() throws Exception {
        Page page = new Page(true);
        JSONObject user = okPayload(page.call("login", "[]"));
        // The payload is the user as JSON; here age is 18 and channelUid is 0.
        assertEquals(18, user.getInt("age"));
        assertEquals("0", user.getString("channelUid"));
        // A second login returns the kept user unchanged.
        JSONObject again = okPayload(page.call("login", "[]"));
        assertEquals(user.toString(), again.toString());

        QuickSDK.getInstance().getLoginNotifier().onFailed("1", "bad");
        // A failed login reaches the kept login reply as ERROR with the payload Error, whatever
        // message was given, and the login state drops to 0.
        assertEquals("ERROR kept Error\n", page.replies());
        assertEquals("OK done 0\n", page.call("getSdkLoginState", "[]"));
        // A cancel is reported the same way, and the next login then yields a different user.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("ERROR kept Error\n", page.replies());
        assertFalse(user.toString().equals(okPayload(page.call("login", "[]")).toString()));
    }

    @Test
    public void logoutAndSwitchReachTheLogoutCallback() throws Exception {
        Page page = new Page(true);
        page.call("login", "[]");
        // Registering the logout callback returns nothing; it answers later events.
        assertEquals("", page.call("logoutCallback", "[]"));
        // logout answers OK through the kept reply and sets the login state to 0.
        assertEquals("OK kept OK\n", page.call("logout", "[]"));
        assertEquals("OK done 0\n", page.call("getSdkLoginState", "[]"));

        QuickSDK.getInstance().getLogoutNotifier().onFailed("busy", "try later");
        // A failed logout reports its first argument, busy, rather than the message.
        assertEquals("ERROR kept busy\n", page.replies());

        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "two", "t2", 20));
        // A successful switch also answers the logout callback with OK and marks the state logged
        // in; the next login returns the new user, whose userName is u2.
        assertEquals("OK kept OK\n", page.replies());
        assertEquals("OK done 1\n", page.call("getSdkLoginState", "[]"));
        assertEquals("u2", okPayload(page.call("login", "[]")).getString("userName"));
    }

    @Test
    public void payNeedsALoginAndReportsEachOutcome() throws Exception {
        Page page = new Page(true);
        // orderInfo is shared and may hold an earlier test's order; clearing it lets the null
        // check below prove that no order was sent.
        Payment.getInstance().orderInfo = null;
        // Without a login, pay answers ERROR done with an empty payload.
        assertEquals("ERROR done \n", page.call("pay", ORDER));
        assertNull(Payment.getInstance().orderInfo);

        page.call("login", "[]");
        // Logged in, the order is sent, and the current pay notifier answers unpaid.
        assertEquals("ERROR done unpaid\n", page.call("pay", ORDER));
        OrderInfo order = Payment.getInstance().orderInfo;
        // Each pay gets a fresh cpOrderID of 32 lowercase hex digits.
        assertTrue(order.cpOrderID.matches("[0-9a-f]{32}"));
        // productName fills both goodsName and goodsDesc, amount 6 prints as 6.0, productId goes
        // to goodsID and extra to extrasParams.
        assertEquals("Gems Gems 2 6.0 gem6 x1", order.goodsName + " " + order.goodsDesc + " " + order.count + " "
                + order.amount + " " + order.goodsID + " " + order.extrasParams);
        // The pay's role info takes roleId, roleName, level and balance from the same JSON.
        assertEquals("r9 Ann 12 60", Payment.getInstance().roleInfo.gameRoleID + " " + Payment.getInstance().roleInfo.gameRoleName
                + " " + Payment.getInstance().roleInfo.gameUserLevel + " " + Payment.getInstance().roleInfo.gameBalance);

        // The test plays the SDK: its own answers replace the stand-in's unpaid one.
        PayNotifier plugin = QuickSDK.getInstance().getPayNotifier();
        // The proxy returns null for every method, so a pay gets no automatic answer and the saved
        // notifier plugin can be fired by hand.
        QuickSDK.getInstance().setPayNotifier((PayNotifier) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PayNotifier.class}, (proxy, method, args) -> null));
        page.call("pay", ORDER);
        // cpOrderID is read again after each pay because every pay makes a new one.
        String cpOrderID = Payment.getInstance().orderInfo.cpOrderID;
        // Success answers OK done with that pay's cpOrderID.
        plugin.onSuccess("sdk1", cpOrderID, "x1");
        assertEquals("OK done " + cpOrderID + "\n", page.replies());
        page.call("pay", ORDER);
        cpOrderID = Payment.getInstance().orderInfo.cpOrderID;
        // Cancel answers ERROR done with the cpOrderID.
        plugin.onCancel(cpOrderID);
        assertEquals("ERROR done " + cpOrderID + "\n", page.replies());
    }

    @Test
    public void submitUserInfoPassesEveryRoleFieldAndNeedsAllKeys() throws Exception {
        Page page = new Page(true);
        // A complete role gives no reply.
        assertEquals("", page.call("submitUserInfo", ROLE));
        GameRoleInfo role = User.getInstance().roleInfo;
        // Each JSON key lands in its GameRoleInfo field. guildTitleId fills both partyId and
        // partyRoleId, and friendlist is set to 无 although no key supplies it.
        assertEquals("s1 One Ann r9 12 3 60 G 1700000000 t1 f 900 t1 Chief p2 Mage 无", String.join(" ", role.serverID,
                role.serverName, role.gameRoleName, role.gameRoleID, role.gameUserLevel, role.vipLevel, role.gameBalance,
                role.partyName, role.roleCreateTime, role.partyId, role.gameRoleGender, role.gameRolePower, role.partyRoleId,
                role.partyRoleName, role.professionId, role.profession, role.friendlist));
        // gameAction 2 sets isCreateRole, and 1 clears it.
        assertTrue(User.getInstance().isCreateRole);

        page.call("submitUserInfo", ROLE.replace("\"gameAction\":2", "\"gameAction\":1"));
        assertFalse(User.getInstance().isCreateRole);

        // A missing key such as power fails the whole call with JSON_EXCEPTION and leaves the
        // previous role and flag as they were.
        assertEquals("JSON_EXCEPTION done JSON error\n", page.call("submitUserInfo", ROLE.replace("\"power\"", "\"powr\"")));
        assertTrue(User.getInstance().roleInfo.gameRolePower.equals("900") && !User.getInstance().isCreateRole);
    }

    @Test
    public void submitOnlineTimeReadsBothValues() throws Exception {
        Page page = new Page(true);
        assertEquals("", page.call("submitOnlineTime", "[{\"onlineTime\":60,\"totalOnlineTime\":600}]"));
        // Both onlineTime and totalOnlineTime are required, and one missing gives JSON_EXCEPTION.
        assertEquals("JSON_EXCEPTION done JSON error\n", page.call("submitOnlineTime", "[{\"onlineTime\":60}]"));
    }

    @Test
    public void queriesAnswerAndUnknownActionsAreInvalid() throws Exception {
        Page page = new Page(true);
        assertEquals("OK done 0\n", page.call("getSdkLoginState", "[]"));
        page.call("login", "[]");
        assertEquals("OK done 1\n", page.call("getSdkLoginState", "[]"));
        assertEquals("OK done htbtyjgp\n", page.call("getPlatformName", "[]"));
        // With no channelID in Extend's extras the channel name is 0; otherwise it is that value.
        assertEquals("OK done 0\n", page.call("getChannelName", "[]"));
        Extend.getInstance().extras.put("channelID", "ch7");
        try {
            assertEquals("OK done ch7\n", page.call("getChannelName", "[]"));
        } finally {
            // extras is shared by every test, so it is cleared even if the assert fails.
            Extend.getInstance().extras.clear();
        }
        // An action the page does not know answers INVALID_ACTION.
        assertEquals("INVALID_ACTION done Invalid action\n", page.call("share", "[]"));
    }

    @Test
    public void backButtonExitsThroughTheSdkOrTheConfirmDialog() throws Exception {
        Page page = new Page(true);
        // With the SDK's exit dialog off, back opens a confirm dialog; its negative button only
        // closes it, and the activity keeps running.
        page.activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.activity.isFinishing());

        page.activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work runs when the looper idles and ends in System.exit(0), which
        // assertExits catches.
        assertExits(() -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(page.activity.isFinishing());
        // The SDK's exit is logged before the process would end.
        assertTrue(sdkLog().endsWith("exit"));

        Page sdkDialog = new Page(true);
        // With the SDK's own exit dialog flag on, back exits at once without the confirm dialog;
        // the flag is static and cleared again in finally.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            assertExits(() -> sdkDialog.activity.onBackPressed());
        } finally {
            QuickSDK.getInstance().setShowExitDialog(false);
        }
        assertTrue(sdkDialog.activity.isFinishing());
        // This path logs exit and then onDestroy.
        assertTrue(sdkLog().endsWith("exit,onDestroy"));
    }

    /**
     * Runs action under a SecurityManager that allows everything but turns System.exit into a
     * SecurityException naming the status, so an exit ends the action rather than the test JVM.
     */
    private static void assertExits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws AssertionError, an Error rather than a RuntimeException, so the catch
            // below does not hide a missing exit.
            fail("no exit");
        } catch (RuntimeException e) {
            // Only an exit with status 0 passes.
            assertTrue(String.valueOf(e), String.valueOf(e).contains("exit 0"));
        } finally {
            // The previous manager is restored whatever happened.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void lifecycleReachesTheSdk() {
        Page page = new Page(true);
        page.activity.startActivityForResult(new Intent("pick"), 7);
        // -1 is Activity.RESULT_OK; the result comes back with request code 7, which the log
        // shows.
        shadowOf(page.activity).receiveResult(new Intent("pick"), -1, null);
        page.controller.newIntent(new Intent("again")).pause().stop().restart().resume().pause().stop().destroy();
        // Each step reaches the SDK in order, and restart is followed by onStart and onResume.
        assertTrue(sdkLog(), sdkLog().endsWith("onActivityResult 7,onNewIntent,onPause,onStop,onRestart,onStart,onResume,onPause,onStop,onDestroy"));
    }
}
