/*
 * Sign reply: on code 0 the body must exist and its sign string is kept, while other codes leave
 * sign null.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public final class SignResponse extends BaseResponse {
	private String sign;

	public String getSign() {
        return sign;
    }

	
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		if(getResultCode() == 0) {
			if(body == null) {
				throw new JSONException("body is null");
			}
			if (!body.isNull("sign")) {
				sign = body.getString("sign");
	        }
		}
	}
}
