// Stand-in for the channel SDK's notifier interface: the methods the game implements.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String error, String desc);

    void onCancel();
}
