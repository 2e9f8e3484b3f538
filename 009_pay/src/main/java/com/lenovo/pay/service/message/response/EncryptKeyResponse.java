/*
 * Takes the key from the body's sign field only on result code 0 with a body. Otherwise
 * getEncryptKey returns null, and PressureTightResponse inherits this.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

/**
 * Reply carrying the encrypt key that the account app receives as stEncrptKey.
 */
public class EncryptKeyResponse extends BaseResponse {
	private String encryptKey;

	public String getEncryptKey() {
		return encryptKey;
	}

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		if (getResultCode() == 0 && body != null) {
			encryptKey = body.optString("sign", null);
		}
	}
}
