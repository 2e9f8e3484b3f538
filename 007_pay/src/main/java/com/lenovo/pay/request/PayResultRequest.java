/*
 * Builds the body that reports a payment result back. toJson puts the transaction id under
 * "transID" and the result string under "payResult" every time, and adds no appID or authName.
 */
package com.lenovo.pay.request;

import org.json.JSONException;

import org.json.JSONObject;

/**
 * 充值支付结果回传
 */
public final class PayResultRequest extends BaseRequest {

    private String transId;
    private String payResult;

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("transID", this.transId);
        json.put("payResult", this.payResult);
        return json;
    }

    public final void setTransId(String transId) {
        this.transId = transId;
    }

    public final void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
