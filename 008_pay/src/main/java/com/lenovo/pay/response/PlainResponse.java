/*
 * Parses only the shared envelope, for replies where the result code and error message are all
 * callers need.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

public final class PlainResponse extends BaseResponse {
	
	@Override
	public final void parse(String recvStr) throws JSONException {
		super.parse(recvStr);
		int resultCode = this.resultCode;
	}

	@Override
	public final String toString() {
		super.toString();
		return "";
	}
}
