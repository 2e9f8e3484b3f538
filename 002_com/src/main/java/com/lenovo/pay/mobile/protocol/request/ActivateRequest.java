package com.lenovo.pay.mobile.protocol.request;

/** Command 7. */
public class ActivateRequest extends BaseRequest {

    public ActivateRequest() {
        super(7);
    }
}
