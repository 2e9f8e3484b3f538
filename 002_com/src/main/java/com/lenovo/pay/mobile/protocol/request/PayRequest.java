package com.lenovo.pay.mobile.protocol.request;

/** Command 10. */
public class PayRequest extends BaseRequest {

    public PayRequest() {
        super(10);
    }
}
