// Stand-in for the channel SDK's order; the SDK reads the fields.
package com.quicksdk.entity;

public class OrderInfo {
    public String cpOrderID;
    public String goodsName;
    public int count;
    public double amount;
    public String goodsID;
    public String extrasParams;
    public String goodsDesc;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }
}
