package com.lenovo.pay.mobile.response;

/** Reply to command 10. */
public class PayResponse extends BaseResponse {

    public PayResponse() {
        commandId = 32778;
    }
}
