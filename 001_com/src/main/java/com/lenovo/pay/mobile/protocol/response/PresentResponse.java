/*
 * Plain holder of the gift amount and the resulting balance, read through its two getters.
 */
package com.lenovo.pay.mobile.protocol.response;

/** The reply to PresentRequest: the gift amount and the new balance. */
public class PresentResponse extends BaseResponse {
	public int amount;
	public int balance;

	public int getAmount() {
		return amount;
	}

	public int getBalance() {
		return balance;
	}
}
