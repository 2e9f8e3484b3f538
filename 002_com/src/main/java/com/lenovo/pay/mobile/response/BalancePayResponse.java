/*
 * On success, reads the new balance and the request id from the body.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** Balance pay (reply to command 11): the Body fields under their names with a capital first letter. */
public class BalancePayResponse extends BaseResponse {

    /**
     * requestId is static, so each successful parse overwrites the one value shared by all
     * instances, and a failed reply leaves the last value in place.
     */
    public static String requestId;
    public int balance;

    public BalancePayResponse() {
        commandId = 32779;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            balance = body.optInt("Balance");
            requestId = body.optString("RequestId", null);
        }
    }
}
