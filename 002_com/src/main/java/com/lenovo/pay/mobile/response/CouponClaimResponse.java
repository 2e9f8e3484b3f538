package com.lenovo.pay.mobile.response;

/** Reply to command 15. */
public class CouponClaimResponse extends BaseResponse {

    public CouponClaimResponse() {
        commandId = 32783;
    }
}
