/*
 * On success, takes the order id from the body. It is null when the reply failed or OrderId is
 * absent.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** Order (reply to command 9): the Body fields under their names with a capital first letter. */
public class OrderResponse extends BaseResponse {

    public String orderId;

    public OrderResponse() {
        commandId = 32777;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            orderId = body.optString("OrderId", null);
        }
    }
}
