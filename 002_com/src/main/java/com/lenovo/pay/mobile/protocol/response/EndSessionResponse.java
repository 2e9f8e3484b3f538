package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;

/** Reply to command 2. */
public class EndSessionResponse extends BaseResponse {

    public EndSessionResponse() {
        commandId = 32770;
    }
}
