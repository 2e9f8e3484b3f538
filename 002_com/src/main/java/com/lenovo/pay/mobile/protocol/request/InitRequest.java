package com.lenovo.pay.mobile.protocol.request;

/** Command 769. */
public class InitRequest extends BaseRequest {

    public InitRequest() {
        super(769);
    }
}
