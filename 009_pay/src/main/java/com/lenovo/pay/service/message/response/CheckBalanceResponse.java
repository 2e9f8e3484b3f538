/*
 * Reads balance as an int from the body only on result code 0 with a body. Otherwise it keeps its
 * earlier value, which is 0 for a new object.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

/**
 * Reply of mobile_check_balance.xhtml: the account balance.
 */
public final class CheckBalanceResponse extends BaseResponse {
	private int balance;

	public int getBalance() {
		return balance;
	}

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		if (getResultCode() == 0 && body != null) {
			balance = body.optInt("balance", 0);
		}
	}
}
