package com.lenovo.pay.mobile.protocol.request;

/** Command 15. */
public class CouponClaimRequest extends BaseRequest {

    public CouponClaimRequest() {
        super(15);
    }
}
