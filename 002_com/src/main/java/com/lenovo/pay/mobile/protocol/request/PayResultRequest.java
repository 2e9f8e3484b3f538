/*
 * requestId, the only field, has no setter and is assigned directly.
 */
package com.lenovo.pay.mobile.protocol.request;

/** The result of a pay request still pending (command 13). */
public class PayResultRequest extends BaseRequest {
    public String requestId;

    public PayResultRequest() {
        commandId = 13;
    }
}
