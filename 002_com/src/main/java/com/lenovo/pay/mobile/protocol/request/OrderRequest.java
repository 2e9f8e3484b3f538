package com.lenovo.pay.mobile.protocol.request;

/** Command 9. */
public class OrderRequest extends BaseRequest {

    public OrderRequest() {
        super(9);
    }
}
