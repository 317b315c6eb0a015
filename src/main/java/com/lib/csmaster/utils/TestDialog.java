/*
 * AlertDialog showing a user's id, name and token on three lines, with one button that only
 * dismisses it. Instances come only from createDialog. setOnDismissListener2 sets the ordinary
 * dismiss listener, and callers use it to run code when the dialog closes.
 */
package com.lib.csmaster.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cs.master.entity.user.CSMasterGotUserInfo;

/**
 * Shows the logged-in user's data.
 */
public class TestDialog extends AlertDialog {

    private TestDialog(Context context, CSMasterGotUserInfo data) {
        super(context);
        setTitle("用户信息");
        setMessage("userId: " + data.userId + "\nuserName: " + data.userName + "\ntoken: " + data.token);
        // A null listener means the button does nothing but the dialog's own dismiss.
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }

    public static TestDialog createDialog(Context context, CSMasterGotUserInfo data) {
        return new TestDialog(context, data);
    }

    /**
     * Returns the dialog so show() can be chained.
     */
    public TestDialog setOnDismissListener2(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        return this;
    }
}
