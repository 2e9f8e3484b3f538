package com.lenovo.pay.mobile.protocol.request;

/** Command 12. */
public class PayOrder extends BaseRequest {

    public PayOrder() {
        super(12);
    }
}
