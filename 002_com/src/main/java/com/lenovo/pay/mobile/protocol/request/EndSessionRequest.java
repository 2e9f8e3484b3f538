package com.lenovo.pay.mobile.protocol.request;

/** End session (command 2). */
public class EndSessionRequest extends BaseRequest {

    public EndSessionRequest() {
        super(2);
    }
}
