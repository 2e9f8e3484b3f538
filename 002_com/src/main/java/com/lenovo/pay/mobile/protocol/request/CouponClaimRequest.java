/*
 * Carries only the action code of the coupon to claim, set through its setter.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Claims a coupon of the order (command 15). */
public class CouponClaimRequest extends BaseRequest {
    public String actionCode;

    public CouponClaimRequest() {
        commandId = 15;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}
