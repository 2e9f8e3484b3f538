package com.lenovo.pay.mobile.protocol.request;

/** Command 6. */
public class UserRegisterRequest extends BaseRequest {

    public UserRegisterRequest() {
        super(6);
    }
}
