package com.lenovo.pay.mobile.response;

/** Reply to command 8. */
public class PayOrderCache extends BaseResponse {

    public PayOrderCache() {
        commandId = 32776;
    }
}
