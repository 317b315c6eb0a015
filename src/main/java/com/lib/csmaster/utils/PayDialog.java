/*
 * Builds, but does not show, an AlertDialog whose only button calls onSure. AlertDialog dismisses
 * itself after a button click, so the caller only has to show the dialog and act in onSure.
 */
package com.lib.csmaster.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The simulated channel's payment: confirming closes the dialog and calls onSure.
 */
public class PayDialog {
    public static AlertDialog createPayDialog(Context context, final PayDialogCallBack callBack) {
        return new AlertDialog.Builder(context)
                .setTitle("模拟支付")
                .setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSure();
                    }
                })
                .create();
    }
}
