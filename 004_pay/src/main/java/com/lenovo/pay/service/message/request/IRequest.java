/*
 * Gives a request as JSON text and as a JSONObject; both may throw JSONException.
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request sent to the pay server as {"body":{...}}.
 */
public interface IRequest {
	String toJson() throws JSONException;

	JSONObject getJSONObject() throws JSONException;
}
