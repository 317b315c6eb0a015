/*
 * Signs in locally without any check and answers synchronously through the callback. The account
 * is both user id and user name, a fresh random UUID string is the token, and the password is
 * ignored.
 */
package com.lib.csmaster.utils;

import android.content.Context;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import java.util.UUID;

/**
 * The simulated channel's login: any password signs in as the given account with a new token.
 */
public class LoginUtil {
    public LoginUtil(Context context) {
        // The simulated channel reaches no server, so it needs nothing from the context.
    }

    public void login2AppGame(String account, String pwd, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        callBack.onSuccess(new CSMasterGotUserInfo(account, account, UUID.randomUUID().toString()));
    }
}
