/*
 * Base for requests. Each subclass supplies the inner object through buildBody, and toJsonString
 * wraps it under a body key of the outer object, giving {"body":{...}}.
 */
package com.lenovo.pay.service.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements BodyProvider, Serializable  {
	
	protected JSONObject body = new JSONObject();
	protected String authName;

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	/**
	 * If buildBody returns null, the outer object gets no body key from this call.
	 */
	public final String toJsonString() throws JSONException {
		JSONObject jsonObject = buildBody();
		if (jsonObject != null) {
			body.put("body", jsonObject);
		}
		return body.toString();
	}

}
