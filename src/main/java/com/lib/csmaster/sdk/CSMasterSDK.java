/*
 * A test channel implementation of the base SDK that stands in local dialogs for channel login,
 * account switching and payment. The static CSMasterApplication.isLogin flag ties these flows
 * together. It is set when login succeeds and updated by the switch dialog, and it decides whether
 * the floating view is shown on resume, whether the switch dialog opens, and whether payment shows
 * a dialog or fails at once. initGameActivity must run before login, because login builds its
 * intent from the activity stored there. Each pay request and each user-info submission is counted
 * and passed with its count to a save utility.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;
import com.lib.csmaster.ui.CSLoginActivity;
import com.lib.csmaster.ui.FloatSwitchUserDialog;
import com.lib.csmaster.utils.FloatView;
import com.lib.csmaster.utils.PayDialog;
import com.lib.csmaster.utils.PayDialogCallBack;
import com.lib.csmaster.utils.SavePayDataUtil;
import com.lib.csmaster.utils.SharedPreferencesUtil;
import com.lib.csmaster.utils.TestDialog;

import java.util.HashMap;

public class CSMasterSDK extends CSMasterBaseSDK {
    /**
     * Created lazily by getInstance and kept for the life of the process, so the counters below
     * persist across calls.
     */
    private static CSMasterSDK masterSDK;

    /**
     * Set by initGameActivity. login hands this activity, not its own context argument, to the
     * login screen and the floating view.
     */
    private Activity activity;

    /**
     * The most recent callback given to setFloatViewSwitchAccountListener, stored even when no
     * dialog is shown.
     */
    public CSMasterCallBack<CSMasterGotUserInfo> switchCallback;


    @Override
    public String[] getConfigKeys() {
        return new String[0];
    }

    public CSMasterConfig getMasterConfig() {
        return masterConfig;
    }

    /**
     * 本方法用于获取SDK实例
     *
     * @return 返回SDK实例
     */
    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new CSMasterSDK();
                }
            }
        }
        return masterSDK;
    }

    @Override
    public void initApplication(Context context, CSMasterConfig config) {
        super.initApplication(context, config);
    }

    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
        this.activity = activity;
        // Orientation comes from the config given to the base class, read back through the
        // singleton.
        if (CSMasterSDK.getInstance().getMasterConfig().isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setFloatViewSwitchAccountListener(final Context context, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        super.setFloatViewSwitchAccountListener(context, callBack);
        switchCallback = callBack;
        // When not logged in, the callback is only stored: no dialog opens and neither callback
        // method is called.
        if (!CSMasterApplication.isLogin) {
            return;
        }
        FloatSwitchUserDialog dialog = FloatSwitchUserDialog.createSwitchDialog(context, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo data) {
                // Updates the shared flag before forwarding, so onResume, showPayDialog and the
                // dismiss listener below see the new state.
                CSMasterApplication.isLogin=true;
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                CSMasterApplication.isLogin=false;
                callBack.onFailed(errorInfo);
            }
        });
        // Both dialog buttons dismiss it, so this runs after either outcome and shows the float
        // view again only if the user is still logged in.
        dialog.setOnDismissListener2(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("tag","CSMasterSDK模拟失败"+CSMasterApplication.isLogin);
                if (CSMasterApplication.isLogin)
                    FloatView.getInstance(context).showFloat();
            }
        }).show();
    }

    @Override
    public String getPlatformVersion() {
        return null;
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        super.login(context, loginCallBack);
        // Always false here, so the login screen is started as a first login rather than a switch.
        Intent intent = getLoginIntent(activity, loginCallBack, false);
        context.startActivity(intent);
    }

    @Override
    public void logout(Context context, CSMasterCallBack<String> logoutCallBack) {
        LogUtil.i("==========logout==========");
        // With a null callback nothing happens and the float view stays. Otherwise it is removed
        // and success is reported at once.
        if (logoutCallBack != null) {
            FloatView.getInstance(context).removeFloat();
            logoutCallBack.onSuccess("注销成功");
        }
    }

    @Override
    public void doPayBySDK(Context context, CSMasterCpPayInfo masterCpPayInfo, CSMasterCallBack<Bundle> masterPayCallBack) {
        super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);
        // The base class handles the call first, then the local pay dialog, or the not-logged-in
        // error, follows.
        showPayDialog(context, masterCpPayInfo, masterPayCallBack);
    }

    @Override
    public boolean hadPlatformQuitUI() {
        return true;
    }

    /**
     * Wraps the game's callback so that a successful login also sets the flag and creates the
     * floating view. The wrapper is passed to the login screen.
     */
    private Intent getLoginIntent(Activity context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack, boolean isSwitch) {
        Intent intent = CSLoginActivity.createIntent(context, masterConfig, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                if (loginCallBack != null) {
                    loginCallBack.onFailed(errorInfo);
                }
            }

            @Override
            public void onSuccess(CSMasterGotUserInfo data) {
                // The flag is set only when a callback was given, but the float view below is
                // created either way.
                if (loginCallBack != null) {
                    CSMasterApplication.isLogin=true;//模拟登录成功
                    loginCallBack.onSuccess(data);
                }
                LogUtil.e("登录成功");
                // Tapping the float opens a TestDialog showing the logged-in user's data.
                // Dismissing it shows the float again.
                FloatView.getInstance(context).createFloatView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TestDialog.createDialog(context, data).setOnDismissListener2(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                FloatView.getInstance(context).showFloat();
                            }
                        }).show();
                    }
                });
            }
        });
        intent.putExtra("isSwitch", isSwitch);
        return intent;
    }

    @Override
    public String getChannelName() {
        // Also passed as the channel when an order is requested in showPayDialog.
        return "sdk_test";
    }

    /**
     * Counts submitUserInfo calls on the singleton. For example, on the third call it becomes 3,
     * is copied to CSMasterApplication.count and is saved along with the game action and user
     * info.
     */
    int submitCount = 0;

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo platformSubUserInfo) {
        super.submitUserInfo(context, gameAction, platformSubUserInfo);
        submitCount++;
        CSMasterApplication.count=submitCount;
        LogUtil.e("提交用户数据" + submitCount);
        SharedPreferencesUtil.saveData(context, "submitUserInfo", submitCount, gameAction, platformSubUserInfo);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        // The float is shown only while logged in. onPause hides it whatever the state.
        if (CSMasterApplication.isLogin)
            FloatView.getInstance(context).showFloat();
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        FloatView.getInstance(context).hideFloat();
    }

    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);
        FloatView.getInstance(context).removeFloat();
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        // Unlike destroySDK, this also clears the login flag, so pay and switch requests act as
        // logged out afterwards.
        CSMasterApplication.isLogin = false;
        FloatView.getInstance(context).removeFloat();
    }

    /**
     * Incremented before the login check, so it counts pay requests that fail as not logged in as
     * well.
     */
    int payCount = 0;


    public void showPayDialog(final Context context, final CSMasterCpPayInfo masterCpPayInfo, final CSMasterCallBack<Bundle> masterPayCallBack) {
        payCount++;
        // Saved before the login check, so every attempt is recorded, including those rejected in
        // the else branch.
        SavePayDataUtil.savePayData(context, "doPayBySDK", payCount, masterCpPayInfo);
        if (CSMasterApplication.isLogin) {
            PayDialog.createPayDialog(context, new PayDialogCallBack() {
                @Override
                public void onSure() {
                    HashMap<String, Object> map = new HashMap<>();
                    // Asks the base class for an order with no extra parameters. On success, only
                    // the order id reaches the game, in a Bundle under "key_order_id".
                    onGotOrderInfo(context, getChannelName(), masterCpPayInfo, map, new CSMasterCallBack<CSMasterGotPayInfo>() {
                        @Override
                        public void onSuccess(CSMasterGotPayInfo data) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_order_id", data.getOrderId());
                            masterPayCallBack.onSuccess(bundle);
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo errorInfo) {
                            masterPayCallBack.onFailed(errorInfo);
                        }
                    });
                }
            }).show();
        } else {
            // Reports error code -100100 without showing any dialog.
            if (masterPayCallBack != null) {
                masterPayCallBack.onFailed(new CSMasterErrorInfo(-100100,"尚未登陆"));
            }
        }

    }

}
