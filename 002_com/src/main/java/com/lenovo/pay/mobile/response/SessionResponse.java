package com.lenovo.pay.mobile.response;

/** Reply to command 1. */
public class SessionResponse extends BaseResponse {

    public SessionResponse() {
        commandId = 32769;
    }
}
