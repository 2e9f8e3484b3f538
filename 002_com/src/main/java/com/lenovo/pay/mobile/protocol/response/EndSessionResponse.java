/*
 * Reads only the shared header, because the success branch is empty. Callers therefore rely on the
 * resultCode and errorMessage inherited from BaseResponse.
 */
package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONException;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.PayException;

/** End session (reply to command 2): the Body fields under their names with a capital first letter. */
public class EndSessionResponse extends BaseResponse {


    public EndSessionResponse() {
        commandId = 32770;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        // The Body object, if any, stays in the inherited body field for callers that need it.
        if (resultCode == 0 && body != null) {
        }
    }
}
