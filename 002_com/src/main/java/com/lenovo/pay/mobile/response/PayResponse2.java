package com.lenovo.pay.mobile.response;

/** Reply to command 11. */
public class PayResponse2 extends BaseResponse {

    public PayResponse2() {
        commandId = 32779;
    }
}
