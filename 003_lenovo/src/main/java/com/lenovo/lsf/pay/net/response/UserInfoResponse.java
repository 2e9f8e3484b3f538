/*
 * Reads the balance field of the response body, giving -1 when it is absent or not a number.
 */
package com.lenovo.lsf.pay.net.response;

/** The account's V-coin balance. */
public class UserInfoResponse extends BaseResponse {
	public int getBalance() {
		return body.optInt("balance", -1);
	}
}
