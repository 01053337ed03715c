/*
 * Stand-in for the channel SDK's order, which can't be had here: it holds what the plug-in sets,
 * for a test to read.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {

    public String cpOrderId;
    public String cpUserInfo;
    public int amount;
    public String purchaseName;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }
}
