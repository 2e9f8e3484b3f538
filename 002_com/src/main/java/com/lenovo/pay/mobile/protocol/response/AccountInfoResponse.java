/*
 * Reads the balance from the reply body after the shared header parse. balance stays 0 when the
 * reply failed or had no Body.
 */
package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONException;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.PayException;

/** Account balance (reply to command 5): the Body fields under their names with a capital first letter. */
public class AccountInfoResponse extends BaseResponse {

    public int balance;

    public AccountInfoResponse() {
        // super.parse replaces this id with the reply's CommandID when the reply carries one.
        commandId = 32773;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            balance = body.optInt("Balance");
        }
    }
}
