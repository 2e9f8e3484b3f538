package com.lenovo.pay.mobile.protocol.request;

/** Command 13. */
public class PayResultRequest extends BaseRequest {

    public PayResultRequest() {
        super(13);
    }
}
