package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;

/** Reply to command 5. */
public class AccountInfoResponse extends BaseResponse {

    public AccountInfoResponse() {
        commandId = 32773;
    }
}
