/*
 * Drives MainActivity under Robolectric as its web page would: the constructor grants the
 * permissions if asked, sets the activity up, replays a page load with the gap_init prompt inside
 * it to get the bridge secret, and takes Cordova's bridge object. call and replies then share that
 * secret and the callback counter; replies runs pending main-thread tasks before draining
 * Cordova's queue, and decode turns its length-prefixed messages into lines.
 */
package net.lanvarex.cqh5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches MainActivity and plays the web page's part through Cordova's bridge, as cordova.js
 * does; each reply reads "status kept|done message", one a line.
 */
public class Page {
    /**
     * The order matters: answerPermissions gives one answer per entry, so a new permission here
     * needs another answer there.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private final ExposedJsApi bridge;
    private final int secret;
    /**
     * Pre-incremented in call, so ids run CSSdk1, CSSdk2 and on, one per call.
     */
    private int callbackId;

    /** granted: the permissions were allowed before the start. */
    public Page(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        WebView webView = activity.findViewById(100);
        // The page loads as in a WebView, which also stops Cordova's 20 s load timeout.
        String url = "file:///android_asset/www/index.html";
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        JsPromptResult result = new JsPromptResult(r -> { });
        // Sent after onPageStarted, since Cordova resets its bridge when a page starts, which
        // would void a secret handed out earlier.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, url, "", "gap_init:0", result);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // If Cordova did not answer the prompt the result stays null and parseInt throws
        // NumberFormatException.
        secret = Integer.parseInt(result.getStringResult());
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
    }

    /** Answers the permission request as the user would. */
    public void answerPermissions(boolean allow) {
        int answer = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{answer, answer, answer});
    }

    /** Sends one call to the "CSSdk" service and returns the replies that reached the page. */
    public String call(String action, String jsonArgs) throws Exception {
        return decode(bridge.exec(secret, "CSSdk", action, "CSSdk" + ++callbackId, jsonArgs)) + replies();
    }

    /** The replies that reached the page since the last look. */
    public String replies() throws Exception {
        // Runs tasks posted to the main thread, so replies they send are queued before the queue
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return decode(bridge.retrieveJsMessages(secret, false));
    }

    // Each message is "<length> <S|F><kept 1|0><status> <callbackId> <payload>".
    private static String decode(String messages) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        // A null or empty string gives no lines; a '*' ends the scan and nothing after it is read.
        while (messages != null && at < messages.length() && messages.charAt(at) != '*') {
            int space = messages.indexOf(' ', at);
            // Example: "14 S01 CSSdk1 sok" has its space at 2, so end = 2 + 1 + 14 = 17, the whole
            // string; the status 1 indexes OK in PluginResult.Status and the line written is "OK
            // done ok".
            int end = space + 1 + Integer.parseInt(messages.substring(at, space));
            String message = messages.substring(space + 1, end);
            String[] parts = message.substring(2).split(" ", 3);
            // A leading s or n type letter is dropped; any other payload, JSON included, is shown
            // whole.
            String payload = parts[2].isEmpty() || "sn".indexOf(parts[2].charAt(0)) < 0 ? parts[2] : parts[2].substring(1);
            out.append(PluginResult.Status.values()[Integer.parseInt(parts[0])])
                    .append(message.charAt(1) == '1' ? " kept " : " done ").append(payload).append('\n');
            at = end;
        }
        return out.toString();
    }
}
