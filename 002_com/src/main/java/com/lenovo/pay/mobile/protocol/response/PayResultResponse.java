package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;

/** Reply to command 13. */
public class PayResultResponse extends BaseResponse {

    public PayResultResponse() {
        commandId = 32781;
    }
}
