/*
 * On success, takes the version, app key and app secret as text from the body. An absent one stays
 * null rather than "", and all three stay null if the reply failed.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** Init (reply to command 769): the Body fields under their names with a capital first letter. */
public class InitResponse extends BaseResponse {

    public String version;
    public String appKey;
    public String appSecret;

    public InitResponse() {
        commandId = 33537;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            version = body.optString("Version", null);
            appKey = body.optString("AppKey", null);
            appSecret = body.optString("AppSecret", null);
        }
    }
}
