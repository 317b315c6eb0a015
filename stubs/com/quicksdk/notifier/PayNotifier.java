// Stand-in for the channel SDK's notifier interface: the methods the game implements.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String error, String extrasParams);

    void onCancel(String cpOrderID);
}
