/*
 * Reads the sign string from the body of a successful reply. A success reply without a body throws
 * JSONException, and other result codes leave sign null.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

public final class SignResponse extends BaseResponse {
	
	private String sign;

	public final String getSign() {
		return this.sign;
	}

	@Override
	public final void parse(String recvStr) throws JSONException {
		super.parse(recvStr);
		if (this.resultCode == 0) {
			if (this.body == null)
				throw new JSONException("body is null");
			if (!this.body.isNull("sign"))
				this.sign = this.body.getString("sign");
		}
	}
}
