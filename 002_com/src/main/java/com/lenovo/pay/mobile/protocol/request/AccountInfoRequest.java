package com.lenovo.pay.mobile.protocol.request;

/** Command 5. */
public class AccountInfoRequest extends BaseRequest {

    public AccountInfoRequest() {
        super(5);
    }
}
