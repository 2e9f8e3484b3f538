/*
 * Carries a balance payment's ids, amount and flag through setters. payType stays null until
 * fillDefaults is called.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Pay with the V-coin balance (command 11). */
public class BalancePayRequest extends BaseRequest {
    public String requestId;
    public String feeId;
    public int amount;
    public String flag;
    public String transId;
    public String payType;

    public BalancePayRequest() {
        commandId = 11;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /** Balance pay: pay type 7. */
    public void fillDefaults() {
        // payType is kept as text here, while PayOrder holds its payType as an int.
        payType = "7";
    }
}
