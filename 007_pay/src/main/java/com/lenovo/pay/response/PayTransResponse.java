/*
 * Reads the reply to a payment request. After the envelope, a successful reply must carry a body,
 * from which the optional transID and payInfo strings are taken.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

/**
 * 支付请求响应对象
 * 
 */
public final class PayTransResponse extends BaseResponse {

    private String payInfo;

    public final String getPayInfo() {
        return payInfo;
    }

    @Override
    public final void parse(String message) throws JSONException {
        super.parse(message);
        if (resultCode == BaseResponse.RESULT_OK) {
            if (body == null) {
                throw new JSONException("body is null");
            }

            // The body's transID overwrites the inherited transId field.
            if (!body.isNull("transID")) {
                transId = body.getString("transID");
            }

            if (!body.isNull("payInfo")) {
                payInfo = body.getString("payInfo");
            }
        }
    }

    @Override
    public final String toString() {
        super.toString();

        // Appends both values to the inherited buffer and returns its whole content. Each call
        // therefore adds to what earlier calls left there.
        return buffer.append(new StringBuilder().append("PayTransID:").append(transId).toString()).append(
                new StringBuilder().append(" PayInfo:").append(payInfo).toString()).toString();
    }

}
