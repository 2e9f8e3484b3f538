package com.lenovo.pay.mobile.protocol.request;

/** Command 14. */
public class ChargeQueryRequest extends BaseRequest {

    public ChargeQueryRequest() {
        super(14);
    }
}
