/*
 * Adds status and balance from the body to the shared header parse, but only when RetCode is 0 and
 * a Body object exists. Otherwise both stay 0, so callers should check resultCode before using
 * them.
 */
package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONException;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.PayException;

/** Pay result query (reply to command 13): the Body fields under their names with a capital first letter. */
public class PayResultResponse extends BaseResponse {

    public int status;
    public int balance;

    public PayResultResponse() {
        commandId = 32781;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            status = body.optInt("Status");
            balance = body.optInt("Balance");
        }
    }
}
