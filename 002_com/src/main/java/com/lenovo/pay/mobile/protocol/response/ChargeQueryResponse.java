package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;

/** Reply to command 14. */
public class ChargeQueryResponse extends BaseResponse {

    public ChargeQueryResponse() {
        commandId = 32782;
    }
}
