package com.lenovo.pay.mobile.protocol.request;

/** Command 4. */
public class ChargeListRequest extends BaseRequest {

    public ChargeListRequest() {
        super(4);
    }
}
