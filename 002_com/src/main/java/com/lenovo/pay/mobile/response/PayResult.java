package com.lenovo.pay.mobile.response;

/** Reply to command 12. */
public class PayResult extends BaseResponse {

    public PayResult() {
        commandId = 32780;
    }
}
