package com.lib.csmaster.utils;

import android.content.Context;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import java.util.UUID;

/**
 * The simulated channel's login: any password signs in as the given account with a new token.
 */
public class LoginUtil {
    private Context context;

    public LoginUtil(Context context) {
        this.context = context;
    }

    public void login2AppGame(String account, String pwd, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        callBack.onSuccess(new CSMasterGotUserInfo(account, account, UUID.randomUUID().toString()));
    }
}
