package com.lenovo.pay.mobile.protocol.request;

/** Command 3. */
public class ConfigRequest extends BaseRequest {

    public ConfigRequest() {
        super(3);
    }
}
