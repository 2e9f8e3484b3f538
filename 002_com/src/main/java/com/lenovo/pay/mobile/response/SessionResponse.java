/*
 * Reads the session reply: UserId and CfgVersion are taken from the Body only when the result code
 * is 0 and a body came, and stay null otherwise. The getters return them as they stand.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** Begin session (reply to command 1): the Body fields under their names with a capital first letter. */
public class SessionResponse extends BaseResponse {

    public String userId;
    public String cfgVersion;

    public SessionResponse() {
        // 32769 is 0x8000 plus 1.
        commandId = 32769;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            userId = body.optString("UserId", null);
            cfgVersion = body.optString("CfgVersion", null);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getCfgVersion() {
        return cfgVersion;
    }
}
