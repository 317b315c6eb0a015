// Stand-in for the channel SDK's notifier interface: the methods the game implements.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String error, String desc);
}
