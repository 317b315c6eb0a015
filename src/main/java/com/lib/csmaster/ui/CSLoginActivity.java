/*
 * Hosts the simulated channel login form, a dialog over an otherwise empty activity. createIntent
 * must run before the activity starts, because onCreate reads the config and callback from static
 * fields and each call replaces the previous pair. onCreate sets the orientation, shows
 * FloatSwitchUserDialog, and passes the dialog's success or failure to the stored callback before
 * finishing.
 */
package com.lib.csmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;

/**
 * Simulated channel login: shows the account form, hands the result to the callback given to
 * createIntent and finishes.
 */
public class CSLoginActivity extends Activity {
    // A callback cannot travel in an Intent, so the latest one is kept here.
    private static CSMasterConfig masterConfig;
    private static CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;

    public static Intent createIntent(Activity activity, CSMasterConfig config, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        masterConfig = config;
        loginCallBack = callBack;
        return new Intent(activity, CSLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form follows the game's landscape or portrait setting from the config given to
        // createIntent.
        setRequestedOrientation(masterConfig.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FloatSwitchUserDialog.createSwitchDialog(this, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo data) {
                loginCallBack.onSuccess(data);
                finish();
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                loginCallBack.onFailed(errorInfo);
                finish();
            }
        }).show();
    }
}
