package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Mi game SDK's purchase order. */
public class MiBuyInfo {
    private String cpOrderId;
    private String cpUserInfo;
    private int amount;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + " cpUserInfo=" + cpUserInfo + " amount=" + amount;
    }
}
