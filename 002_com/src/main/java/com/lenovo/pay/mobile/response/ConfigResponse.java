package com.lenovo.pay.mobile.response;

/** Reply to command 3. */
public class ConfigResponse extends BaseResponse {

    public ConfigResponse() {
        commandId = 32771;
    }
}
