/*
 * Receives PayDialog's confirm click; onSure is its only event.
 */
package com.lib.csmaster.utils;

public interface PayDialogCallBack {
    void onSure();
}
