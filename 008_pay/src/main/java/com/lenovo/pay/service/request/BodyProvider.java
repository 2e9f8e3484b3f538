/*
 * Supplies the inner JSON object that BaseRequest.toJsonString wraps under body.
 */
package com.lenovo.pay.service.request;

import org.json.JSONException;
import org.json.JSONObject;

public interface BodyProvider {
	
	public abstract JSONObject buildBody() throws JSONException;
}
