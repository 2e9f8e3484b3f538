package com.lenovo.pay.mobile.protocol.request;

/** Command 1. */
public class BeginSessionRequest extends BaseRequest {

    public BeginSessionRequest() {
        super(1);
    }
}
