package com.lenovo.pay.mobile.protocol.request;

/** Command 8. */
public class PricingRequest extends BaseRequest {

    public PricingRequest() {
        super(8);
    }
}
