package com.lenovo.pay.mobile.protocol.request;

/** Command 11. */
public class PayRequest2 extends BaseRequest {

    public PayRequest2() {
        super(11);
    }
}
