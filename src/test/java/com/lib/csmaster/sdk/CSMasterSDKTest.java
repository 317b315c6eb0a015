/*
 * Drives CSMasterSDK under Robolectric against a real CSMasterActivity. It clicks dialog buttons
 * by their label and reads outcomes from Result callbacks, the float button and SharedPreferences.
 * start() clears CSMasterApplication's static login flag and initialises a portrait config on a
 * fresh game activity, because that static state outlives a test. login and confirm walk the
 * account form the way a user would, and ChannelExample reuses them. Every click idles the main
 * looper so posted dismisses and listeners run before assertions.
 */
package com.lib.csmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cs.master.api.CSMasterActivity;
import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.ui.CSLoginActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CSMasterSDKTest {
    /** Records what a callback got, as "ok <data>" or "failed <code> <message>". */
    public static class Result<T> implements CSMasterCallBack<T> {
        /**
         * onFailed leaves this as is, so a Result reused after a success still holds the earlier
         * data.
         */
        public T data;
        /**
         * Stays null until a callback arrives, which lets a test assert that none was called.
         */
        public String got;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            got = "ok";
        }

        @Override
        public void onFailed(CSMasterErrorInfo errorInfo) {
            got = "failed " + errorInfo.code + " " + errorInfo.message;
        }
    }

    private final CSMasterSDK sdk = CSMasterSDK.getInstance();
    private Activity game;

    /** The first view under root showing the text, or null. */
    public static <T extends View> T find(View root, String text) {
        // Button is a TextView, so buttons match by label; the whole text must be equal.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (T) root;
        }
        // The instanceof in the loop condition skips leaf views; the search is depth first, so the
        // first match in child order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(Dialog dialog, String text) {
        // A label that is not on screen makes find return null, and the click then fails the test
        // with a NullPointerException.
        find(dialog.getWindow().getDecorView(), text).performClick();
        // AlertDialog posts its dismiss to the main looper, so idling runs it and the listeners
        // after it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through CSLoginActivity's confirm, as the channel's user does. */
    public static Result<CSMasterGotUserInfo> login(Activity game, String account) {
        Result<CSMasterGotUserInfo> result = new Result<>();
        CSMasterSDK.getInstance().login(game, result);
        // Robolectric only records started activities, so the intent that login started is taken
        // from the game's shadow and built by hand. setup runs onCreate, which shows the form for
        // confirm.
        Robolectric.buildActivity(CSLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        confirm(account);
        return result;
    }

    /** Types the account into the shown account form and confirms it. */
    public static void confirm(String account) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) find(dialog.getWindow().getDecorView(), "100000000")).setText(account);
        click(dialog, "登录确认");
    }

    private View floatView() {
        return find(game.getWindow().getDecorView(), "SDK");
    }

    @Before
    public void start() {
        // isLogin is static, and an earlier test may have left it true.
        CSMasterApplication.isLogin = false;
        sdk.initApplication(game, new CSMasterConfig(false));
        game = Robolectric.buildActivity(CSMasterActivity.class).setup().get();
        sdk.initGameActivity(game);
    }

    @Test
    public void startKeepsTheConfigAndSetsTheOrientation() {
        // start passed CSMasterConfig(false), which initGameActivity turned into portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        CSMasterConfig landscape = new CSMasterConfig(true);
        sdk.initApplication(game, landscape);
        sdk.initGameActivity(game);
        // A second initApplication replaces the kept config, and initGameActivity applies it to
        // the same activity.
        assertEquals(landscape, sdk.getMasterConfig());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void loginGivesTheAccountsUserAndTheFloatView() {
        Result<CSMasterGotUserInfo> result = login(game, "alice");
        // The typed account becomes both user id and user name.
        assertEquals("ok alice alice", result.got + " " + result.data.userId + " " + result.data.userName);
        assertTrue(CSMasterApplication.isLogin);
        assertEquals(View.VISIBLE, floatView().getVisibility());

        CSMasterApplication.isLogin = false;
        // An account of only a space counts as empty: a toast appears, the callback is never
        // called and the form stays open.
        Result<CSMasterGotUserInfo> blank = login(game, " ");
        assertEquals("account or password can't empty", ShadowToast.getTextOfLatestToast());
        assertTrue(blank.got == null && ShadowDialog.getLatestDialog().isShowing());

        Result<CSMasterGotUserInfo> failed = new Result<>();
        sdk.login(game, failed);
        Activity form = Robolectric.buildActivity(CSLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // 模拟失败 reports -100103 with 登录失败, finishes the form and leaves the user logged out.
        click(ShadowDialog.getLatestDialog(), "模拟失败");
        assertEquals("failed -100103 登录失败", failed.got);
        assertTrue(form.isFinishing() && !CSMasterApplication.isLogin);
    }

    @Test
    public void floatViewFollowsTheLifecycle() {
        Result<CSMasterGotUserInfo> user = login(game, "bob");
        // Clicking the float opens a TestDialog with the user's token and hides the float until
        // that dialog closes.
        floatView().performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("token: " + user.data.token));
        assertEquals(View.GONE, floatView().getVisibility());
        click(dialog, "确定");
        assertEquals(View.VISIBLE, floatView().getVisibility());

        sdk.onPause(game);
        // onPause hides the float, and onResume shows it only while logged in, so with isLogin
        // cleared it stays hidden.
        assertEquals(View.GONE, floatView().getVisibility());
        sdk.onResume(game);
        assertEquals(View.VISIBLE, floatView().getVisibility());
        sdk.onPause(game);
        CSMasterApplication.isLogin = false;
        sdk.onResume(game);
        assertEquals(View.GONE, floatView().getVisibility());

        sdk.destroySDK(game);
        // destroySDK detaches the button, so find no longer sees it.
        assertNull(floatView());
        login(game, "bob");
        // onDestroy both detaches the float and clears the login flag.
        sdk.onDestroy(game);
        assertTrue(floatView() == null && !CSMasterApplication.isLogin);
    }

    @Test
    public void switchAccountShowsTheDialogOnlyWhenLoggedIn() {
        Result<CSMasterGotUserInfo> result = new Result<>();
        int dialogs = ShadowDialog.getShownDialogs().size();
        sdk.setFloatViewSwitchAccountListener(game, result);
        // Without a login no dialog opens, but the callback is still kept in switchCallback.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(result, sdk.switchCallback);

        login(game, "carol");
        // Pausing hides the float first, so the next assert shows that a successful switch brings
        // it back.
        sdk.onPause(game);
        sdk.setFloatViewSwitchAccountListener(game, result);
        // While logged in the listener opens the account form at once, and dave comes back through
        // the same callback.
        confirm("dave");
        assertEquals("ok dave", result.got + " " + result.data.userId);
        assertEquals(View.VISIBLE, floatView().getVisibility());

        sdk.onPause(game);
        sdk.setFloatViewSwitchAccountListener(game, result);
        click(ShadowDialog.getLatestDialog(), "模拟失败");
        assertEquals("failed -100103 登录失败", result.got);
        // A failed switch logs out and leaves the float hidden; result.data still holds dave
        // because onFailed does not touch it.
        assertTrue(floatView().getVisibility() == View.GONE && !CSMasterApplication.isLogin);
    }

    @Test
    public void logoutRemovesTheFloatViewWhenGivenACallback() {
        login(game, "erin");
        // With a null callback logout does nothing: the float stays and the user stays logged in.
        sdk.logout(game, null);
        assertTrue(floatView() != null && CSMasterApplication.isLogin);
        Result<String> result = new Result<>();
        sdk.logout(game, result);
        assertEquals("ok 注销成功", result.got + " " + result.data);
        // With a callback, logout reports 注销成功 as data and removes the float.
        assertNull(floatView());
    }

    @Test
    public void payNeedsALoginAndAsksTheOrderService() {
        CSMasterCpPayInfo order = new CSMasterCpPayInfo();
        order.cpOrderId = "cp1";
        Result<Bundle> result = new Result<>();
        sdk.doPayBySDK(game, order, result);
        // Without a login the pay fails at once with -100100, 尚未登陆.
        assertEquals("failed -100100 尚未登陆", result.got);
        // The order is saved under the current payCount even though the pay failed, so saving
        // comes before the login check.
        assertTrue(game.getSharedPreferences("doPayBySDK", 0).getString(String.valueOf(sdk.payCount), "").contains("cpOrderId=cp1"));

        login(game, "fay");
        sdk.doPayBySDK(game, order, result);
        click(ShadowDialog.getLatestDialog(), "确认支付");
        // Confirming while CSMasterBaseSDK's paying flag is false fails with -1 and unpaid.
        assertEquals("failed -1 unpaid", result.got);
        CSMasterBaseSDK.setPaying(true);
        try {
            sdk.doPayBySDK(game, order, result);
            click(ShadowDialog.getLatestDialog(), "确认支付");
        } finally {
            // The flag is static; finally clears it even if the click throws, so other tests see
            // it false.
            CSMasterBaseSDK.setPaying(false);
        }
        // With the flag set, key_order_id is sdk_test_ followed by cpOrderId, here sdk_test_cp1.
        assertEquals("ok sdk_test_cp1", result.got + " " + result.data.getString("key_order_id"));
    }

    @Test
    public void submitUserInfoCountsAndSavesEachCall() {
        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
        role.roleName = "Ann";
        sdk.submitUserInfo(game, CSMasterGameAction.CREATE_ROLE, role);
        // first is the count after the first call, and that call's entry is saved under it; if
        // count becomes 4, CREATE_ROLE sits at 4 and UPGRADE at 5.
        int first = CSMasterApplication.count;
        role.roleName = "Bea";
        sdk.submitUserInfo(game, CSMasterGameAction.UPGRADE, role);
        assertEquals(first + 1, CSMasterApplication.count);
        // The role object is changed between calls, yet the first entry keeps Ann, so each call
        // stores its own text starting with the action name.
        assertTrue(game.getSharedPreferences("submitUserInfo", 0).getString(String.valueOf(first), "").matches("CREATE_ROLE .*roleName=Ann.*"));
        assertTrue(game.getSharedPreferences("submitUserInfo", 0).getString(String.valueOf(first + 1), "").matches("UPGRADE .*roleName=Bea.*"));
    }

    public static class Splash extends CSMasterSplashActivity {
        public String calls = "";

        @Override
        protected void onSplashBefore(Activity activity, Bundle savedInstanceState) {
            // Records how many views the content frame holds when onSplashBefore runs, then the
            // order of the two hooks.
            calls += "before:" + ((ViewGroup) findViewById(android.R.id.content)).getChildCount();
        }

        @Override
        protected void onSplashFinish() {
            calls += ",finish";
        }
    }

    @Test
    public void splashShowsThePlaceholderForTwoSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The splash window asks for full screen.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(find(splash.getWindow().getDecorView(), "模拟闪屏页\n如果渠道有闪屏页,将被替代") != null);
        // At 1900 ms only onSplashBefore has run, and the content frame was empty when it did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("before:0", splash.calls);
        // 100 ms later, at 2000 ms, onSplashFinish follows, so the placeholder lasts two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("before:0,finish", splash.calls);
    }
}
