/*
 * Reads the card pay reply: OrderId and TransId are taken from the Body only when the result code
 * is 0 and a body came, and stay null otherwise.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** Card pay (reply to command 12): the Body fields under their names with a capital first letter. */
public class PayResult extends BaseResponse {

    public String orderId;
    public String transId;

    public PayResult() {
        // 32780 is 0x8000 plus 12.
        commandId = 32780;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            orderId = body.optString("OrderId", null);
            transId = body.optString("TransId", null);
        }
    }
}
