/*
 * Shared base for all request types. Subclasses supply the body through toJson. toJsonString adds
 * the account, the channel and the recharge flag to that body, stores it under "body" in
 * extraParams and returns all of extraParams as text. authName, token and enabled are kept here
 * for subclasses and callers.
 */
package com.lenovo.pay.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements JsonConvertible, Serializable {
    /**
     * Outer envelope kept across calls; each toJsonString replaces its "body" entry, and any other
     * keys placed in it are sent alongside.
     */
    protected JSONObject extraParams = new JSONObject();

    protected String authName; // 应用帐号类型

    protected boolean enabled = false;

    protected String token = null;

    /** The paying account, the channel name and whether the request recharges V coins. */
    protected String accountId;
    protected String channelName;
    protected boolean recharge = false;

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

    public final void setAccountId(String accountId) {
	this.accountId = accountId;
    }

    public final void setChannelName(String channelName) {
	this.channelName = channelName;
    }

    public final void setRecharge(boolean recharge) {
	this.recharge = recharge;
    }

    public final boolean isRecharge() {
	return recharge;
    }

    /**
     * 把请求体放入"body"后输出整个请求的JSON串
     */
    public final String toJsonString() throws JSONException {
	JSONObject json = toJson();
	if (json != null) {
	    // Unset account and channel keys are left out.
	    json.put("accountID", accountId);
	    json.put("channelName", channelName);
	    // recharge is a primitive, so it is written every time, as false unless setRecharge
	    // changed it.
	    json.put("recharge", recharge);
	    extraParams.put("body", json);
	}

	// When toJson returns null nothing is added, and the result is whatever extraParams already
	// held.
	return extraParams.toString();
    }
}
