package com.lenovo.pay.mobile.response;

/** Reply to command 769. */
public class InitResponse extends BaseResponse {

    public InitResponse() {
        commandId = 33537;
    }
}
