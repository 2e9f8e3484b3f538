package com.lenovo.pay.response;

/**
 * Reads only the base envelope; no body fields are used.
 */
public final class PlainResponse extends BaseResponse {
	
	@Override
	public final void parse(String recvStr) {
		super.parse(recvStr);
		int resultCode = this.resultCode;
	}

	@Override
	public final String toString() {
		super.toString();
		return "";
	}
}
