// Stand-in for the channel SDK's billing service: no order is ever paid; the last order is kept.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public OrderInfo orderInfo;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.cpOrderID, "unpaid", orderInfo.extrasParams);
    }
}
