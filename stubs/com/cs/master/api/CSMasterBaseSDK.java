// Stand-in for the aggregation framework's channel base: it keeps the configuration, logs the
// calls that a channel passes on, and stands in for the framework's order service, a billing
// service that leaves every order unpaid unless a test turns paying on.
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;

import java.util.HashMap;

public abstract class CSMasterBaseSDK {
    private static boolean paying;

    protected CSMasterConfig masterConfig;

    /** For tests only: whether the order service answers paid. */
    public static void setPaying(boolean paying) {
        CSMasterBaseSDK.paying = paying;
    }

    public abstract String[] getConfigKeys();

    public abstract String getPlatformVersion();

    public abstract String getChannelName();

    public abstract boolean hadPlatformQuitUI();

    public abstract void logout(Context context, CSMasterCallBack<String> logoutCallBack);

    public void initApplication(Context context, CSMasterConfig config) {
        masterConfig = config;
    }

    public void initGameActivity(Activity activity) {
        LogUtil.i("initGameActivity");
    }

    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        LogUtil.i("setFloatViewSwitchAccountListener");
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        LogUtil.i("login");
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo masterCpPayInfo, CSMasterCallBack<Bundle> masterPayCallBack) {
        LogUtil.i("doPayBySDK " + masterCpPayInfo.cpOrderId);
    }

    public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo platformSubUserInfo) {
        LogUtil.i("submitUserInfo " + gameAction);
    }

    public void onResume(Context context) {
        LogUtil.i("onResume");
    }

    public void onPause(Context context) {
        LogUtil.i("onPause");
    }

    public void destroySDK(Context context) {
        LogUtil.i("destroySDK");
    }

    public void onDestroy(Context context) {
        LogUtil.i("onDestroy");
    }

    protected void onGotOrderInfo(Context context, String channelName, CSMasterCpPayInfo cpPayInfo, HashMap<String, Object> params, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        if (paying) {
            callBack.onSuccess(new CSMasterGotPayInfo(channelName + "_" + cpPayInfo.cpOrderId));
        } else {
            callBack.onFailed(new CSMasterErrorInfo(-1, "unpaid"));
        }
    }
}
