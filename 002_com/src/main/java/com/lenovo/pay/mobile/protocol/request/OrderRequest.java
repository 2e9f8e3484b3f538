/*
 * Carries the fee, channel and order number as text, plus two int flags that stay 0 until their
 * setters set them to 1.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Order confirmed without a pay channel (command 9). */
public class OrderRequest extends BaseRequest {
    public String feeId;
    public String channelId;
    public String orderNo;
    public int fromCashier;
    public int needLogin;

    public OrderRequest() {
        commandId = 9;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The flag can only be set to 1 here; nothing in this class clears it back to 0.
     */
    public void setFromCashier() {
        fromCashier = 1;
    }

    public void setNeedLogin() {
        needLogin = 1;
    }
}
