package com.lanmevia.sdk.activity.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the server parameters of a configuration version. */
public final class ConfigRequest extends ApiRequest {

    public String version;

    public final void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getContent() throws JSONException {
        return new JSONObject().put("CfgVersion", version).toString();
    }
}
