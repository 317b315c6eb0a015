// Stand-in for the channel SDK's lifecycle entry: init and exit succeed at once through the
// notifiers; every lifecycle call writes one log line naming it.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {
    private static final String TAG = "Sdk";
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String appKey) {
        Log.d(TAG, "init " + appId);
        QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }
}
