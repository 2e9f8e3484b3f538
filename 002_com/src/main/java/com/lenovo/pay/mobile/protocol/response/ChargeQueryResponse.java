/*
 * Parses the shared header, then on success takes status, balance and message from the body. On
 * failure they keep their defaults of 0, 0 and null.
 */
package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONException;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.PayException;

/** Top-up query (reply to command 14): the Body fields under their names with a capital first letter. */
public class ChargeQueryResponse extends BaseResponse {

    public int status;
    public int balance;
    public String msg;

    public ChargeQueryResponse() {
        commandId = 32782;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            status = body.optInt("Status");
            balance = body.optInt("Balance");
            // Msg is null, not "", when the body lacks it.
            msg = body.optString("Msg", null);
        }
    }

    public String getMsg() {
        return msg;
    }
}
