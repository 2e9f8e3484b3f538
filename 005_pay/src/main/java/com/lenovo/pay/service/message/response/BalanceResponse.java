/*
 * Balance query reply: after the base class reads the envelope, a success code fills balance,
 * transaction id and cash balance from the body.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public final class BalanceResponse extends BaseResponse {
	private int balance;
	private String transId;
	public long cashBalance = 0;
	
	public long getCashBalance() {
		return cashBalance;
	}
	
	public int getBalance() {
		return balance;
	}
	
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		// Non-zero codes leave the fields at their defaults without error; code 0 with no body
		// throws JSONException.
		if(getResultCode() == 0) {
			if(body == null) {
				throw new JSONException("body is null");
			}
			if (!body.isNull("balance")) {
				balance = body.getInt("balance");
	        }
			if (!body.isNull("transID")) {
				transId = body.getString("transID");
	        }
			if (!body.isNull("cashBalance")) {
				cashBalance = (long)body.getLong("cashBalance");
	        }
		}
	}
}
