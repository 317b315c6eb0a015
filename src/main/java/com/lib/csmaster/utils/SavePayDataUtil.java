/*
 * Writes the order id, product name and price as one line into the prefs file named by key, under
 * the entry named by count.
 */
package com.lib.csmaster.utils;

import android.content.Context;

import com.cs.master.entity.pay.CSMasterCpPayInfo;

/**
 * Keeps each pay attempt's order under its sequence number.
 */
public class SavePayDataUtil {

    public static void savePayData(Context context, String key, int count, CSMasterCpPayInfo info) {
        SharedPreferencesUtil.save(context, key, count, "cpOrderId=" + info.cpOrderId
                + " productName=" + info.productName + " price=" + info.price);
    }
}
