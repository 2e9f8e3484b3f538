package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;

/** Reply to command 9. */
public class OrderResponse extends BaseResponse {

    public OrderResponse() {
        commandId = 32777;
    }
}
