// Stand-in for the aggregation framework's order as the game sends it.
package com.cs.master.entity.pay;

public class CSMasterCpPayInfo {
    public String cpOrderId;
    public String productName;
    public int price;
}
