package com.lenovo.lsf.pay.net.response;

/** The encrypted st key. */
public class EncryptResponse extends BaseResponse {
	public String getEncryptKey() {
		return body.optString("encryptKey");
	}
}
