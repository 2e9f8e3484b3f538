package com.lenovo.pay.mobile.response;

/** Reply to command 4. */
public class ChargeCatalog extends BaseResponse {

    public ChargeCatalog() {
        commandId = 32772;
    }
}
