/*
 * Reads answers through the pay SDK's parseJson and keeps the body object for the subclasses'
 * getters.
 */
package com.lenovo.lsf.pay.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/** A pay server answer as the pay SDK's BaseResponse reads it (resultCode, errorMsg, body). */
public class BaseResponse extends com.lenovo.pay.service.message.response.BaseResponse {
	/** The answer's body; empty when it has none. */
	protected JSONObject body = new JSONObject();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		// When an answer has no body, the empty object stays, so getters such as body.optString
		// never meet null.
		if (mBodyJsonObject != null) {
			body = mBodyJsonObject;
		}
	}
}
