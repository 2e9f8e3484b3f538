/*
 * Extracts the RespSign string from a successful reply; a success code that comes with no body
 * raises ResponseException.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

public final class SignResponse extends ApiResponse {

    public String respSign;

    public SignResponse() {
        this.type = 33025;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (code == 0) {
            if (this.body == null) {
                throw new ResponseException("body is null");
            }
            // If RespSign is absent or JSON null, respSign stays null, so callers must check it
            // even after a successful parse.
            if (!this.body.isNull("RespSign")) {
                this.respSign = this.body.getString("RespSign");
            }
        }
    }

}
