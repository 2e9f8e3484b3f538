/*
 * Fills the response from server text; malformed text throws JSONException.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

/**
 * A reply of the pay server, read from its text.
 */
public interface IResponse {
	void parseJson(String response) throws JSONException;
}
