package com.lenovo.pay.mobile.protocol.request;

/** Command 2. */
public class EndSessionRequest extends BaseRequest {

    public EndSessionRequest() {
        super(2);
    }
}
