/*
 * Holds a request's fields in a JSON object that subclasses fill through put. toJson wraps them as
 * {"body": {...}}.
 */
package com.lenovo.lsf.pay.net.request;

import org.json.JSONException;
import org.json.JSONObject;

/** A pay server request: its fields go under "body" of the posted JSON. */
public class BaseRequest {
	protected JSONObject body = new JSONObject();

	protected void put(String key, Object value) {
		try {
			body.put(key, value);
		} catch (JSONException e) {
			// A JSONException, for example from a non-finite number, surfaces unchecked with the
			// key as its message.
			throw new IllegalArgumentException(key, e);
		}
	}

	public void setAuthName(String authName) {
		put("authName", authName);
	}

	public void setAppID(String appId) {
		put("appID", appId);
	}

	public String getAppID() {
		// Returns null when the app id was never set.
		return body.optString("appID", null);
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("body", body);
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
