/*
 * Reads the server's encrypted st key from the response body's sign field, giving an empty string
 * when the field is absent.
 */
package com.lenovo.lsf.pay.net.response;

/** The encrypted st key, which the server answers as "sign". */
public class EncryptResponse extends BaseResponse {
	public String getEncryptKey() {
		return body.optString("sign");
	}
}
