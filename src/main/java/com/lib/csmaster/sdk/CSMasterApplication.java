/*
 * Holds process-wide login state and a counter shared by the SDK classes.
 */
package com.lib.csmaster.sdk;

import android.app.Application;

public class CSMasterApplication extends Application {
    public static boolean isLogin;

    public static int count;
}
