/*
 * Identifies the pending top-up only by queryId, which is set through its setter.
 */
package com.lenovo.pay.mobile.protocol.request;

/** The result of a top-up still pending (command 14). */
public class ChargeQueryRequest extends BaseRequest {
    public String queryId;

    public ChargeQueryRequest() {
        commandId = 14;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
}
