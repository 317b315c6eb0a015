// Stand-in for the channel SDK's entry point: keeps the game's settings and notifiers and hands
// them to Sdk, User and Payment, which answer through them.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();

    private boolean isLandScape;
    private boolean showExitDialog;
    private InitNotifier initNotifier;
    private ExitNotifier exitNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;

    public static QuickSDK getInstance() {
        return instance;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    /** Whether the SDK has its own exit dialog: none unless a test says so. */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }
}
