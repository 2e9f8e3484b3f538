package com.lenovo.pay.request;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseRequest implements JsonConvertible, Serializable {
    protected JSONObject extraParams = new JSONObject();

    protected String authName; // 应用帐号类型

    protected boolean enabled = false;

    protected String token = null;

    public final String getToken() {
	return token;
    }

    public final void setToken(String token) {
	this.token = token;
    }

    public final boolean isEnabled() {
	return this.enabled;
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    public final void setAuthName(String authName) {
	this.authName = authName;
    }

    /**
     * 把请求体放入"body"后输出整个请求的JSON串
     */
    public final String toJsonString() {
	// The body goes under "body" in extraParams and replaces any earlier body, so extraParams
	// itself is changed by each call. If toJson returns null, extraParams is sent without a new
	// body.
	JSONObject json = toJson();
	if (json != null) {
	    extraParams.put("body", json);
	}

	return extraParams.toString();
    }
}
