// Stand-in for the aggregation framework's order as its order service answers it.
package com.cs.master.entity.pay;

public class CSMasterGotPayInfo {
    private final String orderId;

    public CSMasterGotPayInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
