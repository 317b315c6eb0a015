/*
 * Runs one whole session with a landscape config, reusing CSMasterSDKTest's helpers. The steps are
 * init, login, float click, role submit, pay, account switch, logout, pause, resume, destroy and
 * splash. It asserts nothing. After each step print writes the call's result with the login flag
 * and float state, so the output reads as a trace of the session.
 */
package com.lib.csmaster.sdk;

import static com.lib.csmaster.sdk.CSMasterSDKTest.click;
import static com.lib.csmaster.sdk.CSMasterSDKTest.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.cs.master.api.CSMasterActivity;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.sdk.CSMasterSDKTest.Result;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The channel example (left out of the default test run): does the loading framework's part,
 * calling CSMasterSDK as a game would, and prints what each call gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {
    private Activity game;

    private void print(String call, String result) {
        View floatView = find(game.getWindow().getDecorView(), "SDK");
        // A removed float prints as none; otherwise its visibility decides between shown and
        // hidden.
        System.out.println(call + ": " + result + " | logged in " + CSMasterApplication.isLogin + ", float view "
                + (floatView == null ? "none" : floatView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }

    @Test
    public void run() {
        CSMasterSDK sdk = CSMasterSDK.getInstance();
        game = Robolectric.buildActivity(CSMasterActivity.class).setup().get();
        // The Application is passed here, and the true config makes the printed orientation
        // landscape.
        sdk.initApplication(game.getApplication(), new CSMasterConfig(true));
        sdk.initGameActivity(game);
        print("initGameActivity", "channel " + sdk.getChannelName() + ", orientation " + game.getRequestedOrientation());

        Result<CSMasterGotUserInfo> user = CSMasterSDKTest.login(game, "player1");
        print("login", user.got + " userId=" + user.data.userId + " token=" + user.data.token);
        // The click hides the float until the TestDialog closes, which the next two prints show.
        find(game.getWindow().getDecorView(), "SDK").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("float view click", shadowOf((AlertDialog) dialog).getMessage().toString().replace('\n', ' '));
        click(dialog, "确定");
        print("TestDialog closed", "");

        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
        role.serverId = "s1";
        role.roleId = "r1";
        role.roleName = "Ann";
        role.roleLevel = 10;
        sdk.submitUserInfo(game, CSMasterGameAction.ENTER_SERVER, role);
        // getAll prints every entry saved so far under its sequence number, each built from the
        // role fields set above.
        print("submitUserInfo", "count " + CSMasterApplication.count + ", saved " + game.getSharedPreferences("submitUserInfo", 0).getAll());

        CSMasterCpPayInfo order = new CSMasterCpPayInfo();
        order.cpOrderId = "cp1";
        order.productName = "Gems";
        order.price = 6;
        Result<Bundle> pay = new Result<>();
        // The paying flag is never set here, so the printed result follows whatever value
        // CSMasterBaseSDK holds.
        sdk.doPayBySDK(game, order, pay);
        click(ShadowDialog.getLatestDialog(), "确认支付");
        print("doPayBySDK", pay.got + ", saved " + game.getSharedPreferences("doPayBySDK", 0).getAll());

        Result<CSMasterGotUserInfo> switched = new Result<>();
        // Still logged in, so the listener opens the account form at once, and confirm signs in
        // player2.
        sdk.setFloatViewSwitchAccountListener(game, switched);
        CSMasterSDKTest.confirm("player2");
        print("switch account", switched.got + " userId=" + switched.data.userId);

        Result<String> logout = new Result<>();
        // A logout with a callback removes the float, so the pause, resume and destroy prints all
        // show none.
        sdk.logout(game, logout);
        print("logout", logout.got + " " + logout.data);
        sdk.onPause(game);
        print("onPause", "");
        sdk.onResume(game);
        print("onResume", "");
        sdk.onDestroy(game);
        print("onDestroy", "");

        CSMasterSDKTest.Splash splash = Robolectric.buildActivity(CSMasterSDKTest.Splash.class).setup().get();
        // Two seconds is the splash's whole delay, so calls ends with finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print("splash", splash.calls);
    }
}
