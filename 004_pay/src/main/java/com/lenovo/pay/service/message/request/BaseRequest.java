package com.lenovo.pay.service.message.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements IRequest, Serializable {
	private static final long serialVersionUID = 1064766153542759928L;
	protected JSONObject mJsonObject = new JSONObject();
	protected String authName;

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	/**
	 * The subclass body goes under "body" in the shared mJsonObject. A null body adds no key, and
	 * a repeat call replaces the earlier body.
	 */
	// 009's name for the St it sends as authName.
	public void setSt(String st) {
		this.authName = st;
	}

	public String toJson() throws JSONException {
		JSONObject body = getJSONObject();
		if (body != null) {
			mJsonObject.put("body", body);
		}

		return mJsonObject.toString();
	}
}
